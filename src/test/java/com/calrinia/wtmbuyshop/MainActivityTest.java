/*
 * Drives MainActivity under Robolectric through its web, share, file-picker, update and error
 * flows, asserting on the WebView shadow, dialogs, toasts and started intents. Each test gets a
 * fresh activity from start(). A tap is a shadow click followed by idling the main looper so
 * posted work runs. Share flows push data through the bridge, tap the share icon, then a dialog
 * row. A platform counts as installed only once install() adds its package.
 */
package com.calrinia.wtmbuyshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calrinia.bigmarket.R;
import com.calrinia.wtmbuyshop.utils.LoadingUtil;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * HOME must equal home_url, as the first assertion checks. ITEM is the second page used for
	 * history and as the share URL.
	 */
	private static final String HOME = "http://localhost:8080/", ITEM = HOME + "item";
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ShadowWebView web;
	private WebViewClient client;
	/**
	 * Every value the chooser callback receives, in order, including null for cancelled or
	 * rejected picks.
	 */
	private final List<Uri> answers = new ArrayList<>();

	@Before
	public void start() {
		// setup() runs the lifecycle through resume and makes the activity visible, so the
		// WebView, its client and the menu button exist before any test body.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		web = shadowOf(activity.mWebView);
		client = web.getWebViewClient();
	}

	/** The loading dialogs are static: they must not outlive the test's screen. */
	@After
	public void hideLoadingDialogs() {
		LoadingUtil.hideLoadingDialog();
		LoadingUtil.hideWeiXinLoadingDialog();
	}

	/**
	 * Always acts on the most recent dialog; the click runs its listener synchronously, and idling
	 * then runs whatever it posted.
	 */
	private void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Pops the next started intent, so each call consumes one; it is null when nothing was
	 * started.
	 */
	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Only packageName and versionCode are set; the WeChat timeline test uses versionCode to land
	 * on either side of the version check.
	 */
	private void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	private void share(int id) {
		share(null, id);
	}

	/**
	 * In the one-argument form imgUrl is null, yet the Weibo test still finds an image attached.
	 */
	private void share(String imgUrl, int id) {
		activity.share(imgUrl, "标题", "内容", ITEM);
		activity.mIvShare.performClick();
		clickInDialog(id);
	}

	/**
	 * Calls the chooser as the WebView would for an image input with no capture hint; each answer
	 * lands in answers.
	 */
	private void openFileChooser() {
		web.getWebChromeClient().openFileChooser(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				answers.add(value);
			}
		}, "image/*", "");
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The media provider and a mounted SD card let the camera capture go to external storage.
	 * After following ITEM and recreating, the new screen loads ITEM and still delivers the camera
	 * result to the callback opened before recreation. That result is the EXTRA_OUTPUT Uri under
	 * the external cache's image folder.
	 */
	@Test
	public void launchLoadsHomeAndKeepsStateOnRecreation() {
		assertEquals(HOME, web.getLastLoadedUrl());
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openFileChooser();
		clickInDialog(R.id.btn_camera);
		Intent camera = started();
		client.shouldOverrideUrlLoading(activity.mWebView, ITEM);
		activity = controller.recreate().get();
		assertEquals(ITEM, shadowOf(activity.mWebView).getLastLoadedUrl());
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT)), answers);
		assertTrue(answers.get(0).getPath().startsWith(activity.getExternalCacheDir() + "/image/"));
	}

	@Test
	public void menuButtonTogglesBarWithHistoryIcons() {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The menu is the decor's last child because MenuController adds it after the content.
		TextView menu = (TextView) decor.getChildAt(decor.getChildCount() - 1);
		// With HOME then ITEM in history, the first tap shows the bar with these icon resources
		// and the second hides it. Destroying the activity takes the menu off the decor.
		web.pushEntryToHistory(HOME);
		web.pushEntryToHistory(ITEM);
		menu.performClick();
		assertEquals(View.VISIBLE, activity.mLayoutBottomBar.getVisibility());
		assertEquals(R.drawable.selector_back_press, shadowOf(activity.mIvBack.getDrawable()).getCreatedFromResId());
		assertEquals(R.mipmap.icon_forward, shadowOf(activity.mIvForWord.getDrawable()).getCreatedFromResId());
		menu.performClick();
		assertEquals(View.GONE, activity.mLayoutBottomBar.getVisibility());
		controller.destroy();
		assertNull(menu.getParent());
	}

	@Test
	public void barActsOnWebViewAndHidesErrorPage() {
		web.pushEntryToHistory(HOME);
		web.pushEntryToHistory(ITEM);
		// A load error hides the WebView. Going back hides the error page and shows the WebView
		// again, and each bar button makes exactly one WebView call.
		client.onReceivedError(activity.mWebView, -2, "", ITEM);
		activity.mIvBack.performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.errorpage).getVisibility());
		assertEquals(View.VISIBLE, activity.mWebView.getVisibility());
		activity.mIvRefresh.performClick();
		activity.mIvForWord.performClick();
		assertEquals(1, web.getGoBackInvocations());
		assertEquals(1, web.getReloadInvocations());
		assertEquals(1, web.getGoForwardInvocations());
	}

	/**
	 * Page start shows the loading dialog and finish hides it. The share icon appears only when
	 * the bridge delivered data during that page. After a progress of 0, the next finish hides it
	 * and mTitle is null, so share data does not carry over to the next page.
	 */
	@Test
	public void pageLoadShowsDialogAndShareIconOnlyWithShareData() {
		client.onPageStarted(activity.mWebView, HOME, null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		((MainActivity) web.getJavascriptInterface("app")).share("", "标题", "内容", ITEM);
		client.onPageFinished(activity.mWebView, HOME);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, activity.mIvShare.getVisibility());
		web.getWebChromeClient().onProgressChanged(activity.mWebView, 0);
		client.onPageFinished(activity.mWebView, HOME);
		assertEquals(View.GONE, activity.mIvShare.getVisibility());
		assertNull(activity.mTitle);
	}

	@Test
	public void shareDialogNeedsShareUrl() {
		// Without bridge data, a tap only toasts and opens no dialog. With data the dialog opens
		// and its cancel button dismisses it.
		activity.mIvShare.performClick();
		assertEquals("暂无法分享", toast());
		assertNull(ShadowDialog.getLatestDialog());
		share(R.id.btn_share_cancel);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void weixinChatSendsContentOrSaysNotInstalled() throws Exception {
		// The first try fails with a toast because WeChat is not installed.
		share(R.id.layout_weixin);
		assertEquals("未安装微信，无法分享", toast());
		install(WXAPIFactory.PACKAGE, 0);
		// With WeChat installed and a 300×200 PNG as image, the bridge's title arrives as the
		// message title and the thumbnail keeps its 300 width. Loading the image is asynchronous,
		// so the intent is polled for up to about 3 s.
		File image = new File(activity.getCacheDir(), "a.png");
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
		share("file://" + image, R.id.layout_weixin);
		Intent sent = null;
		for (int i = 0; i < 30 && (sent = started()) == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(WXAPIFactory.PACKAGE, sent.getPackage());
		assertEquals("标题", sent.getStringExtra("_wxobject_title"));
		assertEquals(ITEM, sent.getStringExtra("_wxobject_webpageUrl"));
		assertEquals(0, sent.getIntExtra("_wxapi_scene", -1));
		assertEquals(300, sent.<Bitmap>getParcelableExtra("_wxobject_thumb").getWidth());
	}

	@Test
	public void weixinTimelineNeedsNewEnoughWeixin() {
		// With the lower versionCode the timeline share only toasts and starts nothing. One above
		// it sends with scene 1.
		install(WXAPIFactory.PACKAGE, 0x21020000);
		share(R.id.layout_weixinfriend);
		assertEquals("当前微信版本不支持朋友圈分享", toast());
		assertNull(started());
		install(WXAPIFactory.PACKAGE, 0x21020001);
		share(R.id.layout_weixinfriend);
		assertEquals(1, started().getIntExtra("_wxapi_scene", -1));
	}

	@Test
	public void qqAndQzoneShareOrFail() {
		// Without QQ installed the listener reports failure. Once it is installed, the Qzone share
		// reports success, targets qzone and carries shareUrl as targetUrl.
		share(R.id.layout_QQ);
		assertEquals("分享失败", toast());
		install("com.tencent.mobileqq", 1);
		share(R.id.layout_qzone);
		assertEquals("分享成功", toast());
		Intent sent = started();
		assertEquals("qzone", sent.getStringExtra("_qq_share_to"));
		assertEquals(ITEM, sent.getStringExtra("targetUrl"));
	}

	@Test
	public void weiboGetsTextUrlAndImage() {
		// The text is subTitle and content joined by a space. Once the screen pauses and resumes,
		// the latest dialog is no longer showing.
		install(WeiboShareSDK.PACKAGE, 1);
		share(R.id.layout_sina);
		Intent sent = started();
		assertEquals("标题 内容", sent.getStringExtra("_weibo_text"));
		assertEquals(ITEM, sent.getStringExtra("_weibo_url"));
		assertNotNull(sent.getParcelableExtra("_weibo_image"));
		controller.pause().resume();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void shareResultsShowToasts() {
		// Results arrive as new intents: each WeChat code and the Weibo error with its message get
		// their own toast. A success result started on WeiboShareCallbackActivity finishes that
		// activity at once and toasts success.
		controller.newIntent(new Intent().putExtra(WXAPIFactory.RESP_CODE, -2));
		assertEquals("分享已取消", toast());
		controller.newIntent(new Intent().putExtra(WXAPIFactory.RESP_CODE, -4));
		assertEquals("分享失败", toast());
		controller.newIntent(new Intent().putExtra(WeiboShareSDK.RESP_CODE, 2).putExtra(WeiboShareSDK.RESP_MSG, "no"));
		assertEquals("分享失败Error Message: no", toast());
		Intent result = new Intent(activity, WeiboShareCallbackActivity.class).putExtra(WeiboShareSDK.RESP_CODE, 0);
		assertTrue(Robolectric.buildActivity(WeiboShareCallbackActivity.class, result).setup().get().isFinishing());
		assertEquals("分享成功", toast());
	}

	@Test
	public void albumPickAnswersPngOrJpgPathElseNull() {
		openFileChooser();
		assertEquals("选择图片", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		for (String path : new String[] {"/sdcard/a.png", "/sdcard/a.gif"}) {
			clickInDialog(R.id.btn_photo);
			Intent pick = started();
			RoboCursor cursor = new RoboCursor();
			cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
			cursor.setResults(new Object[][] {{path}});
			Uri image = Uri.parse("content://album/1");
			shadowOf(activity.getContentResolver()).setCursor(image, cursor);
			shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
			openFileChooser();
		}
		assertEquals("上传的图片仅支持png或jpg格式", toast());
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(Uri.fromFile(new File("/sdcard/a.png")), null, null), answers);
	}

	@Test
	public void telLinkOpensCallDialog() {
		// A tel: link is intercepted and opens the call dialog with the number. Confirm starts
		// ACTION_CALL on the same Uri, and cancel closes the dialog.
		assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, "tel:10086"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("当前号码：\r\n10086", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
		clickInDialog(R.id.btn_confirm);
		assertEquals(new Intent(Intent.ACTION_CALL, Uri.parse("tel:10086")).toUri(0), started().toUri(0));
		clickInDialog(R.id.btn_cancel);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void outsideLinksOpenOutside() {
		// An upper-case .MP4 suffix still counts as an outside link: loading is overridden and an
		// ACTION_VIEW intent starts.
		assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, HOME + "a.MP4"));
		assertEquals(Intent.ACTION_VIEW, started().getAction());
	}

	@Test
	public void errorPageReloadsOnlyWithNetwork() {
		// The error hides the WebView. With no active network, the reload button only toasts, and
		// the reload count stays 0.
		client.onReceivedError(activity.mWebView, -2, "", ITEM);
		assertEquals(View.GONE, activity.mWebView.getVisibility());
		shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.findViewById(R.id.btn_network_error_reload).performClick();
		assertEquals("网络不可用，请检查网络设置", toast());
		assertEquals(0, web.getReloadInvocations());
	}

	@Test
	public void updatePromptShowsOnlyAnotherVersion() throws Exception {
		// The one-element array lets the server's lambda see each round's version.
		final String[] version = {"1.0"};
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		server.createContext("/update.json", exchange -> {
			byte[] json = ("{\"version\":\"" + version[0] + "\",\"size\":\"2M\",\"url\":\"" + HOME + "a.apk\"}").getBytes();
			exchange.sendResponseHeaders(200, json.length);
			exchange.getResponseBody().write(json);
			exchange.close();
		});
		server.start();
		try {
			// Each round builds a fresh activity and waits up to about 3 s for mAppUpdate. It then
			// plays a page finish, which is when the prompt appears. Serving 1.0 shows nothing and
			// serving 2.0 shows the prompt, so the installed versionName is 1.0. Confirm then
			// opens the served apk URL.
			for (String served : new String[] {"1.0", "2.0"}) {
				version[0] = served;
				start();
				for (int i = 0; i < 30 && activity.mAppUpdate == null; i++) {
					Thread.sleep(100);
					ShadowLooper.idleMainLooper();
				}
				client.onPageFinished(activity.mWebView, HOME);
				assertEquals(served.equals("2.0"), ShadowDialog.getLatestDialog() != null);
			}
			assertEquals("升级版本：2.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_version_name)).getText().toString());
			clickInDialog(R.id.btn_confirm);
			assertEquals(HOME + "a.apk", started().getDataString());
		} finally {
			// Stopping in finally frees port 8080 even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void finishBroadcastClosesScreen() {
		// Android hands a registered receiver the context that registered it; Robolectric hands it
		// the base context, so the broadcast is delivered here as Android does.
		Intent finish = new Intent("com.calrinia.action.finish");
		for (BroadcastReceiver receiver : shadowOf(activity.getApplication()).getReceiversForIntent(finish)) {
			receiver.onReceive(activity, finish);
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void avatarIsCachedAsJpeg() {
		// Whatever the source path, the avatar lands at avator_data/avator.png under the external
		// cache, and the file is not empty.
		Uri uri = activity.cacheAvatorToDisk("/sdcard/head.png", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		File file = new File(uri.getPath());
		assertEquals(new File(activity.getExternalCacheDir(), "avator_data/avator.png"), file);
		assertTrue(file.length() > 0);
	}

	/** The device's media scanner, which Android asks about a camera's output file below targetSdk 30. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers any method with the argument path as a file Uri under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Returning true marks the provider as loaded.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The remaining operations answer null or 0, so any query or change finds nothing.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
