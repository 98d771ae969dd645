package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK (not served): a web page shared to a chat or the timeline. */
public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		/**
		 * The WeChat SDK keeps these in Req.message, a WXMediaMessage, not on Req.
		 */
		public String title, description, webpageUrl;
		public Bitmap thumb;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putString("_wxobject_title", title);
			bundle.putString("_wxobject_description", description);
			bundle.putString("_wxobject_webpageUrl", webpageUrl);
			bundle.putParcelable("_wxobject_thumb", thumb);
			bundle.putInt("_wxapi_scene", scene);
		}
	}
}
