/*
 * Robolectric tests of how ToolsDate.string2date answers text it cannot parse, and how
 * CurrencyTools lists, stores and reloads the currency on the settings screen.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceActivity;

import com.solmedex.mygarage.PrefsActivity;
import com.solmedex.mygarage.RobolectricBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ToolsTest extends RobolectricBase {

	@Test
	public void aDateThatDoesNotParseFallsBackTo1980AndIsReported() {
		Calendar date = ToolsDate.string2date("2013-12-25");
		assertEquals(1980, date.get(Calendar.YEAR));
		assertEquals(Calendar.JANUARY, date.get(Calendar.MONTH));
		assertEquals(1, date.get(Calendar.DAY_OF_MONTH));
		boolean reported = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AAATAG")) {
			reported |= item.msg.equals("BugSense event: Fecha formato incorrecto: 2013-12-25");
		}
		assertTrue(reported);
	}

	@Test
	public void settingsOfferTheCurrenciesAndKeepTheChosenOne() {
		PreferenceActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		ArrayList<CurrencyTools> currencies = CurrencyTools.getAvailableCurrencies();
		List<CharSequence> items = Arrays.asList(CurrencyTools.object2CharSequence(currencies));
		assertTrue(items.contains("USD ($)"));

		// Euro until the user picks another one, and the dialog preselects the stored one.
		assertEquals("€", prefs.findPreference("pref_key_currency").getSummary());
		// getIdCurrency gives an index into currencies, and items was built from that same list,
		// so the test reads the label at that index.
		assertEquals("EUR (€)", items.get(CurrencyTools.getIdCurrency(currencies, prefs)));

		// After saving USD, both loadCurrency and getIdCurrency change, so both read the stored
		// value.
		CurrencyTools.saveCurrency("USD", prefs);
		assertEquals("$", CurrencyTools.loadCurrency(prefs).getSymbol());
		assertEquals("USD ($)", items.get(CurrencyTools.getIdCurrency(currencies, prefs)));
	}
}
