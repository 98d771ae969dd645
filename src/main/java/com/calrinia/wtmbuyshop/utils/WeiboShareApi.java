/*
 * Sends a ShareContent to Weibo through an API made from the weibo_app_key string and bound to one
 * activity; getInstance builds a new one per call.
 */
package com.calrinia.wtmbuyshop.utils;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.calrinia.bigmarket.R;
import com.calrinia.wtmbuyshop.model.ShareContent;

public class WeiboShareApi {
	private Activity mActivity;
	private IWeiboShareAPI mWeiboShareApi;

	private WeiboShareApi(Activity activity) {
		mActivity = activity;
		mWeiboShareApi = WeiboShareSDK.createWeiboAPI(activity, activity.getString(R.string.weibo_app_key));
	}

	public static WeiboShareApi getInstance(Activity activity) {
		return new WeiboShareApi(activity);
	}

	public void registerApp() {
		mWeiboShareApi.registerApp();
	}

	public IWeiboShareAPI getWeiboShareApi() {
		return mWeiboShareApi;
	}

	public void shareToWeibo(ShareContent content) {
		WeiboMultiMessage message = new WeiboMultiMessage();
		// Joins the two with one space: 标题 and 内容 give 标题 内容. A null part is written as the word
		// null.
		message.text = content.getSubTitle() + " " + content.getContent();
		message.url = content.getShareUrl();
		message.image = content.getBitmap();
		mWeiboShareApi.sendRequest(mActivity, message);
	}
}
