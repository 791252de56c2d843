/*
 * Builds cars and maintenance records directly through a Controller, opens the vehicle screen on
 * its fourth tab, and reads each reminder card's title, date and right-hand text to check the due
 * dates and distances the app derives. The controller and screen fields are shared between
 * helpers: car creates the controller on first use and maintenance reuses it, so car must run
 * first. openReminders keeps the latest screen so a test can cycle its lifecycle. Calendar
 * additions are checked through the inserts the shadow content resolver records.
 */
package com.solmedex.mygarage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import controlador.Controller;
import modelo.ChangeOf;
import modelo.Maintenance;
import modelo.Vehicle;
import tools.ToolsDate;

public class RemindersTest extends RobolectricBase {

	/**
	 * Null until the first call to car, which creates it.
	 */
	private Controller controller;
	/**
	 * The controller of the screen most recently opened by openReminders.
	 */
	private ActivityController<FragmentActivityVehiculo> screen;

	@Test
	public void remindersTabShowsTheCardsAndAddsOneToTheCalendar() throws Exception {
		// The arguments are fuel, build year, last inspection and insurance date.
		int car = car("Diesel", "2010", "15/03/2020", "10/05/2024");
		maintenance(car, "01/02/2024", 80000, "Oil Synthetic", 0, -1, -1, -1);
		// A custom item due every 20000 km, 1 year and 6 months: 1/2/2024 plus 18 months gives 1
		// August 2025, and 80000 + 20000 gives 100000 km.
		maintenance(car, "01/02/2024", 80000, "Gearbox oil", 1, 20000, 1, 6);
		Activity a = openReminders(car);

		// Synthetic oil changed on 1/2/2024 at 80000 km is expected due a year later, at 80000 +
		// 15000 = 95000 km.
		assertArrayEquals(new String[]{a.getString(R.string.cambioDeAceite), "1 February 2025", "95000 km"}, card(a, R.id.card_aceite));
		// The last inspection was 15/03/2020 for a 2010 car. The card expects 15 March 2022, with
		// no distance.
		assertArrayEquals(new String[]{a.getString(R.string.itv), "15 March 2022", ""}, card(a, R.id.card_itv));
		// The insurance date of 10/05/2024 is expected to fall due one year later.
		assertArrayEquals(new String[]{a.getString(R.string.seguro), "10 May 2025", ""}, card(a, R.id.card_seguro));
		assertArrayEquals(new String[]{"Gearbox oil", "1 August 2025", "100000 km"}, card(a, R.id.card_custom0));
		// Only one custom item exists, so the second custom card stays hidden.
		assertNull(card(a, R.id.card_custom1));

		a.findViewById(R.id.card_aceite).findViewById(R.id.button).performClick();
		ContentValues event = calendarEvent(a);
		assertEquals(a.getString(R.string.titleAceite), event.getAsString(CalendarContract.Events.TITLE));
		assertEquals(a.getString(R.string.descriptionAceite) + " Seat Ibiza", event.getAsString(CalendarContract.Events.DESCRIPTION));
		// The event is expected to start on 02/02/2025, the day after the date shown on the card.
		assertEquals(ToolsDate.string2date("02/02/2025").getTimeInMillis(), (long) event.getAsLong(CalendarContract.Events.DTSTART));
		assertEquals(a.getString(R.string.addedCal), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oilChangeIntervalsDependOnTheOilType() throws Exception {
		// Expected intervals from 10/03/2020 at 50000 km. Synthetic and plain "Oil" add 1 year and
		// 15000 km, mineral 1 year and 10000 km, and long-life 2 years and 30000 km. The custom
		// 8000 km, 1 year and 6 months gives 10 September 2021 and 58000 km.
		String[][] cases = {
				// oil, custom km/years/months, expected date and km
				{"Oil Synthetic", "-1", "-1", "-1", "10 March 2021", "65000 km"},
				{"oil semi-synthetic", "8000", "1", "6", "10 September 2021", "58000 km"},
				{"Oil Mineral", "-1", "-1", "-1", "10 March 2021", "60000 km"},
				{"Oil Long-life", "-1", "-1", "-1", "10 March 2022", "80000 km"},
				{"Oil", "-1", "-1", "-1", "10 March 2021", "65000 km"}};
		for (String[] c : cases) {
			// Each case gets a new car, so its screen shows only that one record.
			int car = car("Diesel", "2015", "", "");
			maintenance(car, "10/03/2020", 50000, c[0], 0, Integer.parseInt(c[1]), Integer.parseInt(c[2]), Integer.parseInt(c[3]));
			Activity a = openReminders(car);
			// The oil name is the failure message, naming the case that broke.
			assertArrayEquals(c[0], new String[]{a.getString(R.string.cambioDeAceite), c[4], c[5]}, card(a, R.id.card_aceite));
		}
	}

	@Test
	public void fuelFilterTimingBeltAndSparkPlugsDependOnTheFuel() throws Exception {
		int diesel = car("Diesel", "2015", "", "");
		int petrol = car("Petrol", "2015", "", "");
		// The third car has no fuel, which the last block expects to block both fuel-dependent
		// cards.
		int none = car("", "2015", "", "");
		for (int car : new int[]{diesel, petrol, none}) {
			maintenance(car, "10/03/2020", 50000, "Fuel filter", 0, -1, -1, -1);
			maintenance(car, "10/03/2020", 50000, "Timing belt", 0, -1, -1, -1);
			maintenance(car, "10/03/2020", 50000, "Spark plugs", 0, -1, -1, -1);
		}
		Activity a = openReminders(diesel);
		// Diesel expects the fuel filter at +2 years and +40000 km and the timing belt at +5 years
		// and +120000 km. No spark plug card is shown.
		assertArrayEquals(new String[]{"Fuel filter", "10 March 2022", "90000 km"}, card(a, R.id.card_fCombus));
		assertArrayEquals(new String[]{"Timing belt", "10 March 2025", "170000 km"}, card(a, R.id.card_distribucion));
		assertNull(card(a, R.id.card_bujias));

		a = openReminders(petrol);
		// Petrol expects the fuel filter at +3 years and +60000 km, the belt at +5 years and
		// +90000 km, and spark plugs at +4 years and +40000 km.
		assertArrayEquals(new String[]{"Fuel filter", "10 March 2023", "110000 km"}, card(a, R.id.card_fCombus));
		assertArrayEquals(new String[]{"Timing belt", "10 March 2025", "140000 km"}, card(a, R.id.card_distribucion));
		assertArrayEquals(new String[]{"Spark plugs", "10 March 2024", "90000 km"}, card(a, R.id.card_bujias));

		a = openReminders(none);
		String needFuel = a.getString(R.string.need_combus);
		// Without a fuel, no date is shown and the right-hand text asks for one.
		assertArrayEquals(new String[]{"Fuel filter", "", needFuel}, card(a, R.id.card_fCombus));
		assertArrayEquals(new String[]{"Timing belt", "", needFuel}, card(a, R.id.card_distribucion));
	}

	@Test
	public void inspectionDependsOnTheCarsAgeAndLastInspectionAndOverdueDatesAreRed() throws Exception {
		// The cases that depend on today are built from the current year, so they hold whenever
		// the test runs.
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		String itv = "20/10/2015";

		// Up to four years old at the last inspection: the fourth anniversary of the build year.
		Activity a = openReminders(car("Diesel", "2013", itv, ""));
		// The expected date keeps today's day and month and sets only the year to 2017. It is
		// formatted the same way as the card.
		Calendar due = Calendar.getInstance();
		due.set(Calendar.YEAR, 2017);
		assertEquals(ToolsDate.Calendar2String(due, a), card(a, R.id.card_itv)[1]);

		// Older than ten: a year after the last inspection, overdue.
		a = openReminders(car("Diesel", "2000", itv, ""));
		// A 2000 car last inspected on 20/10/2015 is due on 20 October 2016. That date has passed,
		// so it is drawn in red.
		assertEquals("20 October 2016", card(a, R.id.card_itv)[1]);
		assertEquals(Color.RED, leftText(a, R.id.card_itv).getCurrentTextColor());

		// No last inspection: a new car is due on 1 January four years after it was built.
		a = openReminders(car("Diesel", "" + (thisYear - 1), "", ""));
		// A car built last year with no last inspection is expected on 1 January of this year + 3.
		// The date lies ahead, so it is drawn in black.
		assertEquals("1 " + a.getString(R.string.mes1) + " " + (thisYear + 3), card(a, R.id.card_itv)[1]);
		assertEquals(Color.BLACK, leftText(a, R.id.card_itv).getCurrentTextColor());

		a = openReminders(car("Diesel", "2000", "", ""));
		// An old car with no last inspection gets no date, only the needLastItv text.
		assertArrayEquals(new String[]{a.getString(R.string.itv), "", a.getString(R.string.needLastItv)}, card(a, R.id.card_itv));
		a = openReminders(car("Diesel", "", itv, ""));
		// With no build year, no date can be derived and the card asks for the year.
		assertArrayEquals(new String[]{a.getString(R.string.itv), "", a.getString(R.string.needCarYear)}, card(a, R.id.card_itv));
		// Built after the last inspection: no card.
		a = openReminders(car("Diesel", "2016", itv, ""));
		// A 2016 build year is later than the 2015 inspection, so the card is hidden.
		assertNull(card(a, R.id.card_itv));
	}

	@Test
	public void customItemWithOnlyATimeIntervalPutsItsTitleInTheCalendar() throws Exception {
		int car = car("Diesel", "2015", "", "");
		// Only a time interval is set, 0 years and 6 months with distance -1. The date is 10
		// September 2020 and there is no km text, so the right column reads "".
		int roofBox = maintenance(car, "10/03/2020", 50000, "Roof box", 1, -1, 0, 6);
		Activity a = openReminders(car);
		assertArrayEquals(new String[]{"Roof box", "10 September 2020", ""}, card(a, R.id.card_custom0));

		a.findViewById(R.id.card_custom0).findViewById(R.id.button).performClick();
		ContentValues event = calendarEvent(a);
		// The custom title resource is formatted with the item's name.
		assertEquals(a.getString(R.string.titleCustom, "Roof box"), event.getAsString(CalendarContract.Events.TITLE));
		assertEquals(a.getString(R.string.descriptionCustom) + " Seat Ibiza", event.getAsString(CalendarContract.Events.DESCRIPTION));

		// Once the item is deleted, coming back to the screen no longer shows its card.
		controller.deleteMaintenance(roofBox);
		// The card is checked on the same activity a, so its hidden state must come from this
		// lifecycle pass reloading the tab.
		screen.pause().stop().restart().resume();
		assertNull(card(a, R.id.card_custom0));
	}

	private int car(String fuel, String year, String itv, String seguro) throws Exception {
		if (controller == null) {
			// No screen exists yet, so a bare Activity serves as the controller's context.
			controller = new Controller(Robolectric.buildActivity(Activity.class).get());
		}
		// Every car is a Seat Ibiza, which is why calendar descriptions are expected to end with "
		// Seat Ibiza".
		return controller.addCar(new Vehicle(-1, "Seat", "Ibiza", year, "-1", "1.9 TDI", fuel, "VIN123", itv, seguro, "notes"));
	}

	private int maintenance(int car, String fecha, int km, String tipo, int custom, int distance, int years, int months) {
		// The ChangeOf is tied to the maintenance through the id returned here. The same id is
		// returned so a test can delete the record.
		int id = controller.addMaintenance(new Maintenance(car, fecha, 100f, "Garage", km));
		controller.addChangeOf(new ChangeOf(id, tipo, custom, distance, years, months));
		return id;
	}

	/** Opens the vehicle's screen as its list does and goes to the reminders tab. */
	private Activity openReminders(int car) {
		// The intent carries the same "carId" extra that the vehicle list passes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivityVehiculo.class).putExtra("carId", car);
		screen = Robolectric.buildActivity(FragmentActivityVehiculo.class, intent).setup();
		Activity a = screen.get();
		// The tab layout's first child is the strip of tab views, and index 3 is the reminders
		// tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
		tabs.getChildAt(3).performClick();
		// Running the looper lets posted work fill the tab before the cards are read.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** A shown card's header, date and right text ("" when hidden), or null when the card is hidden. */
	private static String[] card(Activity a, int id) {
		View card = a.findViewById(id);
		// A hidden card returns null rather than empty strings, so tests can tell a hidden card
		// from one with empty text.
		if (card.getVisibility() != View.VISIBLE) {
			return null;
		}
		return new String[]{text(card, R.id.title), text(card, R.id.leftTextView), text(card, R.id.rightTextView)};
	}

	private static String text(View card, int id) {
		TextView t = (TextView) card.findViewById(id);
		// A hidden text view reads as "", which is what the expected arrays use for absent dates
		// and distances.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	private static TextView leftText(Activity a, int id) {
		return (TextView) a.findViewById(id).findViewById(R.id.leftTextView);
	}

	private static ContentValues calendarEvent(Activity a) {
		// Exactly one insert is expected, and it must target the calendar events table.
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(a.getContentResolver()).getInsertStatements();
		assertEquals(1, inserts.size());
		assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
		return inserts.get(0).getContentValues();
	}
}
