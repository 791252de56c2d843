/*
 * Checks that a Controller built on a started ActivityMain reports checkIntegrity as true for the
 * database the app made.
 */
package com.solmedex.mygarage;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import controlador.Controller;

public class DatabaseTest extends RobolectricBase {

	@Test
	public void checkIntegrityIsTrueOnTheAppsDatabase() throws Exception {
		Controller controller = new Controller(Robolectric.buildActivity(ActivityMain.class).setup().get());
		assertTrue(controller.checkIntegrity());
	}
}
