/*
 * onReceive ignores the intent and casts the context, so it works only when the delivering context
 * is an Activity; any other context throws ClassCastException.
 */
package com.calrinia.wtmbuyshop.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the activity that registered it.
 */
public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		((Activity) context).finish();
	}
}
