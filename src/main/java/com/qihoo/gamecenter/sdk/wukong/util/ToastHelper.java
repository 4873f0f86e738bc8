/*
 * Downloads a zip from a given URL on a new thread and unpacks its files under the app's private
 * "wukong" directory, which getStoragePath names for both writing and reading. show only starts
 * the thread, unpack does the blocking work, and any failure inside it is logged instead of being
 * thrown to the caller.
 */
package com.qihoo.gamecenter.sdk.wukong.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The image pack named by the cloud settings (img_zip): downloaded and unpacked into the storage
 * path, where the gift icons are read from.
 */
public class ToastHelper {
	public static String getStoragePath(Context context) {
		return new File(context.getFilesDir(), "wukong").getAbsolutePath();
	}

	/** Starts the download of the image pack; an empty URL does nothing. */
	public static void show(final Context context, final String imgZipUrl) {
		if (TextUtils.isEmpty(imgZipUrl)) {
			return;
		}
		// The network and file work must stay off the caller's thread, so each call gets its own
		// plain thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					unpack(context, imgZipUrl);
				} catch (Throwable e) {
					Logger.error("ToastHelper", "image pack error: ", e);
				}
			}
		}).start();
	}

	static void unpack(Context context, String imgZipUrl) throws Exception {
		File dir = new File(getStoragePath(context));
		HttpURLConnection conn = (HttpURLConnection) new URL(imgZipUrl).openConnection();
		try {
			ZipInputStream zip = new ZipInputStream(conn.getInputStream());
			ZipEntry entry;
			byte[] b = new byte[4096];
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(dir, entry.getName());
				// Directory entries are skipped because parent folders are made for each file. An
				// entry whose canonical path does not lie under the storage directory, such as
				// "../x", is skipped too.
				if (entry.isDirectory() || !file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				int n;
				// Each entry is copied in 4 KB chunks until read reports the end of that entry.
				while ((n = zip.read(b)) > 0) {
					out.write(b, 0, n);
				}
				out.close();
			}
			zip.close();
		} finally {
			conn.disconnect();
		}
	}
}
