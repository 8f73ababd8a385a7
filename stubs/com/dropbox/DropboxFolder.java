/*
 * Stand-in for a Dropbox account, a sign-in cloud service that cannot be had here. The account's
 * files are kept in a local folder; uploads and downloads really copy the files.
 */
package com.dropbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class DropboxFolder {

	private static final String URL_PREFIX = "file://";

	private final File folder;

	/**
	 * Keeps the account's files in this folder.
	 */
	public DropboxFolder(File folder) {
		this.folder = folder;
	}

	/**
	 * Copies the file in under this name and returns its public URL.
	 */
	public String upload(File source, String name) throws IOException {
		folder.mkdirs();
		copy(source, new File(folder, name));
		return getPublicURL(name);
	}

	/**
	 * Names of the stored files, sorted; empty when nothing was uploaded yet.
	 */
	public String[] list() {
		String[] names = folder.list();
		if (names == null) {
			return new String[0];
		}
		Arrays.sort(names);
		return names;
	}

	/**
	 * "file://" URL of a stored file.
	 */
	public String getPublicURL(String name) {
		return URL_PREFIX + new File(folder, name).getAbsolutePath();
	}

	/**
	 * Copies the file behind a URL from getPublicURL to target, replacing it.
	 */
	public void download(String publicUrl, File target) throws IOException {
		if (!publicUrl.startsWith(URL_PREFIX)) {
			throw new IOException("Not a Dropbox file URL: " + publicUrl);
		}
		copy(new File(publicUrl.substring(URL_PREFIX.length())), target);
	}

	private static void copy(File source, File target) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
