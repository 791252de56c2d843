// Stand-in for the Dropbox Sync API's DbxAccount: a linked account, i.e. the local folder that holds
// its files (the real SDK is not served here).
package com.dropbox.sync.android;

import java.io.File;

public class DbxAccount {

	final File folder;

	DbxAccount(File folder) {
		this.folder = folder;
	}
}
