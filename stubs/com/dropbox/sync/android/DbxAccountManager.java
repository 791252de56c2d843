// Stand-in for the Dropbox Sync API's DbxAccountManager: linking succeeds at once, with no UI, and the
// linked account keeps its files in a folder on this machine (the real SDK is not served here).
package com.dropbox.sync.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

public class DbxAccountManager {

	private static final String PREFS = "DbxAccountManagerStandIn";
	private static final String KEY_LINKED = "linked";

	private final Context context;

	private DbxAccountManager(Context context) {
		this.context = context;
	}

	public static DbxAccountManager getInstance(Context appContext, String appKey, String appSecret) {
		return new DbxAccountManager(appContext.getApplicationContext());
	}

	public boolean hasLinkedAccount() {
		return prefs().getBoolean(KEY_LINKED, false);
	}

	// No sign-in screen is shown and no activity result is sent: the account is linked when this returns.
	public void startLink(Activity activity, int requestCode) {
		prefs().edit().putBoolean(KEY_LINKED, true).commit();
		Log.d("AAATAG", "Dropbox stand-in: account linked to " + folder());
	}

	public DbxAccount getLinkedAccount() {
		return hasLinkedAccount() ? new DbxAccount(folder()) : null;
	}

	// The folder is the system property dropbox.folder, else <files dir>/dropbox.
	private File folder() {
		String path = System.getProperty("dropbox.folder");
		return path != null ? new File(path) : new File(context.getFilesDir(), "dropbox");
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
