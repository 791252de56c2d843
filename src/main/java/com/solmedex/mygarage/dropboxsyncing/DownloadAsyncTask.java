/*
 * Restores the app database from a Dropbox backup on a background thread. onPreExecute shows a
 * cancelable progress dialog whose cancel stops the task. doInBackground waits for the Dropbox
 * file system's first sync, then copies the remote MyGarage_BD over <external
 * storage>/MyGarage/MyGarage_BD. Failures set the error flag, which onPostExecute reads: it shows
 * an error toast, or a confirmation followed by an app restart.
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

public class DownloadAsyncTask extends AsyncTask<Void, String, Void>
{

    /**
     * Set when the sync status check, a repeated sync wait, opening the backup or copying fails;
     * onPostExecute picks its toast from it.
     */
    boolean error = false;
    Activity activity;
    DbxFileSystem dbxFs = null;
    DbxPath backupPath;
    DbxFile dropBoxDB;
    MaterialDialog materialDialog;

    /**
     * If the account is not authorized, the exception is only logged, and dbxFs and backupPath
     * stay null.
     */
    public DownloadAsyncTask(Activity _activity, DbxAccount mDbxAccount)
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
                    .title(activity.getString(R.string.titleDropboxLoading))
                    .content(activity.getString(R.string.loadingDB))
                    .typeface(ToolsTypeFace.getNotoBold(activity),
                            ToolsTypeFace.getNotoRegular(activity))
                    .progress(true, 0)
                    .cancelable(true)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handleOnBackButtonDownload();
                        }
                    })
                    .show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void handleOnBackButtonDownload()
    {
        this.cancel(true);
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

            // While a sync is still running, the first-sync wait is repeated and the download runs
            // only if that wait succeeds; otherwise the download starts at once.
            if (status.anyInProgress())
            {
                boolean downloadDB;

                try
                {
                    dbxFs.awaitFirstSync();
                    downloadDB = true;
                }
                catch (DbxException e)
                {
                    downloadDB = false;
                    e.printStackTrace();
                }

                if (downloadDB)
                {
                    doDownload();
                }
                else
                {
                    error = true;
                }
            }
            else
            {
                doDownload();
            }

        }
        catch (DbxException e)
        {
            error = true;
            e.printStackTrace();
        }

        return null;
    }

    private void doDownload()
    {
        try
        {
            // A missing remote backup returns early with error set, before any local file is
            // touched and before the close below.
            boolean fileExist = false;
            try
            {
                dropBoxDB = dbxFs.open(backupPath);
                fileExist = true;
            }
            catch (DbxException.NotFound e)
            {
                // No backup to restore: the load fails, and no empty backup is made in its place.
                error = true;
                return;
            }

            // The local file is written only when BaseDeDatos.tieneSDPreparada() is true;
            // otherwise the task reports an error without writing.
            if (fileExist && BaseDeDatos.tieneSDPreparada())
            {
                try (FileInputStream inputStream = dropBoxDB.getReadStream())
                {
                    File sd = Environment.getExternalStorageDirectory();

                    BaseDeDatos.crearCarpetaSiNecesario();

                    // The target is <external storage>/MyGarage/MyGarage_BD, the same file
                    // UploadAsyncTask reads, so a restore replaces that file.
                    String backupDBPath = sd.getAbsolutePath() + "/MyGarage";

                    File databaseFile = new File(backupDBPath, "MyGarage_BD");
                    // FileOutputStream truncates the existing file before the copy, and
                    // try-with-resources closes both streams even if the copy throws.
                    try (FileOutputStream outputStream = new FileOutputStream(databaseFile))
                    {
                        Tools.copyFile(inputStream, outputStream);
                    }

                }
                catch (IOException e)
                {
                    error = true;
                    e.printStackTrace();
                }
            }
            else
            {
                error = true;
            }

            // Reached whether or not the copy succeeded, so the remote file handle is released in
            // both cases.
            dropBoxDB.close();
        }
        catch (IOException e)
        {
            error = true;
            if (dropBoxDB != null)
            {
                dropBoxDB.close();
            }
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void sResponse)
    {

        if (materialDialog != null)
        {
            materialDialog.dismiss();
        }

        handleOnBackButtonDownload();

        // The restart through Tools.restartApp follows only a restore that set no error.
        if (error)
        {
            ToastManager.showToast(activity, activity.getString(R.string.errorDB));
        }
        else
        {
            ToastManager.showToast(activity, activity.getString(R.string.loadOk));
            Tools.restartApp(activity);
        }
    }
}
