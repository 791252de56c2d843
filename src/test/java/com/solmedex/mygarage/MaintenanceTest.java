/*
 * End-to-end tests of the maintenance screens, plus static helpers that other tests reuse. Screens
 * are driven as a user would drive them. A click starts an activity, and follow() takes the intent
 * it started and builds the next screen from it. pause() then resume() makes the vehicle tabs
 * reload from the database. type and text set and read views by id, and pick taps a row of the
 * newest list dialog.
 */
package com.solmedex.mygarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import controlador.Controller;
import modelo.BaseDeDatos;
import modelo.ChangeOf;
import modelo.DAOChangeOf;
import modelo.Maintenance;
import modelo.Modelo;
import tools.ToolsDate;

public class MaintenanceTest extends RobolectricBase {

	@Test
	public void addViewEditAndDeleteAMaintenanceWithPartsOilIntervalAndCustomItem() throws Exception {
		// addCar returns the new car's id, which is used as carId throughout.
		int carId = addCar("Seat", "Leon", "2010", "Diesel", "1/1/2015", "1/1/2015");
		ActivityController<FragmentActivityVehiculo> vehicle = openVehicle(carId);
		Controller controller = new Controller(vehicle.get());
		// An older maintenance at 9000 km is stored directly, so the list will hold two entries.
		controller.addMaintenance(new Maintenance(carId, "5/6/2014", 20, "", 9000));
		View tab = tab(vehicle.get(), FragmentMantenimientos.class);

		tab.findViewById(R.id.button_floating_action).performClick();
		Activity form = follow(vehicle.get(), ActivityMantenimiento.class);
		type(form, R.id.editfechaMan, "3/2/2016");
		type(form, R.id.editkmCocheMan, "12000");
		type(form, R.id.editimporteMan, "80.5");
		// Turns on oil with the semi-synthetic type and ticks the oil filter.
		form.findViewById(R.id.cbAceite).performClick();
		form.findViewById(R.id.a_semisin).performClick();
		form.findViewById(R.id.cbTextFiltroAceite).performClick();
		// Opens the oil filter's interval dialog. Its default of 15000 km is changed to 20000.
		form.findViewById(R.id.filtro_aceite_conf_layout).performClick();
		MaterialDialog interval = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals("15000", ((EditText) interval.findViewById(R.id.custom_km_edit)).getText().toString());
		((EditText) interval.findViewById(R.id.custom_km_edit)).setText("20000");
		interval.getActionButton(DialogAction.POSITIVE).performClick();
		// Adds one custom row, which is then filled with "Wipers".
		form.findViewById(R.id.addCustomMaintenance).performClick();
		type(form, R.id.textCustomMaintenance1, "Wipers");
		// Done saves the form and finishes it.
		form.findViewById(R.id.actionbar_done).performClick();
		assertTrue(form.isFinishing());

		// The list shows the new one first, then the older one.
		vehicle.pause().resume();
		ListView list = (ListView) tab.findViewById(R.id.list_maintenance);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 is the 3/2/2016 entry, in the date format ToolsDate gives for this context. Row 1
		// is the 9000 km entry.
		assertEquals(ToolsDate.Calendar2String(ToolsDate.string2date("3/2/2016"), vehicle.get()), text(row, R.id.fecha_list));
		assertEquals("9000 " + vehicle.get().getString(R.string.km), text(list.getAdapter().getView(1, null, list), R.id.km_list));

		// Clicking row 0 starts the read screen for the new maintenance.
		list.performItemClick(row, 0, 0);
		Activity view = follow(vehicle.get(), ActivityMantenimiento.class);
		assertEquals("12000", text(view, R.id.viewkmCocheMan));
		assertEquals(view.getString(R.string.aceite) + " " + view.getString(R.string.semisintetico), text(view, R.id.cbTextAceite));
		// The oil filter shows because it was ticked. The air filter stays hidden because it was
		// not.
		assertEquals(View.VISIBLE, view.findViewById(R.id.cbTextFiltroAceite).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.cbTextFiltroAire).getVisibility());
		assertEquals("Wipers", text(view, R.id.viewCustomMaintenance1));

		// Edit from the read screen: the form comes back filled and keeps the oil type.
		shadowOf(view).clickMenuItem(R.id.actionBarButton);
		Activity edit = follow(view, ActivityMantenimiento.class);
		assertTrue(((RadioButton) edit.findViewById(R.id.a_semisin)).isChecked());
		type(edit, R.id.editkmCocheMan, "12500");
		edit.findViewById(R.id.actionbar_done).performClick();
		// get(1) is the second maintenance added for the car, the one made through the form.
		int id = controller.getCarMaintenances(carId).get(1).getIdMaintenance();
		assertEquals(12500, controller.getMaintenance(id).getKm());
		List<String> saved = new ArrayList<>();
		for (ChangeOf c : controller.getMaintenanceChangesOf(id)) {
			// Each change is flattened to tipo/custom/distance/years, for example the filter as
			// "name/0/20000/1".
			saved.add(c.getTipo() + "/" + c.getCustom() + "/" + c.getCustomDistance() + "/" + c.getCustomYears());
		}
		assertEquals(3, saved.size());
		String oil = edit.getString(R.string.aceite) + " " + edit.getString(R.string.semisintetico);
		// The oil keeps its default of 15000 km and 1 year. The filter has the 20000 km set in the
		// dialog. The custom Wipers row has custom 1, 10000 km and 0 years.
		assertTrue(saved.toString(), saved.contains(oil + "/0/15000/1"));
		assertTrue(saved.toString(), saved.contains(edit.getString(R.string.oil_filter) + "/0/20000/1"));
		assertTrue(saved.toString(), saved.contains("Wipers/1/10000/0"));

