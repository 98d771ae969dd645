/*
 * Sends a ShareContent to WeChat through an IWXAPI made from the wx_app_id string, with getIntance
 * building a new one per call. The two shares differ only in scene, which the tests see as 0 for a
 * chat and 1 for the timeline. setWXEventHandler hands an incoming intent to the API, which
 * reports any result to the handler.
 */
package com.calrinia.wtmbuyshop.utils;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calrinia.bigmarket.R;
import com.calrinia.wtmbuyshop.model.ShareContent;

public class WXApiUtil {
	private IWXAPI mWxApi;

	private WXApiUtil(Context context) {
		mWxApi = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_app_id));
	}

	public static WXApiUtil getIntance(Context context) {
		return new WXApiUtil(context);
	}

	public IWXAPI getWxApi() {
		return mWxApi;
	}

	public void setWXEventHandler(Intent intent, IWXAPIEventHandler handler) {
		mWxApi.handleIntent(intent, handler);
	}

	/** To a chat. */
	public void shareToWX(ShareContent content) {
		share(content, SendMessageToWX.Req.WXSceneSession);
	}

	/** To the timeline. */
	public void shareToWXS(ShareContent content) {
		share(content, SendMessageToWX.Req.WXSceneTimeline);
	}

	/**
	 * subTitle is sent as the title and the bitmap as the thumbnail. imageUrl is never read here,
	 * so the caller must load the bitmap first.
	 */
	private void share(ShareContent content, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.title = content.getSubTitle();
		req.description = content.getContent();
		req.webpageUrl = content.getShareUrl();
		req.thumb = content.getBitmap();
		req.scene = scene;
		mWxApi.sendReq(req);
	}
}
