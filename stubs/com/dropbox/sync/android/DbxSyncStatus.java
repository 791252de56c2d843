// Stand-in for the Dropbox Sync API's DbxSyncStatus: a local folder is always in sync
// (the real SDK is not served here).
package com.dropbox.sync.android;

public class DbxSyncStatus {

	DbxSyncStatus() {
	}

	public boolean anyInProgress() {
		return false;
	}
}
