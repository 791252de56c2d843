package com.solmedex.mygarage;

import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import modelo.DAOVehiculo;
import modelo.Modelo;
import modelo.Vehicle;

/**
 * Mounts external storage, where the app keeps its database, as a device would, and closes the
 * app's static database connection after each test so that the next test opens its own file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {

	@Before
	public void mountExternalStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void closeDatabase() throws Exception {
		new Modelo().apagaSistema();
	}

	/** Stores a vehicle through the app's DAO and returns its id. */
	protected static int addCar(String marca, String modelo, String year, String combustible, String itv, String seguro) throws Exception {
		new Modelo();
		return DAOVehiculo.addVehiculo(new Vehicle(-1, marca, modelo, year, "-1", "1.9 TDI", combustible, "VIN123", itv, seguro, "notes"));
	}
}