		// Delete through the row menu: the maintenance and its changes go.
		vehicle.pause().resume();
		// btnConf opens the row menu, and pick(1) taps its delete item.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnConf).performClick();
		pick(1);
		assertEquals(1, controller.getCarMaintenances(carId).size());
		assertEquals(9000, controller.getCarMaintenances(carId).get(0).getKm());
		assertTrue(controller.getMaintenanceChangesOf(id).isEmpty());
		// After the delete, the vehicle screen is started again.
		assertEquals(FragmentActivityVehiculo.class.getName(), shadowOf(vehicle.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptyEntryIsSavedOnlyAfterYes() throws Exception {
		int carId = addCar("Seat", "Leon", "2010", "Diesel", "1/1/2015", "1/1/2015");
		// The three entry forms, each paired with the warning it shows when it is saved empty.
		Class<?>[] screens = {ActivityMantenimiento.class, ActivityReparacion.class, ActivityRefueling.class};
		int[] messages = {R.string.msgMan, R.string.msgRep, R.string.msgRefueling};
		for (int i = 0; i < screens.length; i++) {
			@SuppressWarnings("unchecked")
			Activity form = Robolectric.buildActivity((Class<Activity>) screens[i],
					new Intent().putExtra("edit", true).putExtra("carId", carId)).setup().get();
			// On the first done with empty fields, the warning appears, No keeps the form open and
			// nothing is saved. On the second done, Yes saves one entry and finishes the form.
			form.findViewById(R.id.actionbar_done).performClick();
			MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
			assertEquals(form.getString(messages[i]), dialog.getContentView().getText().toString());
			dialog.getActionButton(DialogAction.NEGATIVE).performClick();
			assertFalse(form.isFinishing());
			assertEquals(0, saved(form, carId));
			form.findViewById(R.id.actionbar_done).performClick();
			((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
			assertTrue(form.isFinishing());
			assertEquals(1, saved(form, carId));
		}
	}

	/** An older ChangeOf table (3 columns, or 4 with custom) gets the interval columns, -1 for old rows. */
	@Test
	public void anOlderChangeOfTableIsUpgradedByItsColumnCount() throws Exception {
		// Path of the app's database on external storage. It is written directly to plant an old
		// table.
		File file = new File(Environment.getExternalStorageDirectory(), BaseDeDatos.APP_FOLDER + "/" + BaseDeDatos.DATABASE_NAME);
		file.getParentFile().mkdirs();
		// Round 0 makes the three-column table, and round 1 adds the custom column.
		String[] schemas = {"", ", custom INTEGER DEFAULT 0"};
		for (int custom = 0; custom < 2; custom++) {
			SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
			old.execSQL("DROP TABLE IF EXISTS ChangeOf");
			old.execSQL("CREATE TABLE ChangeOf (idChange INTEGER PRIMARY KEY AUTOINCREMENT, idMaintenance INTEGER, tipo VARCHAR(255)" + schemas[custom] + ")");
			ContentValues row = new ContentValues();
			row.put("idMaintenance", 7);
			row.put("tipo", "Oil");
			if (custom == 1) row.put("custom", 1);
			old.insert("ChangeOf", null, row);
			old.close();

			// Creating Modelo opens the database and upgrades the table. The old row must then
			// read back with tipo and custom unchanged and -1 in the three interval columns.
			new Modelo();
			ChangeOf read = DAOChangeOf.getMaintenanceChangesOf(7).get(0);
			assertEquals("Oil", read.getTipo());
			assertEquals(custom, read.getCustom());
			assertEquals(-1, read.getCustomDistance());
			assertEquals(-1, read.getCustomYears());
			assertEquals(-1, read.getCustomMonths());
			// Closes the database so the next round can rewrite the file.
			new Modelo().apagaSistema();
		}
	}

	/**
	 * Counts the car's saved entries of the kind the form edits. Any other form is counted as
	 * refuelings.
	 */
	private static int saved(Activity a, int carId) throws Exception {
		Controller c = new Controller(a);
		if (a instanceof ActivityMantenimiento) return c.getCarMaintenances(carId).size();
		if (a instanceof ActivityReparacion) return c.getCarRepairs(carId).size();
		return c.getCarRefuelings(carId).size();
	}

	/** Opens the vehicle screen of a car, as a user who picked it from the list. */
	static ActivityController<FragmentActivityVehiculo> openVehicle(int carId) {
		// edit false with the carId opens the car for reading.
		return Robolectric.buildActivity(FragmentActivityVehiculo.class,
				new Intent().putExtra("carId", carId).putExtra("edit", false)).setup();
	}

	/** The view of the vehicle screen's tab of the given class. */
	static View tab(FragmentActivityVehiculo a, Class<? extends Fragment> c) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) return f.getView();
		}
		// Fails the test and names the fragment class that was not found.
		throw new AssertionError(c.getSimpleName());
	}

	/** Builds the activity that {@code from} started last, with its intent. */
	static <T extends Activity> T follow(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Checks that the started screen is the expected class before building it.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Taps item {@code which} of the list dialog shown last. */
	static void pick(int which) {
		RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
		// The dialog's list has no layout in the test, so it is measured at 480 wide and up to 800
		// tall and then laid out. Without this, findViewHolderForAdapterPosition finds no holder
		// and returns null.
		items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		items.layout(0, 0, 480, 800);
		items.findViewHolderForAdapterPosition(which).itemView.performClick();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
