/*
 * Takes one repair through the repairs tab of a vehicle screen: adding it through the form,
 * reading it from the list and view screen, editing it through the row menu, and deleting it. It
 * reuses the MaintenanceTest helpers to drive the screens. A Controller confirms what is stored
 * after the edit and after the delete.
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

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import controlador.Controller;
import modelo.Repair;

public class RepairTest extends RobolectricBase {

	@Test
	public void addViewEditAndDeleteARepair() throws Exception {
		int carId = addCar("Opel", "Astra", "2008", "Petrol", "1/1/2015", "1/1/2015");
		ActivityController<FragmentActivityVehiculo> vehicle = openVehicle(carId);
		View tab = tab(vehicle.get(), FragmentReparaciones.class);

		tab.findViewById(R.id.button_floating_action).performClick();
		Activity form = follow(vehicle.get(), ActivityReparacion.class);
		type(form, R.id.editfechaRep, "14/3/2016");
		type(form, R.id.editrepara, "Clutch");
		type(form, R.id.editimporteReparacion, "350");
		type(form, R.id.editlugarRep, "Garage Pepe");
		type(form, R.id.editKmCocheRep, "80000");
		form.findViewById(R.id.actionbar_done).performClick();
		assertTrue(form.isFinishing());

		// Pausing and resuming refreshes the tab's list so the new repair appears as row 0.
		vehicle.pause().resume();
		ListView list = (ListView) tab.findViewById(R.id.list_repair);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Clutch", text(row, R.id.tipo_list));
		list.performItemClick(row, 0, 0);
		Activity view = follow(vehicle.get(), ActivityReparacion.class);
		assertEquals("Clutch", text(view, R.id.viewrepara));
		assertEquals("80000", text(view, R.id.viewKmCocheRep));
		assertEquals("Garage Pepe", text(view, R.id.viewlugarRep));
		// Only the number is pinned. The text after the space is not checked.
		assertTrue(text(view, R.id.viewimporteRep).startsWith("350.0 "));

		// Edit through the row menu.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnConf).performClick();
		// Item 0 of the row menu edits and item 1 deletes.
		pick(0);
		Activity edit = follow(vehicle.get(), ActivityReparacion.class);
		assertEquals("Clutch", text(edit, R.id.editrepara));
		type(edit, R.id.editrepara, "Clutch and flywheel");
		// The amount is typed with a currency sign and is expected to be stored as the number
		// 420.5.
		type(edit, R.id.editimporteReparacion, "420.5 €");
		edit.findViewById(R.id.actionbar_done).performClick();
		Controller controller = new Controller(vehicle.get());
		Repair saved = controller.getCarRepairs(carId).get(0);
		assertEquals("Clutch and flywheel", saved.getTipo());
		assertEquals(420.5f, saved.getImporte(), 0.001f);
		// The date was not touched in the edit and must keep its original text.
		assertEquals("14/3/2016", saved.getFecha());

		// The list is refreshed again before the row menu is used a second time.
		vehicle.pause().resume();
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnConf).performClick();
		pick(1);
		assertTrue(controller.getCarRepairs(carId).isEmpty());
	}
}
