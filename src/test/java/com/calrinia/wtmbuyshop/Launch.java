/*
 * Smoke run that prints rather than asserts. It builds whatever activity the launch intent names,
 * gives the update check time to finish and plays a page load through the WebView client. It then
 * dumps the visible text of the screen, any open dialog and the latest toast.
 */
package com.calrinia.wtmbuyshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: the manifest's launcher activity with its launcher intent.
 * The WebView loads nothing here, so the page's start and finish are reported to the client as the
 * WebView would; then what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest, so the class under test follows the manifest
		// rather than a fixed name.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		BaseActivity screen = (BaseActivity) Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// Polls up to 30 times at 100 ms, about 3 s, idling the main looper so the posted update
		// result can land. An unreachable update URL just lets the loop run out.
		for (int i = 0; i < 30 && screen.mAppUpdate == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		String url = shadowOf(screen.mWebView).getLastLoadedUrl();
		WebViewClient client = shadowOf(screen.mWebView).getWebViewClient();
		// Start comes before finish, as a real load reports them. This shows and then hides the
		// loading dialog, and lets a pending update prompt appear on finish.
		client.onPageStarted(screen.mWebView, url, null);
		client.onPageFinished(screen.mWebView, url);
		System.out.println(screen.getClass().getSimpleName() + " shows " + url + ", bottom bar shown: " + screen.mLayoutBottomBar.isShown());
		print("screen", screen.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			print("dialog", dialog.getWindow().getDecorView());
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Depth-first walk. Buttons are TextViews too, so labels such as the menu's print; isShown
	 * skips views under a hidden parent.
	 */
	private static void print(String where, View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println(where + ": " + ((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(where, ((ViewGroup) view).getChildAt(i));
		}
	}
}
