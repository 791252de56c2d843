// Stand-in for the Dropbox Sync API's DbxFile: an open file of the account's local folder
// (the real SDK is not served here).
package com.dropbox.sync.android;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DbxFile {

	private final File file;
	private final List<Closeable> streams = new ArrayList<Closeable>();

	DbxFile(File file) {
		this.file = file;
	}

	public FileInputStream getReadStream() throws IOException {
		FileInputStream in = new FileInputStream(file);
		streams.add(in);
		return in;
	}

	public FileOutputStream getWriteStream() throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		streams.add(out);
		return out;
	}

	// Closes the streams still open on this file.
	public void close() {
		for (Closeable stream : streams) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		streams.clear();
	}
}
