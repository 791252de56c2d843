/*
 * Converts between "dd/MM/yyyy" text, Calendar values and readable day-month-year strings, and
 * turns a reminder date into an all-day event in the device calendar. string2date parses input and
 * falls back to 1 January 1980 when parsing fails. Calendar2String relies on getMonth to map
 * Calendar's zero-based month to a string resource. RemainderToCalendar builds the event with
 * CalendarContract columns on API 14 and later. On older systems it uses raw column names against
 * a base URI probed by getCalendarUriBase, then reports the outcome with a toast.
 */
package tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import com.bugsense.trace.BugSenseHandler;
import com.solmedex.mygarage.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import modelo.Vehicle;

public class ToolsDate
{
	//Conversor de string a calendar
	public static Calendar string2date(String mydate)
	{
		// Input must follow day/month/year with slashes; for example "25/12/2013" gives 25
		// December 2013 at midnight in the default time zone.
		SimpleDateFormat form = new SimpleDateFormat("dd/MM/yyyy");
		Date date = null;
		Calendar calendar = Calendar.getInstance();
		try
		{
			date = form.parse(mydate);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			BugSenseHandler.sendEvent("Fecha formato incorrecto: " + mydate);
			try
			{
				// When parsing fails, the bad text is reported to BugSense and the result becomes
				// 1 January 1980, so callers get a Calendar rather than an exception.
				date = form.parse("01/01/1980");
			}
			catch (ParseException e1)
			{
				e1.printStackTrace();
			}
		}
		calendar.setTime(date);

		return calendar;
	}

	public static String getMonth(int month, Activity act)
	{
		String ret = null;
		// Calendar.MONTH is zero-based, so 0 maps to mes1 and 11 to mes12; any other value leaves
		// ret null.
		switch (month)
		{
			case 0:
				ret = act.getString(R.string.mes1);
				break;
			case 1:
				ret = act.getString(R.string.mes2);
				break;
			case 2:
				ret = act.getString(R.string.mes3);
				break;
			case 3:
				ret = act.getString(R.string.mes4);
				break;
			case 4:
				ret = act.getString(R.string.mes5);
				break;
			case 5:
				ret = act.getString(R.string.mes6);
				break;
			case 6:
				ret = act.getString(R.string.mes7);
				break;
			case 7:
				ret = act.getString(R.string.mes8);
				break;
			case 8:
				ret = act.getString(R.string.mes9);
				break;
			case 9:
				ret = act.getString(R.string.mes10);
				break;
			case 10:
				ret = act.getString(R.string.mes11);
				break;
			case 11:
				ret = act.getString(R.string.mes12);
				break;
		}
		return ret;
	}

	public static String Calendar2String(Calendar cal, Activity act)
	{
		String month = getMonth(cal.get(Calendar.MONTH), act);
		// The day is not zero-padded; for example day 5 of month index 2 in 2014 yields "5 " + the
		// mes3 string + " 2014".
		String date = "" + cal.get(Calendar.DAY_OF_MONTH) + " " + month + " " + cal.get(Calendar.YEAR);
		return date;
	}

	/**
	 * Return the uri base of the correct android calendar.
	 * 
	 * @param act
	 *            activity context.
	 * @return a base uri, different depending of phone version, or null if none is found.
	 */
	public static String getCalendarUriBase(Activity act)
	{
		String calendarUriBase = null;
		Uri calendars = Uri.parse("content://calendar/calendars");
		Cursor managedCursor = null;
		try
		{
			// Exceptions from the query are swallowed, so a missing provider counts as not found,
			// the same as a null cursor, and the next candidate is tried.
			managedCursor = act.managedQuery(calendars, null, null, null, null);
		}
		catch (Exception e)
		{
		}
		if (managedCursor != null)
		{
			calendarUriBase = "content://calendar/";
		}
		else
		{
			// Second candidate, tried only when the first authority gave no cursor; if both fail
			// the method returns null.
			calendars = Uri.parse("content://com.android.calendar/calendars");
			try
			{
				managedCursor = act.managedQuery(calendars, null, null, null, null);
			}
			catch (Exception e)
			{
			}
			if (managedCursor != null)
			{
				calendarUriBase = "content://com.android.calendar/";
			}
		}
		return calendarUriBase;
	}

	public static void RemainderToCalendar(Activity act, Calendar rem, Vehicle veh, String title, String description)
	{

		// This moves the caller's Calendar forward one day in place, so a reminder for 10 March is
		// stored on 11 March and the caller sees the change.
		rem.add(Calendar.DAY_OF_YEAR, 1);
		Uri EVENTS_URI;
		ContentResolver cr;
		ContentValues values;

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		cr = act.getContentResolver();
		values = new ContentValues();
		if (currentapiVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			// Start and end are the same instant, and the event is flagged all-day with an alarm,
			// in calendar id 1.
			values.put(CalendarContract.Events.DTSTART, rem.getTimeInMillis());
			values.put(CalendarContract.Events.DTEND, rem.getTimeInMillis());
			values.put(CalendarContract.Events.TITLE, title);
			values.put(CalendarContract.Events.DESCRIPTION, description + " " + veh.getMarca() + " " + veh.getModelo());
			values.put(CalendarContract.Events.CALENDAR_ID, 1);
			values.put(CalendarContract.Events.HAS_ALARM, 1);
			values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

			values.put(CalendarContract.Events.ALL_DAY, 1);
			values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);

			EVENTS_URI = CalendarContract.Events.CONTENT_URI;
		}
		else
		{
			String calendarUriBase = getCalendarUriBase(act);
			// A null base URI leaves EVENTS_URI null, which skips the insert below and shows the
			// errorCal toast instead.
			EVENTS_URI = calendarUriBase != null ? Uri.parse(calendarUriBase + "events") : null;
			values.put("calendar_id", 1);
			values.put("title", title);
			values.put("allDay", 1);
			values.put("dtstart", rem.getTimeInMillis()); // long (starting date time, in UTC milliseconds since the
			// epoch)
			values.put("dtend", rem.getTimeInMillis()); // long (ending date time, in UTC milliseconds since the
			// epoch)
			values.put("description", description + " " + veh.getMarca() + " " + veh.getModelo());
			values.put("visibility", 1);
			values.put("hasAlarm", 1);
			values.put("eventTimezone", TimeZone.getDefault().getID());
		}

		if (EVENTS_URI != null)
		{
			// The URI returned by insert is not checked, so the success toast appears whenever an
			// events URI was chosen.
			cr.insert(EVENTS_URI, values);
			ToastManager.showToast(act, act.getString(R.string.addedCal));
		}
		else
			ToastManager.showToast(act, act.getString(R.string.errorCal));

	}
}
