package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK (not served). It talks to the Weibo app, package PACKAGE, through
 * intents: registering succeeds only while the app is installed, a share starts an intent for that
 * package carrying the message, and the app's answer comes back as an intent with the extras
 * RESP_CODE and RESP_MSG.
 */
public class WeiboShareSDK {
	public static final String PACKAGE = "com.sina.weibo";
	public static final String RESP_CODE = "_weibo_resp_errcode";
	public static final String RESP_MSG = "_weibo_resp_errstr";

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				try {
					context.getPackageManager().getPackageInfo(PACKAGE, 0);
					return true;
				} catch (NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendRequest(Activity activity, WeiboMultiMessage message) {
				if (!registerApp()) {
					return false;
				}
				activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(PACKAGE).putExtra("_weibo_appkey", appKey)
						.putExtra("_weibo_text", message.text).putExtra("_weibo_url", message.url).putExtra("_weibo_image", message.image));
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (!intent.hasExtra(RESP_CODE)) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra(RESP_CODE, 0);
				resp.errMsg = intent.getStringExtra(RESP_MSG);
				handler.onResponse(resp);
				return true;
			}
		};
	}
}
