/*
 * Shares a ShareContent to QQ or Qzone through a Tencent instance made from the qq_app_id string
 * and bound to the given activity, with getInstance building a new helper on every call. Both
 * shares turn the content into the same Bundle and leave the outcome to the IUiListener.
 */
package com.calrinia.wtmbuyshop.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.calrinia.bigmarket.R;
import com.calrinia.wtmbuyshop.model.ShareContent;

public class QQShareUtil {
	private Activity mActivity;
	private Tencent mTencent;

	private QQShareUtil(Activity activity) {
		mActivity = activity;
		mTencent = Tencent.createInstance(activity.getString(R.string.qq_app_id), activity);
	}

	public static QQShareUtil getInstance(Activity activity) {
		return new QQShareUtil(activity);
	}

	public void shareToQQ(ShareContent content, IUiListener listener) {
		mTencent.shareToQQ(mActivity, toParams(content), listener);
	}

	public void shareToQzone(ShareContent content, IUiListener listener) {
		mTencent.shareToQzone(mActivity, toParams(content), listener);
	}

	/**
	 * subTitle becomes the shown title and title goes out as the app name. content, shareUrl and
	 * imageUrl map to summary, target and image.
	 */
	private Bundle toParams(ShareContent content) {
		Bundle params = new Bundle();
		params.putString(Tencent.TITLE, content.getSubTitle());
		params.putString(Tencent.SUMMARY, content.getContent());
		params.putString(Tencent.TARGET_URL, content.getShareUrl());
		params.putString(Tencent.IMAGE_URL, content.getImageUrl());
		params.putString(Tencent.APP_NAME, content.getTitle());
		return params;
	}
}
