/*
 * Stateless helpers that query storage and connectivity at call time.
 */
package com.calrinia.wtmbuyshop.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

public class Util {
	public static boolean isSdcardAvailable() {
		// Only the plain mounted state counts; read-only or removed media gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The app's cache folder on the SD card, or the internal one when there is none. */
	public static String getCachePath(Context context) {
		File dir = context.getExternalCacheDir();
		return (dir != null ? dir : context.getCacheDir()).getPath();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the info is null and the result is false. The error-page test
		// relies on this to block a reload.
		return info != null && info.isConnected();
	}
}
