// Stand-in for the Dropbox Sync API's DbxPath: a path relative to the account's root folder
// (the real SDK is not served here).
package com.dropbox.sync.android;

public class DbxPath {

	public static final DbxPath ROOT = new DbxPath("");

	final String path;

	private DbxPath(String path) {
		this.path = path;
	}

	public DbxPath(DbxPath parent, String name) {
		this(parent.path.isEmpty() ? name : parent.path + "/" + name);
	}

	@Override
	public String toString() {
		return "/" + path;
	}
}
