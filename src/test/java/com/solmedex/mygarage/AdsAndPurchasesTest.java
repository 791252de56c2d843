/*
 * Robolectric tests of the ads and purchases around the start screen. They cover the ad slot, the
 * coffee and remove-ads purchases being refused, a refused promo code, the install-referrer
 * broadcast, and whether the showAdverts flag survives a simulated restart. Most tests start
 * ActivityMain through launch() and then drain the main looper, so that queued store, banner and
 * promo-code callbacks have run before the asserts. latestAlert reads the content text of the
 * newest MaterialDialog.
 */
package com.solmedex.mygarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MyGarageApp;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class AdsAndPurchasesTest extends RobolectricBase {

	/**
	 * Runs everything queued on the paused main looper. Without this, posted callbacks would not
	 * have run yet when the asserts read the screen.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app at its start screen and lets the banner, the store and the promo codes answer. */
	private static ActivityMain launch() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		idle();
		return main;
	}

	private static String latestAlert() {
		return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
	}

	/**
	 * Builds the install-referrer broadcast, with the campaign text in the "referrer" extra.
	 */
	private static Intent referrer(String value) {
		return new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", value);
	}

	private static MyGarageApp app() {
		return (MyGarageApp) RuntimeEnvironment.getApplication();
	}

	/** A new process: the statics start over and the Application is created again. */
	private static void restartProcess() throws Exception {
		// Only showAdverts is put back to its default of true. onCreate then reads the saved value
		// again, as a fresh process would.
		Field showAdverts = MyGarageApp.class.getDeclaredField("showAdverts");
		showAdverts.setAccessible(true);
		showAdverts.set(null, true);
		app().onCreate();
	}

	@Test
	public void adSlotShowsTheCoffeeViewWhenTheBannerFails() {
		// With the banner failing in the test environment, the slot stays visible and its first
		// child is the coffee text.
		ViewGroup slot = launch().findViewById(R.id.layoutAdver);
		assertEquals(View.VISIBLE, slot.getVisibility());
		assertEquals(app().getString(R.string.coffee_text), ((TextView) slot.getChildAt(0)).getText().toString());
	}

	@Test
	public void coffeeAndRemoveAdsAreRefusedUnpaidAndTheAdsStay() {
		ActivityMain main = launch();
		ViewGroup slot = main.findViewById(R.id.layoutAdver);
		// Tapping the coffee view starts a purchase. The store refuses it here, and an alert with
		// billing_sth_was_wrong appears.
		slot.getChildAt(0).performClick();
		idle();
		assertEquals(main.getString(R.string.billing_sth_was_wrong), latestAlert());

		Dialog coffeeAlert = ShadowDialog.getLatestDialog();
		shadowOf(main).clickMenuItem(R.id.action_remove_ads);
		// Row 1 is the year plan, following the order of skus in showRemoveAdsDialog.
		SettingsTest.pick(1);
		// A different dialog object proves a second alert appeared, rather than the coffee alert
		// being read again.
		assertNotSame(coffeeAlert, ShadowDialog.getLatestDialog());
		assertEquals(main.getString(R.string.billing_sth_was_wrong), latestAlert());

		assertTrue(MyGarageApp.isShowAdverts());
		assertEquals(View.VISIBLE, slot.getVisibility());
	}

	@Test
	public void promoCodeIsRefusedWithTheAppsMessage() {
		ActivityMain main = launch();
		shadowOf(main).clickMenuItem(R.id.action_promo_code);
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		// The spaces around the code check that the dialog trims it before sending.
		dialog.getInputEditText().setText(" FREEADS ");
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		idle();
		assertEquals(main.getString(R.string.wrong_promo_code), ShadowToast.getTextOfLatestToast());
		assertTrue(MyGarageApp.isShowAdverts());
	}

	@Test
	public void installReferrerWritesItsPreferences() {
		// The encoded campaign referrer must write three values into a separate preferences file:
		// a bonus flag, showAds false and a currency value of 2000.
		app().sendBroadcast(referrer("utm_source%3DAppTurbo%26utm_medium%3Dcpc%26utm_term%3Dadscoins"));
		idle();
		SharedPreferences wormsy = app().getSharedPreferences("Wormsy", 0);
		assertTrue(wormsy.getBoolean("AppTurboBonus1", false));
		assertFalse(wormsy.getBoolean("showAds", true));
		assertEquals(2000, wormsy.getInt("currencyValue", 0));
	}

	@Test
	public void otherMissingOrBrokenReferrersWriteNothing() {
		// A different utm_term, a value with no "=", and an intent with no extra must each leave
		// that file empty.
		app().sendBroadcast(referrer("utm_source=AppTurbo&utm_medium=cpc&utm_term=other"));
		app().sendBroadcast(referrer("utm_source"));
		app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
		idle();
		assertTrue(app().getSharedPreferences("Wormsy", 0).getAll().isEmpty());
	}

	@Test
	public void adsStateSurvivesARestartAndTheReferrerGrantsNothing() throws Exception {
		// After this referrer and a restart, ads are still on, so the referrer does not touch
		// showAdverts.
		app().sendBroadcast(referrer("utm_source=AppTurbo&utm_medium=cpc&utm_term=adscoins"));
		idle();
		restartProcess();
		assertTrue(MyGarageApp.isShowAdverts());

		// setShowAdverts commits to MyGarageSharedPrefs, so after the restart onCreate reads false
		// and a new start screen hides the slot.
		MyGarageApp.setShowAdverts(false, app());
		restartProcess();
		assertFalse(MyGarageApp.isShowAdverts());
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.layoutAdver).getVisibility());
	}

	@Test
	public void storeBringsTheAdsBackUnlessAPromoCodeRemovedThem() {
		// With ads off but no promo code stored, launching lets the store answer, and the ads come
		// back on.
		MyGarageApp.setShowAdverts(false, app());
		launch();
		assertTrue(MyGarageApp.isShowAdverts());

		MyGarageApp.setShowAdverts(false, app());
		// With PromoCodeSharedPrefsKey set to true, the same launch leaves the ads off.
		app().getSharedPreferences("MyGarageSharedPrefs", 0).edit().putBoolean("PromoCodeSharedPrefsKey", true).commit();
		launch();
		assertFalse(MyGarageApp.isShowAdverts());
	}
}
