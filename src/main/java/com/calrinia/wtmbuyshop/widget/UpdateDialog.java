/*
 * Update prompt on its own layout, which must also hold CallDialog's message and button ids. The
 * setters write text as given, so labels such as a version prefix come from the caller.
 */
package com.calrinia.wtmbuyshop.widget;

import android.content.Context;
import android.widget.TextView;

import com.calrinia.bigmarket.R;

/**
 * The update prompt: version and size above CallDialog's message and buttons.
 */
public class UpdateDialog extends CallDialog {
	public UpdateDialog(Context context) {
		super(context, R.layout.dialog_update);
	}

	public void setVersionName(String versionName) {
		((TextView) findViewById(R.id.tv_version_name)).setText(versionName);
	}

	public void setApkSize(String apkSize) {
		((TextView) findViewById(R.id.tv_apk_size)).setText(apkSize);
	}
}
