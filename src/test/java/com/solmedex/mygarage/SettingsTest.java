/*
 * Checks the settings screen the way a user reaches it, from the start screen's menu. Preferences
 * are changed by tapping them and then an item in the MaterialDialog list each one opens. One test
 * follows the restart after choosing Spanish, with the device set to English, and checks the
 * translated strings. The other checks the stored distance, fuel and currency values and the
 * summaries shown for them.
 */
package com.solmedex.mygarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View.MeasureSpec;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class SettingsTest extends RobolectricBase {

	/** Opens the settings from the start screen's menu, as a user does. */
	private static PrefsActivity openSettings() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Checks that the menu item really started the settings screen before building it from the
		// same intent.
		assertEquals(PrefsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PrefsActivity.class, intent).setup().get();
	}

	/** Taps the preference, then the item at {@code which} in the dialog that it opens. */
	static void choose(PrefsActivity prefs, String key, int which) {
		shadowOf(prefs.getPreferenceManager().findPreference(key)).click();
		pick(which);
	}

	/** Taps the item at {@code which} in the latest list dialog. */
	static void pick(int which) {
		// The latest dialog is taken to be a MaterialDialog. Its RecyclerView has no view holders
		// until it is measured and laid out, so the list is scrolled, measured at 480x800 and laid
		// out first. Without that, findViewHolderForAdapterPosition returns null.
		RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
		list.scrollToPosition(which);
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.findViewHolderForAdapterPosition(which).itemView.performClick();
		// Running the looper lets work posted by the click finish before the test checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Context inLanguage(String lang) {
		// The app's configuration is copied, so changing the locale does not touch the resources
		// the app itself uses.
		Configuration conf = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		conf.setLocale(new Locale(lang));
		return RuntimeEnvironment.getApplication().createConfigurationContext(conf);
	}

	@Test
	public void spanishRestartsTheAppInSpanish() {
		PrefsActivity prefs = openSettings();
		// Item 0 of the language list is expected to be Spanish.
		choose(prefs, "pref_key_change_language", 0);

		Intent restart = shadowOf(prefs).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), restart.getComponent().getClassName());
		// As in a later process, the screen starts in the device's language: the saved choice must apply.
		RuntimeEnvironment.setQualifiers("en-rUS");
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, restart).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		Context spanish = inLanguage("es");
		// Guards against the string being the same in both languages, which would make the next
		// check prove nothing.
		assertNotEquals(inLanguage("en").getString(R.string.settings), spanish.getString(R.string.settings));
		assertEquals(spanish.getString(R.string.settings),
				main.toolbar.getMenu().findItem(R.id.action_settings).getTitle().toString());
		// The latest dialog is expected to be the rating prompt, titled in Spanish.
		assertEquals(spanish.getString(R.string.rate) + " My Garage",
				((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
	}

	@Test
	public void unitsAndCurrencyAreSavedAndShown() {
		PrefsActivity prefs = openSettings();
		// Item 1 of each list is expected to be miles for distance and gallons for fuel.
		choose(prefs, "pref_key_distance", 1);
		choose(prefs, "pref_key_fuel", 1);
		shadowOf(prefs.getPreferenceManager().findPreference("pref_key_currency")).click();
		List<CharSequence> currencies = ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems();
		int usd = 0;
		// The currency list is searched for the entry starting with "USD " rather than relying on
		// a fixed index.
		while (!currencies.get(usd).toString().startsWith("USD ")) {
			usd++;
		}
		pick(usd);

		// The choices are read back from the app's own preferences file, not the default one.
		SharedPreferences saved = prefs.getSharedPreferences("MyGarageSharedPrefs", Context.MODE_PRIVATE);
		assertEquals(prefs.getString(R.string.millas), saved.getString("Distance", null));
		assertEquals(prefs.getString(R.string.galones), saved.getString("Fuel", null));
		assertEquals("USD", saved.getString("Currency", null));
		assertEquals(prefs.getString(R.string.millas), prefs.getPreferenceManager().findPreference("pref_key_distance").getSummary());
		assertEquals(prefs.getString(R.string.galones), prefs.getPreferenceManager().findPreference("pref_key_fuel").getSummary());
		// The currency summary is expected to show the symbol rather than the code.
		assertEquals(Currency.getInstance("USD").getSymbol(), prefs.getPreferenceManager().findPreference("pref_key_currency").getSummary());
	}
}
