/*
 * Backs up the local database to Dropbox on a background thread, the reverse of DownloadAsyncTask.
 * A cancelable progress dialog is shown first. doInBackground waits for the first sync, opens the
 * remote MyGarage_BD or creates it if missing, then copies <external storage>/MyGarage/MyGarage_BD
 * into it. onPostExecute shows the success toast only when error is false and subidaOk is true.
 */
package com.solmedex.mygarage.dropboxsyncing;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dropbox.sync.android.DbxAccount;
import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFile;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;
import com.dropbox.sync.android.DbxSyncStatus;
import com.solmedex.mygarage.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import modelo.BaseDeDatos;

import tools.ToastManager;
import tools.Tools;
import tools.ToolsTypeFace;

public class UploadAsyncTask extends AsyncTask<Void, String, Void>
{

    boolean error = false;
    /**
     * Starts false, so any path that skips or aborts the copy, such as a failed open or an
     * unprepared SD card, is reported as an error.
     */
    private boolean subidaOk = false;
    Activity activity;

    DbxFileSystem dbxFs = null;
    private DbxPath backupPath;
    DbxFile dropBoxDB;
    MaterialDialog materialDialog;


    public UploadAsyncTask(Activity _activity, DbxAccount mDbxAccount)
    {
        activity = _activity;

        try
        {
            dbxFs = DbxFileSystem.forAccount(mDbxAccount);
            backupPath = new DbxPath(DbxPath.ROOT, "MyGarage_BD");
        }
        catch (DbxException.Unauthorized e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute()
    {
        try
        {
            materialDialog = new MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.titleDropboxSaving))
                    .content(activity.getString(R.string.savingDB))
                    .typeface(ToolsTypeFace.getNotoBold(activity),
                            ToolsTypeFace.getNotoRegular(activity))
                    .progress(true, 0)
                    .cancelable(true)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handleOnBackButtonUpload();
                        }
                    })
                    .show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void handleOnBackButtonUpload()
    {
        cancel(true);
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            dbxFs.awaitFirstSync();
        }
        catch (DbxException e)
        {
            e.printStackTrace();
        }

        try
        {
            DbxSyncStatus status = dbxFs.getSyncStatus();

            // While a sync is still running, the first-sync wait is repeated and the upload runs
            // only if that wait succeeds; otherwise the upload starts at once.
            if (status.anyInProgress())
            {
                boolean uploadDB;

                try
                {
                    dbxFs.awaitFirstSync();
                    uploadDB = true;
                }
                catch (DbxException e)
                {
                    uploadDB = false;
                    e.printStackTrace();
                }

                if (uploadDB)
                {
                    doUpload();
                }
                else
                {
                    error = true;
                }
            }
            else
            {
                doUpload();
            }

        }
        catch (DbxException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    private void doUpload()
    {
        try
        {
            // Opens the existing backup to overwrite it, or creates it on NotFound, so the first
            // upload needs no prior remote file.
            try
            {
                dropBoxDB = dbxFs.open(backupPath);
            }
            catch (DbxException.NotFound e)
            {
                dropBoxDB = dbxFs.create(backupPath);
            }
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }

        // dropBoxDB stays null when both open and create failed; then nothing is written and
        // subidaOk stays false.
        if (dropBoxDB != null)
        {
            boolean uploadDB;

            try
            {
                // A further first-sync wait after opening; if it fails, uploadDB is false and the
                // copy is skipped.
                dbxFs.awaitFirstSync();
                uploadDB = true;
            }
            catch (DbxException e)
            {
                uploadDB = false;
                e.printStackTrace();
            }

            try
            {
                if (uploadDB && BaseDeDatos.tieneSDPreparada())
                {
                    // The remote content is written through this stream from the local file via
                    // Tools.copyFile; try-with-resources closes both streams even if the copy
                    // throws.
                    try (FileOutputStream outputStream = dropBoxDB.getWriteStream())
                    {
                        File sd = Environment.getExternalStorageDirectory();

                        BaseDeDatos.crearCarpetaSiNecesario();

                        String backupDBPath = sd.getAbsolutePath() + "/MyGarage";

                        File databaseFile = new File(backupDBPath, "MyGarage_BD");
                        try (FileInputStream inputStream = new FileInputStream(databaseFile))
                        {
                            Tools.copyFile(inputStream, outputStream);
                        }
                    }

                    // Reached only if neither the copy nor closing the streams threw an
                    // IOException.
                    subidaOk = true;

                }

            } catch (IOException e)
            {
                e.printStackTrace();
            }

            // Closes the remote file whether or not the copy ran.
            dropBoxDB.close();
        }
    }

    @Override
    protected void onPostExecute(Void sResponse)
    {

        if (materialDialog != null)
        {
            materialDialog.dismiss();
        }

        handleOnBackButtonUpload();

        // Both flags are checked because failures inside doUpload are reported only through
        // subidaOk.
        if (error || !subidaOk)
        {
            ToastManager.showToast(activity, activity.getString(R.string.errorDB));
        }
        else
        {
            ToastManager.showToast(activity, activity.getString(R.string.saveOk));
        }
    }
}
