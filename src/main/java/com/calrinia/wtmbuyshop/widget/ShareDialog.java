/*
 * Share target picker. Each setter puts the caller's listener on one platform row or on the cancel
 * button, and nothing else handles the clicks.
 */
package com.calrinia.wtmbuyshop.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.calrinia.bigmarket.R;

public class ShareDialog extends Dialog {
	public ShareDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_share);
	}

	/**
	 * In the tests this row sends to a WeChat chat, scene 0.
	 */
	public void setOnWeixinClickListener(View.OnClickListener listener) {
		findViewById(R.id.layout_weixin).setOnClickListener(listener);
	}

	/**
	 * This row sends to the WeChat timeline, scene 1, and is refused when the installed WeChat is
	 * too old.
	 */
	public void setOnWeixinFriendClickListener(View.OnClickListener listener) {
		findViewById(R.id.layout_weixinfriend).setOnClickListener(listener);
	}

	public void setOnQQClickListener(View.OnClickListener listener) {
		findViewById(R.id.layout_QQ).setOnClickListener(listener);
	}

	public void setOnQzoneClickListener(View.OnClickListener listener) {
		findViewById(R.id.layout_qzone).setOnClickListener(listener);
	}

	/**
	 * This row goes to Weibo.
	 */
	public void setOnSinaClickListener(View.OnClickListener listener) {
		findViewById(R.id.layout_sina).setOnClickListener(listener);
	}

	/**
	 * Like the rows, it only runs the listener; the tests expect the dialog to be closed after it.
	 */
	public void setOnCancelClickListener(View.OnClickListener listener) {
		findViewById(R.id.btn_share_cancel).setOnClickListener(listener);
	}
}
