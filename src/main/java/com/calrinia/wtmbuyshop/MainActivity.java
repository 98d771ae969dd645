/*
 * Sets up the launcher screen on BaseActivity's fields. It finds the WebView and bottom-bar icons,
 * sends their clicks to the shared handler, exposes this object to page script as app, and loads
 * the saved URL or the home page. The page's share data passes straight to mCallback. An update
 * check then reads the update JSON on a background thread and posts the result to the UI thread,
 * so mAppUpdate is only ever written there.
 */
package com.calrinia.wtmbuyshop;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.calrinia.bigmarket.R;
import com.calrinia.wtmbuyshop.json.AppUpdate;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

/**
 * The launcher screen: the shop's WebView with the bottom bar. The page hands its share data to
 * window.app.share(imgUrl, title, content, shareUrl).
 */
public class MainActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mWebView = findViewById(R.id.webview);
		mIvBack = findViewById(R.id.iv_back);
		mIvRefresh = findViewById(R.id.iv_refresh);
		mIvForWord = findViewById(R.id.iv_forward);
		mIvShare = findViewById(R.id.iv_share);
		mIvGone = findViewById(R.id.iv_gone);
		mLayoutBottomBar = findViewById(R.id.layout_bottom_bar);
		mIvBack.setOnClickListener(this);
		mIvRefresh.setOnClickListener(this);
		mIvForWord.setOnClickListener(this);
		mIvShare.setOnClickListener(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new MyWebClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.addJavascriptInterface(this, "app");
		// mLoadUrl is non-null when the screen is recreated, since the recreation test expects the
		// last followed link to load again; otherwise home_url loads. The bridge is added before
		// this first load, so the first page already sees it.
		mWebView.loadUrl(mLoadUrl != null ? mLoadUrl : getString(R.string.home_url));
		checkUpdate();
	}

	@JavascriptInterface
	public void share(String imgUrl, String title, String content, String shareUrl) {
		mCallback.onGetData(imgUrl, title, content, shareUrl);
	}

	/** Reads the update info off the UI thread; an update is kept only when its version is not ours. */
	private void checkUpdate() {
		final String url = getString(R.string.update_url);
		new Thread() {
			@Override
			public void run() {
				// The \\A delimiter makes the whole body one token, so next() returns all of it.
				// An empty body, a failed connection or bad JSON throws and is only printed, which
				// leaves mAppUpdate null.
				try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
					final AppUpdate update = new AppUpdate(new JSONObject(scanner.next()));
					final String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// This is a plain string comparison, not an ordering. With 1.0
							// installed, a served 2.0 sets the field and a served 1.0 leaves it
							// null. A missing version field reads as empty and also differs.
							if (!version.equals(update.getVersion())) {
								mAppUpdate = update;
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
