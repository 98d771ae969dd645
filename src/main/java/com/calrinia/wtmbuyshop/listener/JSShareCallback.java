/*
 * MainActivity.share passes the bridge's four strings to onGetData unchanged and in order.
 */
package com.calrinia.wtmbuyshop.listener;

/**
 * Receives the share data that the page hands over through the JavaScript bridge.
 */
public interface JSShareCallback {
	void onGetData(String imgUrl,String title,String content,String shareUrl);
}
