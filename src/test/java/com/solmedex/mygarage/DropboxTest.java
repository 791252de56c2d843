/*
 * Drives the Dropbox backup and restore menu items against a temporary folder. The folder is named
 * in the dropbox.folder system property, set before each test and cleared after it. Background
 * work runs at once, but results still wait on the main looper, so each menu click is followed by
 * an idle before the toast is read.
 */
package com.solmedex.mygarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import modelo.BaseDeDatos;
import modelo.Modelo;
import modelo.Vehicle;

public class DropboxTest extends RobolectricBase {

	@Rule
	public TemporaryFolder dropbox = new TemporaryFolder();

	@Before
	public void pointDropboxAtATempFolder() {
		System.setProperty("dropbox.folder", dropbox.getRoot().getAbsolutePath());
		// The tasks' background work runs at once; their results still come through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void forgetDropboxFolder() {
		System.clearProperty("dropbox.folder");
	}

	@Test
	public void restoreBringsBackTheBackedUpCars() throws Exception {
		addCar("seat", "Ibiza", "2005", "diesel", "01/01/2030", "01/01/2030");
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

		// The backup holds only the seat.
		shadowOf(main).clickMenuItem(R.id.action_save_dropbox);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.saveOk), ShadowToast.getTextOfLatestToast());

		// Added after the backup, so a correct restore has to drop it again.
		addCar("fiat", "Panda", "2010", "gasolina", "01/01/2030", "01/01/2030");
		shadowOf(main).clickMenuItem(R.id.action_load_dropbox);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.loadOk), ShadowToast.getTextOfLatestToast());

		// A successful restore starts ActivityMain again. Building it from that intent shows the
		// restored list, which holds one car, the seat.
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), restart.getComponent().getClassName());
		ActivityMain restarted = Robolectric.buildActivity(ActivityMain.class, restart).setup().get();
		ListAdapter cars = ((ListView) restarted.findViewById(R.id.list_cars)).getAdapter();
		assertEquals(1, cars.getCount());
		assertEquals("seat", ((Vehicle) cars.getItem(0)).getMarca());
	}

	@Test
	public void aRestoreThatFailsSaysSoAndDoesNotRestart() throws Exception {
		addCar("seat", "Ibiza", "2005", "diesel", "01/01/2030", "01/01/2030");
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

		// No backup yet: nothing to load, and no empty backup is made.
		shadowOf(main).clickMenuItem(R.id.action_load_dropbox);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.errorDB), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(new File(dropbox.getRoot(), "MyGarage_BD").exists());

		// The backup is there but the local database file cannot be written.
		shadowOf(main).clickMenuItem(R.id.action_save_dropbox);
		shadowOf(Looper.getMainLooper()).idle();
		// apagaSistema closes the database before its file is replaced by a directory of the same
		// name, so the restore cannot write there.
		new Modelo().apagaSistema();
		File local = new File(Environment.getExternalStorageDirectory(), BaseDeDatos.APP_FOLDER + "/" + BaseDeDatos.DATABASE_NAME);
		assertTrue(local.delete() && local.mkdir());
		shadowOf(main).clickMenuItem(R.id.action_load_dropbox);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.errorDB), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// Removes the directory so that later tests can create the database file again.
		local.delete();
	}
}
