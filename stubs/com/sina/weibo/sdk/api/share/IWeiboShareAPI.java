package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Stand-in for the Weibo SDK (not served); WeiboShareSDK makes it. */
public interface IWeiboShareAPI {
	boolean registerApp();

	/**
	 * The SDK's sendRequest takes a BaseRequest, not a bare message.
	 */
	boolean sendRequest(Activity activity, WeiboMultiMessage message);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
