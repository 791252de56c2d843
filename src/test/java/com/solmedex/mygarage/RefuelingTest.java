/*
 * Drives the refuelings tab of a vehicle screen under Robolectric, using the helpers in
 * MaintenanceTest to open the vehicle, find a tab, follow started activities, type into fields and
 * pick dialog items. Each test stores a car with addCar, works through the screens, then reads
 * back through a Controller to check what reached the database. The tests cover the field the form
 * derives from the other two among quantity, total and price per litre, a recreate while the date
 * picker is open, and reading and saving after Tools.restartApp.
 */
package com.solmedex.mygarage;

import static com.solmedex.mygarage.MaintenanceTest.follow;
import static com.solmedex.mygarage.MaintenanceTest.openVehicle;
import static com.solmedex.mygarage.MaintenanceTest.pick;
import static com.solmedex.mygarage.MaintenanceTest.tab;
import static com.solmedex.mygarage.MaintenanceTest.text;
import static com.solmedex.mygarage.MaintenanceTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import controlador.Controller;
import modelo.Refueling;
import tools.Tools;

public class RefuelingTest extends RobolectricBase {

	@Test
	public void addWithThePriceComputedThenViewEditAndDeleteARefueling() throws Exception {
		int carId = addCar("Ford", "Focus", "2012", "Diesel", "1/1/2015", "1/1/2015");
		ActivityController<FragmentActivityVehiculo> vehicle = openVehicle(carId);
		View tab = tab(vehicle.get(), FragmentRefueling.class);

		tab.findViewById(R.id.button_floating_action).performClick();
		Activity form = follow(vehicle.get(), ActivityRefueling.class);
		type(form, R.id.editfechaRefueling, "20/4/2016");
		// Focus is moved onto each field before typing, as a user would. With 40 typed as the
		// quantity and 60 as the total, the form is expected to fill the price per litre with 60 /
		// 40 = 1.5.
		form.findViewById(R.id.editCantidadRefueling).requestFocus();
		type(form, R.id.editCantidadRefueling, "40");
		form.findViewById(R.id.editimporteRefueling).requestFocus();
		type(form, R.id.editimporteRefueling, "60");
		assertEquals("1.5", text(form, R.id.editCostPerLiterRefueling));
		type(form, R.id.editKmCocheRefueling, "45000");
		form.findViewById(R.id.actionbar_done).performClick();
		assertTrue(form.isFinishing());

		// Pausing and resuming the vehicle screen makes the tab show the new row. The row is then
		// built straight from the adapter rather than from laid-out list children.
		vehicle.pause().resume();
		ListView list = (ListView) tab.findViewById(R.id.list_refueling);
		View row = list.getAdapter().getView(0, null, list);
		// The row text is passed as the failure message so a mismatch shows it. Only the start is
		// pinned: the quantity with the fuel unit from Tools.loadFuel, then the total.
		assertTrue(text(row, R.id.tipo_list), text(row, R.id.tipo_list).startsWith("40.0 " + Tools.loadFuel(form) + " | 60.0 "));
		list.performItemClick(row, 0, 0);
		Activity view = follow(vehicle.get(), ActivityRefueling.class);
		assertEquals("45000", text(view, R.id.viewKmCocheRefueling));
		assertTrue(text(view, R.id.viewcostPerLiterRefueling).startsWith("1.5 "));
		// The place was left empty in the form and is expected to be shown as "-".
		assertEquals("-", text(view, R.id.viewlugarRefueling));

		// The action bar item on the view screen opens the same activity again, this time for
		// editing.
		shadowOf(view).clickMenuItem(R.id.actionBarButton);
		Activity edit = follow(view, ActivityRefueling.class);
		assertEquals("40.0", text(edit, R.id.editCantidadRefueling));
		type(edit, R.id.editlugarRefueling, "Repsol");
		edit.findViewById(R.id.actionbar_done).performClick();
		// A new Controller on the vehicle activity reads the same database, so the edit can be
		// checked as stored.
		Controller controller = new Controller(vehicle.get());
		Refueling saved = controller.getCarRefuelings(carId).get(0);
		assertEquals("Repsol", saved.getPlace());
		// Only the place was changed, so the stored price of 1.5 must survive the edit unchanged.
		assertEquals(1.5f, saved.getPrice(), 0.001f);
		assertEquals(45000, saved.getKm());

		vehicle.pause().resume();
		// The row's btnConf button opens its option list. Item 1 is the option that deletes, as
		// the empty list afterwards shows.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnConf).performClick();
		pick(1);
		assertTrue(controller.getCarRefuelings(carId).isEmpty());
	}

	@Test
	public void aTotalInThousandsGivesAQuantityThatIsSavedAfterTurningTheDevice() throws Exception {
		int carId = addCar("Ford", "Transit", "2012", "Diesel", "1/1/2015", "1/1/2015");
		ActivityController<FragmentActivityVehiculo> vehicle = openVehicle(carId);
		tab(vehicle.get(), FragmentRefueling.class).findViewById(R.id.button_floating_action).performClick();
		// The started intent is taken by hand so the form can be built with its own
		// ActivityController, which the test needs in order to call recreate.
		Intent intent = shadowOf(vehicle.get()).getNextStartedActivity();
		ActivityController<ActivityRefueling> screen = Robolectric.buildActivity(ActivityRefueling.class, intent).setup();

		// The device turns while the date picker is open.
		screen.get().findViewById(R.id.editfechaRefueling).performClick();
		// Running the main looper lets the date picker appear before the activity is recreated.
		shadowOf(Looper.getMainLooper()).idle();
		// recreate plays the part of turning the device. Everything after this is typed into the
		// new instance.
		Activity form = screen.recreate().get();
		form.findViewById(R.id.editCostPerLiterRefueling).requestFocus();
		type(form, R.id.editCostPerLiterRefueling, "1.5");
		form.findViewById(R.id.editimporteRefueling).requestFocus();
		type(form, R.id.editimporteRefueling, "1500");
		// 1500 / 1.5 = 1000, and the quantity is expected without decimals.
		assertEquals("1000", text(form, R.id.editCantidadRefueling));
		form.findViewById(R.id.actionbar_done).performClick();
		assertEquals(1000f, new Controller(form).getCarRefuelings(carId).get(0).getLiters(), 0.001f);
	}

	/** After Tools.restartApp shuts the model down, refuelings still read and save. */
	@Test
	public void refuelingsStillReadAndSaveAfterTheAppRestarts() throws Exception {
		int carId = addCar("Ford", "Focus", "2012", "Diesel", "1/1/2015", "1/1/2015");
		Activity vehicle = openVehicle(carId).get();
		new Controller(vehicle).addRefueling(new Refueling(0, carId, "1/2/2016", 50, 40, 1.25f, "", 1000));
		// Tools.restartApp runs between the first save and the next read, so the read and the
		// second save go through whatever connection is opened afterwards.
		Tools.restartApp(vehicle);
		Controller controller = new Controller(vehicle);
		assertEquals(1, controller.getCarRefuelings(carId).size());
		// A positive return from addRefueling is taken as a successful insert.
		assertTrue(controller.addRefueling(new Refueling(0, carId, "2/2/2016", 30, 20, 1.5f, "", 1200)) > 0);
		assertEquals(2, controller.getCarRefuelings(carId).size());
	}
}
