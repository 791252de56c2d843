// Stand-in for the Dropbox Sync API's DbxFileSystem: the account's files are the files in its local
// folder (the real SDK is not served here).
package com.dropbox.sync.android;

import java.io.File;
import java.io.IOException;

public class DbxFileSystem {

	private final File root;

	private DbxFileSystem(File root) {
		this.root = root;
	}

	public static DbxFileSystem forAccount(DbxAccount account) throws DbxException.Unauthorized {
		if (account == null) {
			throw new DbxException.Unauthorized("No linked account");
		}
		return new DbxFileSystem(account.folder);
	}

	// The first sync of a local folder is only making sure that it exists.
	public void awaitFirstSync() throws DbxException {
		if (!root.isDirectory() && !root.mkdirs()) {
			throw new DbxException("Cannot create " + root);
		}
	}

	public DbxSyncStatus getSyncStatus() throws DbxException {
		awaitFirstSync();
		return new DbxSyncStatus();
	}

	public DbxFile open(DbxPath path) throws DbxException {
		File file = new File(root, path.path);
		if (!file.isFile()) {
			throw new DbxException.NotFound("Not found: " + path);
		}
		return new DbxFile(file);
	}

	public DbxFile create(DbxPath path) throws DbxException {
		File file = new File(root, path.path);
		try {
			file.getParentFile().mkdirs();
			if (!file.createNewFile()) {
				throw new DbxException("Already exists: " + path);
			}
		} catch (IOException e) {
			throw new DbxException("Cannot create " + path + ": " + e.getMessage());
		}
		return new DbxFile(file);
	}
}
