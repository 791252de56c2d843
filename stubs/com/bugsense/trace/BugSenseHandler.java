// Stand-in for BugSense's crash and event reporter: events are only logged (no report server here).
package com.bugsense.trace;

import android.util.Log;

public class BugSenseHandler {

	public static void sendEvent(String event) {
		Log.d("AAATAG", "BugSense event: " + event);
	}
}
