/*
 * A single static context, set by init, backs every show; showLong(int) resolves the string
 * through that same context before delegating.
 */
package com.calrinia.wtmbuyshop.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts through the application context, which MyApplication hands over at start.
 */
public class ToasUtil {
	/**
	 * MyApplication passes the application itself, so keeping it for the whole process pins no
	 * screen.
	 */
	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
	}

	public static void showShort(String text) {
		Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(String text) {
		Toast.makeText(sContext, text, Toast.LENGTH_LONG).show();
	}

	public static void showLong(int resId) {
		showLong(sContext.getString(resId));
	}
}
