// Stand-in for the app-store updater library (outside code): asks the update path of the local server stand-in for this app's newest version and downloads the package file it names.
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
	private static final String TAG = "UpdateManager";
	private static boolean debug;
	private static int testMode;

	public interface CheckUpdateListener {
		void onResult(boolean success, Bundle data);
	}

	public interface DownloadListener {
		void onDownloadStart(AppInfo info);

		void onDownloadProgress(AppInfo info, long progress, long total);

		void onDownloadCompleted(AppInfo info, boolean success, Bundle data);
	}

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static void setTestMode(int mode) {
		testMode = mode;
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (conn.getResponseCode() != 200) {
			conn.disconnect();
			throw new UpdateError(conn.getResponseCode());
		}
		return conn;
	}

	/** Answers on a worker thread; the bundle holds "UpdateInfo" on success, "error_code" on failure. */
	public static void checkUpdate(final Context context, final CheckUpdateListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle data = new Bundle();
				try {
					PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					String url = System.getProperty("server.support") + "/appstore/update?pname="
							+ context.getPackageName() + "&vc=" + pi.versionCode + "&test=" + testMode;
					HttpURLConnection conn = open(url);
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					copy(conn.getInputStream(), buf, null, null, 0);
					conn.disconnect();
					JSONObject json = new JSONObject(buf.toString("UTF-8"));
					AppInfo info = new AppInfo();
					info.versionCode = json.getInt("vc");
					info.downloadUrl = json.optString("url");
					info.isNewVersion = info.versionCode > pi.versionCode;
					info.isPatchUpdate = json.optBoolean("patch", false);
					if (debug) {
						Log.d(TAG, "check: " + info);
					}
					data.putParcelable("UpdateInfo", info);
					listener.onResult(true, data);
				} catch (Exception e) {
					Log.e(TAG, "check failed", e);
					data.putInt("error_code", errorCode(e));
					listener.onResult(false, data);
				}
			}
		}).start();
	}

	/** Downloads the package on a worker thread; when install is set, hands the file to the installer. */
	public static boolean doUpdate(final Context context, final AppInfo info, final boolean install,
			final boolean reportProgress, final DownloadListener listener) {
		if (info == null || info.downloadUrl == null || info.downloadUrl.length() == 0) {
			return false;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onDownloadStart(info);
				File file = new File(context.getCacheDir(), context.getPackageName() + "-" + info.versionCode + ".apk");
				try {
					HttpURLConnection conn = open(info.downloadUrl);
					OutputStream out = new FileOutputStream(file);
					try {
						copy(conn.getInputStream(), out, info, reportProgress ? listener : null, conn.getContentLength());
					} finally {
						out.close();
						conn.disconnect();
					}
				} catch (Exception e) {
					Log.e(TAG, "download failed", e);
					file.delete();
					Bundle data = new Bundle();
					data.putInt("error_code", errorCode(e));
					listener.onDownloadCompleted(info, false, data);
					return;
				}
				listener.onDownloadCompleted(info, true, new Bundle());
				if (install) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}).start();
		return true;
	}

	/** The store app is not present here, so a patch update never starts. */
	public static boolean doPatchUpdate(Context context, AppInfo info) {
		return false;
	}

	private static void copy(InputStream in, OutputStream out, AppInfo info, DownloadListener listener, long total)
			throws Exception {
		byte[] b = new byte[8192];
		long done = 0;
		int n;
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
			done += n;
			if (listener != null) {
				listener.onDownloadProgress(info, done, total);
			}
		}
		in.close();
	}

	private static int errorCode(Exception e) {
		return e instanceof UpdateError ? ((UpdateError) e).status : -1;
	}

	private static class UpdateError extends Exception {
		final int status;

		UpdateError(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}
}
