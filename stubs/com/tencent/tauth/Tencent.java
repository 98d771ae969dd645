package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK (not served). A share needs the QQ app, package PACKAGE: without it the
 * listener gets onError; with it an intent for that package carries the params and the listener
 * gets onComplete.
 */
public class Tencent {
	public static final String PACKAGE = "com.tencent.mobileqq";
	public static final String TITLE = "title", SUMMARY = "summary", TARGET_URL = "targetUrl", IMAGE_URL = "imageUrl", APP_NAME = "appName";
	private String mAppId;
	private Context mContext;

	private Tencent(String appId, Context context) {
		mAppId = appId;
		mContext = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(activity, params, listener, "qq");
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(activity, params, listener, "qzone");
	}

	private void share(Activity activity, Bundle params, IUiListener listener, String target) {
		try {
			mContext.getPackageManager().getPackageInfo(PACKAGE, 0);
		} catch (NameNotFoundException e) {
			listener.onError(new UiError(-1, "QQ is not installed"));
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(PACKAGE).putExtras(params)
				.putExtra("_qq_appid", mAppId).putExtra("_qq_share_to", target));
		// Fires at once with null; the QQ SDK reports the result only after QQ returns.
		listener.onComplete(null);
	}
}
