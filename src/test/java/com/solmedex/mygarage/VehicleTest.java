/*
 * Covers the start screen's vehicle list and the vehicle screen in its show, add and edit modes,
 * deleting from the row menu, reading older vehicle tables, and the screen with storage removed.
 * Activities are built from the intents the previous screen started and the main looper is run
 * after each action, so posted work is done before checks. The remaining helpers drive the form's
 * date pickers, spinners and done button, and search a view tree by type. Data is read back
 * through a Controller or the DAO to confirm what was stored.
 */
package com.solmedex.mygarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

import controlador.Controller;
import modelo.ChangeOf;
import modelo.DAOVehiculo;
import modelo.Maintenance;
import modelo.Modelo;
import modelo.Refueling;
import modelo.Repair;
import modelo.Vehicle;

public class VehicleTest extends RobolectricBase {

	private static ActivityMain startScreen() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		idle();
		return main;
	}

	/**
	 * Runs queued main-looper tasks so posted work finishes before the next step.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(ActivityMain main, int position) {
		// Reads the laid-out child, so position counts from the first row on screen. That matches
		// the adapter position while the list is short.
		return ((ListView) main.findViewById(R.id.list_cars)).getChildAt(position);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searches the whole window, so views outside the content area are found too.
		return text(activity.getWindow().getDecorView(), id);
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Builds the activity that the given one started last. */
	private static FragmentActivityVehiculo follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// The started activity must be the vehicle screen. It is built from the same intent, so
		// its extras carry over.
		assertEquals(FragmentActivityVehiculo.class.getName(), next.getComponent().getClassName());
		FragmentActivityVehiculo to = Robolectric.buildActivity(FragmentActivityVehiculo.class, next).setup().get();
		idle();
		return to;
	}

	private static void pickDate(FragmentActivityVehiculo screen, int dateField, int year, int month, int day) {
		screen.findViewById(dateField).performClick();
		idle();
		// The picker is found by its "datePicker" tag. DatePickerDialog months count from 0, so
		// (2020, 2, 5) is 5 March and (2021, 11, 24) is 24 December, matching the stored
		// "5/3/2020" and "24/12/2021".
		DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("datePicker");
		DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void select(Spinner spinner, String item) {
		// Matches items by their text. No match leaves the selection unchanged, and with
		// duplicates the last match wins.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(item)) {
				spinner.setSelection(i);
			}
		}
		idle();
	}

	private static void done(FragmentActivityVehiculo screen) {
		// The done button sits in the action bar's custom view, not in the layout.
		screen.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done).performClick();
		idle();
	}

	@Test
	public void startScreenListsTheVehicles() throws Exception {
		addCar("Seat", "Ibiza", "2010", "Diesel", "5/3/2020", "1/6/2020");
		addCar("Audi", "A3", "2015", "Petrol", "", "");
		ActivityMain main = startScreen();

		// The adapter count covers every row, laid out or not.
		assertEquals(2, ((ListView) main.findViewById(R.id.list_cars)).getAdapter().getCount());
		assertEquals("Seat", text(row(main, 0), R.id.marca_list));
		assertEquals("Ibiza", text(row(main, 0), R.id.modelo_list));
		assertEquals("Audi", text(row(main, 1), R.id.marca_list));
		assertEquals("A3", text(row(main, 1), R.id.modelo_list));
	}

	@Test
	public void addVehicleFromTheStartScreen() throws Exception {
		ActivityMain main = startScreen();
		main.findViewById(R.id.button_floating_action).performClick();
		FragmentActivityVehiculo add = follow(main);

		select((Spinner) add.findViewById(R.id.marcaVeh), "Seat");
		((EditText) add.findViewById(R.id.modeloVeh)).setText("Leon");
		((EditText) add.findViewById(R.id.yearVeh)).setText("2012");
		select((Spinner) add.findViewById(R.id.combustibleVeh), "Diesel");
		((EditText) add.findViewById(R.id.bastidorVeh)).setText("vssz1234");
		pickDate(add, R.id.itvVehEdit, 2020, 2, 5);
		pickDate(add, R.id.seguroVehEdit, 2021, 11, 24);
		((EditText) add.findViewById(R.id.notesEdit)).setText("garage");
		// "garage" has 6 characters, and the counter is expected to show that length.
		assertEquals("6", text(add, R.id.notesContadorVariable));
		add.findViewById(R.id.color).performClick();
		idle();
		AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
		ViewGroup grid = find(colours.getWindow().getDecorView(), GridLayout.class);
		// Child 6 of the swatch grid is expected to be red, which the saved colour confirms.
		grid.getChildAt(6).performClick(); // the red swatch
		idle();
		done(add);

		assertTrue(add.isFinishing());
		ArrayList<Vehicle> vehicles = new Controller(main).getVehicles();
		assertEquals(1, vehicles.size());
		Vehicle v = vehicles.get(0);
		assertEquals("Seat", v.getMarca());
		assertEquals("Leon", v.getModelo());
		assertEquals("2012", v.getYear());
		assertEquals(String.valueOf(Color.RED), v.getColor());
		assertEquals("Diesel", v.getCombustible());
		// The VIN was typed in lower case and is expected to be stored in upper case.
		assertEquals("VSSZ1234", v.getnBastidor());
		assertEquals("5/3/2020", v.getItv());
		assertEquals("24/12/2021", v.getSeguro());
		assertEquals("garage", v.getNotes());
	}

	@Test
	public void tappingARowShowsTheVehiclesInformation() throws Exception {
		addCar("Seat", "Ibiza", "2010", "Diesel", "5/3/2020", "24/12/2021");
		ActivityMain main = startScreen();
		ListView list = (ListView) main.findViewById(R.id.list_cars);
		list.performItemClick(row(main, 0), 0, 0);
		FragmentActivityVehiculo show = follow(main);

		assertEquals("Seat Ibiza", show.getSupportActionBar().getTitle());
		assertEquals("Seat", text(show, R.id.marcaVeh));
		assertEquals("Ibiza", text(show, R.id.modeloVeh));
		assertEquals("2010", text(show, R.id.yearVeh));
		assertEquals("1.9 TDI", text(show, R.id.motorVeh));
		assertEquals("Diesel", text(show, R.id.combustibleVeh));
		assertEquals("VIN123", text(show, R.id.bastidorVeh));
		// Dates are shown with month names taken from the mes resources.
		assertEquals("5 " + show.getString(R.string.mes3) + " 2020", text(show, R.id.itvVeh));
		assertEquals("24 " + show.getString(R.string.mes12) + " 2021", text(show, R.id.seguroVeh));
		assertEquals("notes", text(show, R.id.notesView));
	}

	@Test
	public void withoutTheDatabaseTheVehicleScreenShowsTheAppName() throws Exception {
		int id = addCar("Seat", "Ibiza", "2010", "Diesel", "", "");
		// The database is closed and storage unmounted before the screen opens, so it cannot read
		// the vehicle. The title is then expected to fall back to the app name.
		new Modelo().apagaSistema();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		FragmentActivityVehiculo show = MaintenanceTest.openVehicle(id).get();
		idle();
		assertEquals(show.getString(R.string.app_name), show.getSupportActionBar().getTitle());
		// Puts storage back the way the other tests expect it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void editingFromTheShowScreenUpdatesTheVehicleAndRelaunchesIt() throws Exception {
		int id = addCar("Seat", "Ibiza", "2010", "Diesel", "5/3/2020", "24/12/2021");
		ActivityMain main = startScreen();
		((ListView) main.findViewById(R.id.list_cars)).performItemClick(row(main, 0), 0, 0);
		FragmentActivityVehiculo show = follow(main);
		assertTrue(shadowOf(show).clickMenuItem(R.id.actionBarButton));
		// The edit screen is started for a result. The same start is also taken off the plain
		// list, so a later getNextStartedActivity returns the relaunch and not this one.
		Intent editIntent = shadowOf(show).getNextStartedActivityForResult().intent;
		shadowOf(show).getNextStartedActivity(); // the same start, also kept in the plain list
		ActivityController<FragmentActivityVehiculo> editing = Robolectric.buildActivity(FragmentActivityVehiculo.class, editIntent).setup();
		FragmentActivityVehiculo edit = editing.get();
		idle();

		EditText model = (EditText) edit.findViewById(R.id.modeloVeh);
		assertEquals("Ibiza", model.getText().toString());
		model.setText("Leon");
		// Leaving the app for a moment and coming back keeps what was typed.
		editing.pause().stop().restart().resume();
		assertEquals("Leon", model.getText().toString());
		((EditText) edit.findViewById(R.id.notesEdit)).setText("new tyres");
		select((Spinner) edit.findViewById(R.id.combustibleVeh), "Petrol");
		done(edit);

		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		Vehicle v = new Controller(main).getVehicle(id);
		assertEquals("Seat", v.getMarca());
		assertEquals("Leon", v.getModelo());
		assertEquals("Petrol", v.getCombustible());
		assertEquals("new tyres", v.getNotes());
		// Fields that were not edited, such as the inspection date, must keep their stored values.
		assertEquals("5/3/2020", v.getItv());

		// Hands the edit screen's result back to the show screen, which is expected to finish and
		// relaunch itself in show mode.
		shadowOf(show).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertTrue(show.isFinishing());
		Intent relaunch = shadowOf(show).getNextStartedActivity();
		assertEquals(FragmentActivityVehiculo.class.getName(), relaunch.getComponent().getClassName());
		assertEquals(id, relaunch.getIntExtra("carId", -1));
		// The default is true, so false here must come from the relaunch intent itself.
		assertFalse(relaunch.getBooleanExtra("edit", true));
	}

	@Test
	public void deletingFromTheRowMenuRemovesTheVehicleAndItsRecords() throws Exception {
		int id = addCar("Seat", "Ibiza", "2010", "Diesel", "", "");
		int other = addCar("Audi", "A3", "2015", "Petrol", "", "");
		ActivityMain main = startScreen();
		Controller controller = new Controller(main);
		// One record of each kind is stored for the first car, and a refueling for the other car
		// checks that deletion stays with its own car.
		int maintenance = controller.addMaintenance(new Maintenance(id, "1/2/2020", 90f, "Shop", 1000));
		controller.addChangeOf(new ChangeOf(maintenance, "OIL", 0, 0, 0, 0));
		controller.addRepair(new Repair(id, "2/2/2020", "Brakes", 120f, "Shop", 1100));
		controller.addRefueling(new Refueling(-1, id, "3/2/2020", 60f, 40f, 1.5f, "Station", 1200));
		controller.addRefueling(new Refueling(-1, other, "3/2/2020", 30f, 20f, 1.5f, "Station", 500));

		row(main, 0).findViewById(R.id.btnConf).performClick();
		idle();
		MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.choose_option), options.getTitleView().getText().toString());
		// Item 1 of the options dialog is the delete option.
		options.getRecyclerView().getChildAt(1).performClick();
		idle();

		ArrayList<Vehicle> vehicles = controller.getVehicles();
		assertEquals(1, vehicles.size());
		assertEquals(other, vehicles.get(0).getIdVehiculo());
		assertTrue(controller.getCarMaintenances(id).isEmpty());
		// The change linked to the deleted maintenance must be gone as well.
		assertTrue(controller.getAllChangeOf().isEmpty());
		assertTrue(controller.getCarRepairs(id).isEmpty());
		assertTrue(controller.getCarRefuelings(id).isEmpty());
		assertEquals(1, controller.getCarRefuelings(other).size());
		assertEquals(1, ((ListView) main.findViewById(R.id.list_cars)).getAdapter().getCount());
	}

	/** Leaves an old-shaped Vehicle table with one row in the app's database file. */
	private static void oldDatabase(String columns, String values) {
		// The app's database file is rebuilt at its fixed path. Any earlier file is deleted so the
		// table starts with only the old columns.
		File file = new File(Environment.getExternalStorageDirectory() + "/MyGarage/MyGarage_BD");
		file.getParentFile().mkdirs();
		file.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// The base table has 8 columns, and the columns argument appends any extra ones.
		db.execSQL("CREATE TABLE Vehicle (idVehicle INTEGER PRIMARY KEY AUTOINCREMENT, marca VARCHAR(100), modelo VARCHAR(50), "
				+ "year VARCHAR(4), color VARCHAR(50), motor VARCHAR(50), combustible VARCHAR(50), nBastidor VARCHAR(17)" + columns + ")");
		db.execSQL("INSERT INTO Vehicle VALUES (7, 'Fiat', 'Panda', '2004', '-1', '1.1', 'Petrol', 'ZFA1'" + values + ")");
		db.close();
	}

	@Test
	public void olderVehicleTablesAreUpgradedByTheirColumnCount() throws Exception {
		// 8 columns: no inspection, insurance or notes yet
		oldDatabase("", "");
		ActivityMain main = startScreen();
		assertEquals("Fiat", text(row(main, 0), R.id.marca_list));
		Controller controller = new Controller(main);
		Vehicle v = controller.getVehicle(7);
		assertEquals("Panda", v.getModelo());
		// The 8-column table has no inspection, so it reads as null, yet an update must then store
		// inspection, insurance and notes.
		assertNull(v.getItv());
		controller.updateCar(new Vehicle(7, "Fiat", "Panda", "2004", "-1", "1.1", "Petrol", "ZFA1", "1/1/2021", "2/2/2021", "old"));
		v = controller.getVehicle(7);
		assertEquals("1/1/2021", v.getItv());
		assertEquals("2/2/2021", v.getSeguro());
		assertEquals("old", v.getNotes());

		// 10 columns: only the notes are missing
		new Modelo().apagaSistema();
		oldDatabase(", itv DATE, seguro DATE", ", '3/3/2019', '4/4/2019'");
		new Modelo();
		v = DAOVehiculo.ObtenerVehiculo(7);
		assertEquals("Panda", v.getModelo());
		assertEquals("3/3/2019", v.getItv());
		assertEquals("4/4/2019", v.getSeguro());
		// A new row must keep its notes once the 10-column table has been read.
		int added = DAOVehiculo.addVehiculo(new Vehicle(-1, "Kia", "Rio", "2019", "-1", "", "", "", "", "", "new"));
		assertEquals("new", DAOVehiculo.ObtenerVehiculo(added).getNotes());
	}

	@Test
	public void editModeHidesTheTabsAndLocksPaging() throws Exception {
		int id = addCar("Seat", "Ibiza", "2010", "Diesel", "", "");
		for (boolean edit : new boolean[] {false, true}) {
			// "edit" and "datas" are set together, so each pass is either plain show mode or edit
			// mode.
			Intent intent = new Intent().putExtra("carId", id).putExtra("edit", edit).putExtra("datas", edit);
			FragmentActivityVehiculo screen = Robolectric.buildActivity(FragmentActivityVehiculo.class, intent).setup().get();
			idle();
			long now = SystemClock.uptimeMillis();
			// A touch-down event at (100, 100), sent straight to the pager.
			MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
			assertEquals(edit ? View.GONE : View.VISIBLE, screen.findViewById(R.id.tabs).getVisibility());
			// The pager is expected to take the touch only when paging is enabled, outside edit
			// mode.
			assertEquals(!edit, screen.findViewById(R.id.pagero).onTouchEvent(down));
		}
	}
}
