/*
 * Caches the Wukong notice image under the app cache directory in "imgcache_wukong", named by a
 * hash of the URL plus ".dat". preloadImage returns at once if the cached file exists. Otherwise a
 * background thread downloads the image to a file with a random UUID name. Back on the caller's
 * handler thread, that file is renamed to the hashed name, replacing any older file.
 * getCachedImagePath returns the hashed path only when the file exists and an empty string
 * otherwise, which WuKongIconView uses to choose its fallback.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.net.HttpDownloader;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;

import java.io.File;
import java.util.UUID;

public class WuKongImageCache {

	public static void preloadImage(final Context context, final String url) {
		if(context == null) {
			return;
		}
		if( TextUtils.isEmpty(url) ) {
			return;
		}
		
		String path = getCachedImagePath(context, url);
		if( !TextUtils.isEmpty(path) ) {
			return;
		}
		
		// Created on the calling thread, so the rename runs there rather than on the download
		// thread; the caller's thread must have a Looper.
		final Handler handler = new Handler();
		new Thread( new Runnable() {
			public void run() {
				
				// Downloading under a random name keeps a partly written file from appearing under
				// the final name that getCachedImagePath checks.
				final String currentPath = downloadImage(context, url);
				
				handler.post( new Runnable() {
					public void run() {
						if( !TextUtils.isEmpty(currentPath) ) {
							String finalPath = buildImagePath(context, url);
							replaceImageFile(context, currentPath, finalPath);
						}
					}
				} );

			}
		} ).start();
	}
	

	protected static String getCachedImagePath(Context context, String url) {
		if(context == null) {
			return "";
		}
		if( TextUtils.isEmpty(url) ) {
			return "";
		}

		String path = buildImagePath(context, url);
		if( (new File(path)).exists() ) {
			SdkLogger.log("DownloadImage", "exists[" + path + "]");

			return path;
		}
		
		return "";
	}
	
	
	static void replaceImageFile(Context context, String currentPath, String finalPath) {
		if(context == null) {
			return;
		}
		if( TextUtils.isEmpty(currentPath) ) {
			return;
		}
		if( TextUtils.isEmpty(finalPath) ) {
			return;
		}
		
		File file = new File(finalPath);
		// Any old file is deleted first so renameTo can take the final name; the results of both
		// are only logged, and a failed rename leaves the temporary file in place.
		if( file.exists() ) {
			SdkLogger.log("DownloadImage", "delete return " + file.delete() + "[" + finalPath + "]");
		}
		SdkLogger.log("DownloadImage", "rename return " + (new File(currentPath)).renameTo(new File(finalPath)) + "[" + finalPath + "]");
	}
	
	
	static String downloadImage(Context context, String url) {
		if(context == null) {
			return null;
		}
		if( TextUtils.isEmpty(url) ) {
			return null;
		}
		
		String filename = UUID.randomUUID().toString() + ".dat";
		
		String dir = getCacheDirPath(context);
		(new File(dir)).mkdirs();
		String savePath = dir + filename;
		
		File file = new File(savePath);
		if( file.exists() ) {
			file.delete();
		}
		SdkLogger.log("DownloadImage", "begin download image[url=" + url + "]");
		boolean ret = HttpDownloader.getInstance(context).download(url, savePath);
		SdkLogger.log("DownloadImage", "download image return " + ret + "[savePath=" + savePath + "]");
		
		// A failed download deletes the partial file and returns null, so preloadImage skips the
		// rename.
		if( !ret ) {
			file.delete();
			return null;
		}
		return savePath;
	}
	
	
	static String buildImagePath(Context context, String url) {
		if(context == null) {
			return "";
		}
		if( TextUtils.isEmpty(url) ) {
			return "";
		}
		
		// The same URL always maps to the same path, so the preload and the later lookup agree.
		String md5 = HashUtil.hash(url);
		String path = getCacheDirPath(context) + md5 + ".dat";
		
		return path;
	}
	
	
	private static String getCacheDirPath(Context context) {
		if(context == null) {
			return "";
		}

		// The path ends with a separator, so file names are appended directly by callers.
		String path = context.getCacheDir() + File.separator + "imgcache_wukong" + File.separator;
		
		return path;
	}
	
	
}
