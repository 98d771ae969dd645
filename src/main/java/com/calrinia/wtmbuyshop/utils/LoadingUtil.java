/*
 * Keeps at most one dialog of each kind in a static slot. Each show first dismisses that slot's
 * previous dialog. Each hide dismisses the dialog if it is still showing and then clears the slot,
 * so repeated hides are harmless.
 */
package com.calrinia.wtmbuyshop.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * The page-loading dialog and the one shown while a share is handed to WeChat or Weibo.
 */
public class LoadingUtil {
	private static Dialog sLoadingDialog, sWeiXinLoadingDialog;

	public static void showLoadingDialog(Activity activity, boolean cancelable) {
		hideLoadingDialog();
		// Indeterminate and untitled; cancelable decides whether back can dismiss it.
		sLoadingDialog = ProgressDialog.show(activity, null, "加载中…", true, cancelable);
	}

	public static void hideLoadingDialog() {
		hide(sLoadingDialog);
		sLoadingDialog = null;
	}

	public static void showWeiXinLoadingDialog(Activity activity, boolean cancelable) {
		hideWeiXinLoadingDialog();
		sWeiXinLoadingDialog = ProgressDialog.show(activity, null, "正在分享…", true, cancelable);
	}

	public static void hideWeiXinLoadingDialog() {
		hide(sWeiXinLoadingDialog);
		sWeiXinLoadingDialog = null;
	}

	private static void hide(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
