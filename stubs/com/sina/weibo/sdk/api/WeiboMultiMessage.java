package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for the Weibo SDK (not served): what a share hands to Weibo. */
public class WeiboMultiMessage {
	/**
	 * Plain fields here; the SDK's class holds TextObject and ImageObject instead.
	 */
	public String text, url;
	public Bitmap image;
}
