/*
 * Base screen for the app's web pages. Subclasses supply mWebView, the bottom-bar images and the
 * error view. MyWebClient and MyWebChromeClient react to page events by updating the share icon,
 * the bottom bar, the loading dialog and the error page. Page scripts push share data through
 * mCallback; the share icon opens ShareDialog, whose options go through shareEventClick to the WX,
 * QQ or Weibo helpers. A page file input opens a photo/camera chooser, and onActivityResult hands
 * the chosen file back through the static mUploadMessage callback, while headPath and mLoadUrl
 * survive recreation via onSaveInstanceState and onCreate.
 */
package com.calrinia.wtmbuyshop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.calrinia.bigmarket.R;
import com.calrinia.wtmbuyshop.json.AppUpdate;
import com.calrinia.wtmbuyshop.listener.ClickListener;
import com.calrinia.wtmbuyshop.listener.JSShareCallback;
import com.calrinia.wtmbuyshop.manager.MenuController;
import com.calrinia.wtmbuyshop.model.ShareContent;
import com.calrinia.wtmbuyshop.receiver.MyReceiver;
import com.calrinia.wtmbuyshop.utils.ImageUtil;
import com.calrinia.wtmbuyshop.utils.LoadingUtil;
import com.calrinia.wtmbuyshop.utils.QQShareUtil;
import com.calrinia.wtmbuyshop.utils.ToasUtil;
import com.calrinia.wtmbuyshop.utils.Util;
import com.calrinia.wtmbuyshop.utils.WXApiUtil;
import com.calrinia.wtmbuyshop.utils.WeiboShareApi;
import com.calrinia.wtmbuyshop.widget.CallDialog;
import com.calrinia.wtmbuyshop.widget.ChooseHeadIconDialog;
import com.calrinia.wtmbuyshop.widget.ShareDialog;
import com.calrinia.wtmbuyshop.widget.UpdateDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Serves as the one click handler for the bottom bar and for every share dialog option, and as the
 * response target passed to handleWeiboResponse.
 */
public class BaseActivity extends Activity implements OnClickListener ,IWeiboHandler.Response{
	/**
	 * Path of the file the camera writes to; onActivityResult turns it into the upload Uri, so it
	 * is kept in the saved state in case the activity is recreated while the camera is open.
	 */
	private String headPath="";

	private ChooseHeadIconDialog mDialogChoose;
	private ShareDialog mShareDialog;
	private MenuController mMenuController;

	public  WebView mWebView;
	public  ImageView mIvBack,mIvRefresh,mIvForWord,mIvShare,mIvGone;
	public  View mLayoutBottomBar;
	public  String mTitle,mContent,mImageUrl,mShareUrl,mLoadUrl;
	public AppUpdate mAppUpdate;
	/**
	 * Set when showUpdateDialog runs, so later page loads never show the dialog again.
	 */
	private boolean isUpdateDialogShowed;
	/**
	 * Tells a dismissal by a chooser option apart from a back or outside-tap dismissal; only the
	 * latter answers the upload callback with null.
	 */
	private boolean isClickToDialogDismiss = false;
	/**
	 * Flipped by the menu; updateBottomBarStatus refreshes the icons only while the bar is
	 * showing.
	 */
	public boolean isNeedShowBottomBar = false;

	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int RESULT_PHOTOCAMERA = 21;
	public static final int RESULT_PHOTOALBUM = 22;
	private static final int REQUESTCODE_TO_CLIP = 2;
	/**
	 * Pending file-chooser callback; setValueCallback answers it and clears it, so each request
	 * gets one answer. Being static, it is shared by all instances of this class and its
	 * subclasses.
	 */
	public static ValueCallback<Uri> mUploadMessage;
	public View mErrorView = null;

	/**
	 * Receives share data from the page; the values stay until the next page load clears them, and
	 * updateShareStatus shows the share icon only when shareUrl has non-blank text.
	 */
	public JSShareCallback mCallback = new JSShareCallback() {

		@Override
		public void onGetData(String imgUrl,String title,String content,String shareUrl) {
			mImageUrl = imgUrl;
			mTitle = title;
			mContent = content;
			mShareUrl = shareUrl;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeiboShareApi.getInstance(this).registerApp();
		if (savedInstanceState!=null) {
			WeiboShareApi.getInstance(this).getWeiboShareApi().handleWeiboResponse(getIntent(), this);
			headPath = savedInstanceState.getString("headPath");
			mLoadUrl = savedInstanceState.getString("loadurl");
		}
		register();
		initMenuController();
	}

	/**
	 * Each menu click flips isNeedShowBottomBar; on showing the bar, back and forward use the
	 * pressed selector when history allows and the plain icon otherwise. The listener dereferences
	 * mLayoutBottomBar, so a subclass must set it before the menu is clicked.
	 */
	private void initMenuController(){
		mMenuController = new MenuController(this,new ClickListener(){
			@Override
			public void onClick() {
				isNeedShowBottomBar = !isNeedShowBottomBar;
				if (isNeedShowBottomBar) {
					mLayoutBottomBar.setVisibility(View.VISIBLE);
					if (mWebView!=null&&mWebView.canGoBack()) {
						mIvBack.setImageResource(R.drawable.selector_back_press);
					}else{
						mIvBack.setImageResource(R.mipmap.icon_back);
					}
					if (mWebView!=null&&mWebView.canGoForward()) {
						mIvForWord.setImageResource(R.drawable.selector_forward_press);
					}else{
						mIvForWord.setImageResource(R.mipmap.icon_forward);
					}
				}else {
					mLayoutBottomBar.setVisibility(View.GONE);
				}
			}
		});
		mMenuController.showMenu();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		WeiboShareApi.getInstance(this).getWeiboShareApi().handleWeiboResponse(intent, this);
		setIntent(intent);
		WXApiUtil.getIntance(this).setWXEventHandler(getIntent(),iwxapiEventHandler);
	}



	private MyReceiver receiver;
	/**
	 * Unregisters any earlier receiver first, so repeated calls never leave two registered.
	 */
	private void register(){
		unregistReceiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.calrinia.action.finish");
		receiver=new MyReceiver();
		registerReceiver(receiver, intentFilter);
	}
	private void unregistReceiver(){
		if (receiver!=null) {
			unregisterReceiver(receiver);
			receiver=null;
		}
	}

	@Override
	protected void onDestroy() {
		unregistReceiver();
		if (mMenuController!=null) {
			mMenuController.hideWarning();
			mMenuController = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:{
				hideErrorPage();
				if (mWebView!=null&&mWebView.canGoBack()) {
					mWebView.goBack();
					if (!mWebView.canGoBack()) {
						mIvBack.setImageResource(R.mipmap.icon_back);
					}
				}
				break;}
			case R.id.iv_refresh:{
				hideErrorPage();
				if (mWebView!=null) {
					mWebView.reload();
				}
				break;}
			case R.id.iv_forward:{
				hideErrorPage();
				if (mWebView!=null&&mWebView.canGoForward()) {
					mWebView.goForward();
					if (!mWebView.canGoForward()) {
						mIvForWord.setImageResource(R.mipmap.icon_forward);
					}
				}
				break;}
			default:{shareEventClick(v);
				break;}
		}
	}

	/**
	 * No option does anything unless mShareUrl has non-blank text; otherwise a toast says sharing
	 * is unavailable. The dialog is built once and reused, with this activity as every option's
	 * listener, so its clicks come back here; the option cases use mShareDialog directly because
	 * they can only come from that dialog.
	 */
	private void shareEventClick(View v) {
		if (mShareUrl!=null&&!TextUtils.isEmpty(mShareUrl.trim())) {
			switch (v.getId()) {
				case R.id.iv_share:{if (mShareDialog==null) {
					mShareDialog = new ShareDialog(this);
					mShareDialog.setOnWeixinClickListener(this);
					mShareDialog.setOnWeixinFriendClickListener(this);
					mShareDialog.setOnQQClickListener(this);
					mShareDialog.setOnQzoneClickListener(this);
					mShareDialog.setOnSinaClickListener(this);
					mShareDialog.setOnCancelClickListener(this);
					}
				mShareDialog.show();
				break;
				}
				case R.id.layout_weixin:{
					mShareDialog.dismiss();
					if (!WXApiUtil.getIntance(this).getWxApi().isWXAppInstalled()) {
						ToasUtil.showShort("未安装微信，无法分享");
					}else{
						loadImageToShare(R.id.layout_weixin);
					}
					break;
					}

				case R.id.layout_weixinfriend:{
					mShareDialog.dismiss();
					if (!WXApiUtil.getIntance(this).getWxApi().isWXAppInstalled()) {
						ToasUtil.showShort("未安装微信，无法分享");
					}else{
						// Sharing through layout_weixinfriend needs getWXAppSupportAPI() of at
						// least 0x21020001; a lower value gets a toast and no share.
						if (WXApiUtil.getIntance(this).getWxApi().getWXAppSupportAPI()<0x21020001) {
							ToasUtil.showLong("当前微信版本不支持朋友圈分享");
						}else{
							loadImageToShare(R.id.layout_weixinfriend);
						}
					}
					break;}

				// QQ and Qzone take the image URL inside ShareContent, so they skip
				// loadImageToShare; their results come back to listener.
				case R.id.layout_QQ:{mShareDialog.dismiss();
					QQShareUtil.getInstance(this).shareToQQ(getShareContent(), listener);
					break;}

				case R.id.layout_qzone:{mShareDialog.dismiss();
					QQShareUtil.getInstance(this).shareToQzone(getShareContent(), listener);
					break;
					}

				case R.id.layout_sina:{mShareDialog.dismiss();
					WeiboShareApi.getInstance(this).registerApp();
					loadImageToShare(R.id.layout_sina);
					break;}

				case R.id.btn_share_cancel:{mShareDialog.dismiss();break;}
				default:break;
			}
		}else{
			ToasUtil.showLong("暂无法分享");
		}
	}

	/**
	 * Shows the loading dialog, which onResume hides, then builds the content. If mImageUrl is
	 * set, the image is loaded through ImageUtil; success, failure and cancel all end in
	 * shareWithBitmap, with null meaning the launcher icon.
	 */
	private void loadImageToShare(final int id) {
		LoadingUtil.showWeiXinLoadingDialog(this, true);
		final ShareContent content = getShareContent();
		// displayImageWithListener takes a view, so a new ImageView is made when mIvGone is not
		// set.
		ImageView imageView = mIvGone==null?new ImageView(this):mIvGone;
	if (mImageUrl!=null&&!TextUtils.isEmpty(mImageUrl.trim())) {
			ImageUtil.getInstance().displayImageWithListener(imageView, mImageUrl, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					shareWithBitmap(content,null,id);

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					Bitmap bmp;
					if (loadedImage!=null) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int quality = 100;
						loadedImage.compress(CompressFormat.JPEG, quality, baos);
						// Integer division, so the loop continues while the JPEG is 33 KB or more
						// (33,792 bytes and up). Quality goes 100, 100, 95, 90 and so on, dropping
						// 5 per pass, and the loop stops once it reaches 0, keeping the last bytes.
						while (baos.toByteArray().length/1024>32) {
							if (quality>0) {
								baos.reset();
								loadedImage.compress(CompressFormat.JPEG, quality, baos);
								quality-=5;
							}else{
								break;
							}
						}
						// Decoding the shrunk bytes gives a Bitmap that carries the JPEG quality
						// loss; e.g. a 200 KB first encode is re-encoded at falling quality until
						// it is under 33 KB or the quality runs out.
						ByteArrayInputStream isBm=new ByteArrayInputStream(baos.toByteArray());
						bmp=BitmapFactory.decodeStream(isBm, null, null);

					}else{
						bmp=null;
					}
					shareWithBitmap(content,bmp,id);

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					shareWithBitmap(content,null,id);

				}
			});
		}else{
			shareWithBitmap(content, null,id);
		}


	}

	/**
	 * A null bitmap falls back to the launcher icon, so every share carries an image; ids other
	 * than the three image-based options do nothing here.
	 */
	private void shareWithBitmap(ShareContent content,Bitmap bmp,int id){
		Bitmap img = bmp==null? BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher):bmp;
		content.setBitmap(img);
		if (id==R.id.layout_weixin) {
			WXApiUtil.getIntance(this).shareToWX(content);
		}else if(id==R.id.layout_weixinfriend){
			WXApiUtil.getIntance(this).shareToWXS(content);
		}else if (id==R.id.layout_sina) {
			WeiboShareApi.getInstance(this).shareToWeibo(content);
		}
	}

	/**
	 * The title is always the app name, and the subtitle and content fall back to it when mTitle
	 * or mContent is blank. The image URL is set only when non-blank, while the share URL is
	 * copied as is, since shareEventClick has already checked it.
	 */
	private ShareContent getShareContent(){
		ShareContent content = new ShareContent();
		content.setTitle(getResources().getString(R.string.app_name));
		if (mTitle!=null&&!TextUtils.isEmpty(mTitle.trim())) {
			content.setSubTitle(mTitle);
		}else{
			content.setSubTitle(getResources().getString(R.string.app_name));
		}
		if (mContent!=null&&!TextUtils.isEmpty(mContent.trim())) {
			content.setContent(mContent);
		}else{
			content.setContent(getResources().getString(R.string.app_name));
		}
		content.setImg(R.mipmap.ic_launcher);
		if (mImageUrl!=null&&!TextUtils.isEmpty(mImageUrl.trim())) {
			content.setImageUrl(mImageUrl);
		}
		content.setShareUrl(mShareUrl);
		return content;
	}




	/**
	 * Maps the WX result to a toast: OK means success, user cancel means cancel, and auth denied
	 * or any other code means failure. Incoming requests are ignored.
	 */
	private IWXAPIEventHandler iwxapiEventHandler=new IWXAPIEventHandler() {

		@Override
		public void onResp(BaseResp resp) {
			int result;
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					result = R.string.s_sharesuccess;
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					result = R.string.s_sharecancel;
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					result = R.string.s_sharefail;
					break;
				default:
					result = R.string.s_sharefail;
					break;
			}
			ToasUtil.showLong( result);
		}

		@Override
		public void onReq(BaseReq req) {
			switch (req.getType()) {
				default:
					break;
			}
		}
	};

	/**
	 * Results of QQ and Qzone shares; each toast is posted with runOnUiThread so it runs on the
	 * main thread whatever thread calls back.
	 */
	private IUiListener listener=new IUiListener() {

		@Override
		public void onCancel() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToasUtil.showLong(R.string.s_sharecancel);
				}
			});

		}

		@Override
		public void onComplete(Object response) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToasUtil.showLong(R.string.s_sharesuccess);
				}
			});

		}

		@Override
		public void onError(UiError error) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToasUtil.showLong(R.string.s_sharefail);
				}
			});

		}
	};


	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				Toast.makeText(this, R.string.s_sharesuccess, Toast.LENGTH_LONG).show();
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				Toast.makeText(this, R.string.s_sharecancel, Toast.LENGTH_LONG).show();
				break;
			case WBConstants.ErrorCode.ERR_FAIL:
				Toast.makeText(this,
						getString(R.string.s_sharefail)+ "Error Message: " + baseResp.errMsg,
						Toast.LENGTH_LONG).show();
				break;
		}
	}

	/**
	 * Clears share data when a load starts and turns page file-input requests into the
	 * photo/camera chooser.
	 */
	class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress 0 marks a new load (onPageStarted too). The previous page's share data is
			// dropped so it cannot be shared from the new page until mCallback supplies fresh values.
			if (newProgress==0) {
				mShareUrl=null;
				mTitle=null;
				mContent=null;
				mImageUrl=null;
			}
		}
		/**
		 * Any earlier pending callback is answered with null first, so a superseded request still
		 * gets an answer. The chooser is built once; its photo and camera options set
		 * isClickToDialogDismiss before dismissing, so the dismiss listener leaves the callback
		 * for onActivityResult. acceptType is not used, and the chooser always offers images.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			if(mUploadMessage!=null){
				setValueCallback(null);
			}
			isClickToDialogDismiss = false;
			mUploadMessage = uploadMsg;
			if (mDialogChoose==null) {
				mDialogChoose = new ChooseHeadIconDialog(BaseActivity.this);
				mDialogChoose.setTitle("选择图片");
				mDialogChoose.setOnPhotoClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						isClickToDialogDismiss = true;
						mDialogChoose.dismiss();
						fromPhoto();
					}
				});
				mDialogChoose.setOnCameraClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						isClickToDialogDismiss = true;
						mDialogChoose.dismiss();
						fromCamera();
					}
				});
				mDialogChoose.setOnDismissListener(new OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (!isClickToDialogDismiss) {
							isClickToDialogDismiss = false;
							setValueCallback(null);
						}
					}

				});
			}
			mDialogChoose.show();
		}
		/**
		 * The one- and three-argument forms both delegate to the two-argument one; capture is
		 * ignored.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}
	}

	class MyWebClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			if (url.startsWith("tel:")) {
				final CallDialog dialog = new CallDialog(BaseActivity.this);
				dialog.setOnConfirmClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent call = new Intent(Intent.ACTION_CALL,Uri.parse(url));
						startActivity(call);
					}
				});
				dialog.setOnCancelClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setMessage("当前号码：\r\n" + url.substring(4));
				dialog.show();
				return true;
			}else if (url.startsWith("mqqwpa:")||url.contains("upload/system/download/d.html?")
				||url.endsWith(".MP3")||url.endsWith(".MP4")) {
				Intent startThirdPartApp = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(startThirdPartApp);
				return true;
			}
			mLoadUrl = url;
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Hides the share icon along with clearing the fields; the loading dialog shown here
			// is hidden in onPageFinished.
			mShareUrl=mTitle=mContent=mImageUrl=null;
			if (mIvShare!=null) {
				mIvShare.setVisibility(View.GONE);
			}
			LoadingUtil.showLoadingDialog(BaseActivity.this, true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LoadingUtil.hideLoadingDialog();
			if (!isUpdateDialogShowed&&mAppUpdate!=null&&mLoadUrl==null) {
				showUpdateDialog(mAppUpdate);
			}
			updateShareStatus();
			updateBottomBarStatus();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showErrorPage();
		}
	}

	/**
	 * The picked image returns to onActivityResult under RESULT_PHOTOALBUM.
	 */
	public void fromPhoto() {
		Intent photoIntent = new Intent(Intent.ACTION_PICK,null);
		photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		startActivityForResult(photoIntent, RESULT_PHOTOALBUM);
	}

	/**
	 * With an SD card, creates the cache image directory and a file named from
	 * System.currentTimeMillis() plus .jpg, keeps its path in headPath and asks the camera to
	 * write there. Without one, a toast shows and any pending upload callback gets null so the
	 * page is not left waiting.
	 */
	public void fromCamera(){
		if(Util.isSdcardAvailable()) {
			Intent getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE");
			String headDir = Util.getCachePath(this)+"/image/";
			File file=new File(headDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			headPath=headDir+System.currentTimeMillis()+".jpg";
			File file2=new File(headPath);
			if (!file2.exists()) {
				try {
					file2.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file2));
			startActivityForResult(getImageByCamera, RESULT_PHOTOCAMERA);
		}else{
			Toast.makeText(this, getString(R.string.s_sdcard_unavalible), Toast.LENGTH_LONG).show();
			if (mUploadMessage!=null) setValueCallback(null);

		}
	}

	/**
	 * Runs after each page finishes, by which time mCallback may have supplied a share URL.
	 */
	private void updateShareStatus(){
		if (mShareUrl!=null&&!TextUtils.isEmpty(mShareUrl.trim())&&mIvShare!=null) {
			mIvShare.setVisibility(View.VISIBLE);
		}else if (mIvShare!=null&&mIvShare.getVisibility()!=View.GONE) {
			mIvShare.setVisibility(View.GONE);
		}
	}

	/**
	 * Refreshes the icons only while the bar is showing; the menu toggle sets them itself when it
	 * opens the bar.
	 */
	private void updateBottomBarStatus() {
			if (mWebView!=null) {
				if (mLayoutBottomBar.getVisibility()==View.VISIBLE) {
					if (mWebView.canGoBack()) {
						mIvBack.setImageResource(R.drawable.selector_back_press);
					}else{
						mIvBack.setImageResource(R.mipmap.icon_back);
					}
					if (mWebView.canGoForward()) {
						mIvForWord.setImageResource(R.drawable.selector_forward_press);
					}else{
						mIvForWord.setImageResource(R.mipmap.icon_forward);
					}
				}
			}
	}

	/**
	 * The flag is set first so onPageFinished cannot show a second dialog; confirm opens the
	 * update URL with ACTION_VIEW, and cancel only dismisses.
	 */
	private void showUpdateDialog(final AppUpdate appUpdate){
		isUpdateDialogShowed = true;
		final UpdateDialog dialog = new UpdateDialog(this);
		dialog.setMessage("升级信息：\r\n"+appUpdate.getVersionDescription());
		dialog.setVersionName("升级版本："+appUpdate.getVersion());
		dialog.setApkSize("大小："+appUpdate.getSize());
		dialog.setOnCancelClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnConfirmClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdate.getUrl())));
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mUploadMessage!=null) {
			Uri uri = null;
			if(requestCode == RESULT_PHOTOALBUM){
				if (data==null) {
					//表示按回退键或点击空白处取消了图片选择
					setValueCallback(null);
					return;
				}
				uri = afterChosePic(data);
			}else if(requestCode == RESULT_PHOTOCAMERA&&resultCode == Activity.RESULT_OK){
				uri = Uri.fromFile(new File(headPath));
			}
			setValueCallback(uri);
		}
	}

	/**
	 * Callers must make sure a callback is pending, since it is called without a null check.
	 */
	private void setValueCallback(Uri uri){
		mUploadMessage.onReceiveValue(uri);
		mUploadMessage = null;
	}

	/**
	 * Writes b as JPEG at quality 40 to avator_data/avator plus mHeadpath's extension, e.g.
	 * x/y.png gives avator.png, points headPath at it and returns its Uri, or null if writing
	 * fails. mHeadpath must contain a dot, or substring throws.
	 */
	public synchronized Uri cacheAvatorToDisk(String mHeadpath,Bitmap b){
		String mCachePath = Util.getCachePath(this)+File.separator+"avator_data";
		String exname = mHeadpath.substring(mHeadpath.lastIndexOf("."), mHeadpath.length());
		File dirsPath = new File(mCachePath+File.separator);
		if(!dirsPath.exists()) {
			dirsPath.mkdir();
		}
		File file = new File(mCachePath+File.separator+"avator"+exname);
		headPath = file.getPath();
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			b.compress(CompressFormat.JPEG, 40, bos);
			bos.flush();
			return Uri.fromFile(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(b!=null&&!b.isRecycled()){
				b=null;
			}
			if(bos!=null){
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Reads the file path from the DATA column of the picked content Uri; only paths ending in
	 * .png, .PNG, .jpg or .JPG pass, so a.jpeg gets the toast and null. managedQuery ties the
	 * cursor to the activity's lifecycle.
	 */
	private Uri afterChosePic(Intent data){
		Uri uri = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(data.getData(), proj, null, null, null);
		if (actualimagecursor==null) {
			ToasUtil.showLong("上传的图片仅支持png或jpg格式");
		}else{
			int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			String img_path = actualimagecursor.getString(actual_image_column_index);
			if (img_path!=null&&(img_path.endsWith(".png")||img_path.endsWith(".PNG")||img_path.endsWith(".jpg")||img_path.endsWith(".JPG"))) {
				File file = new File(img_path);
				uri = Uri.fromFile(file);
			}else{
				ToasUtil.showLong("上传的图片仅支持png或jpg格式");
			}
		}
		return uri;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 保存到Bundle
		outState.putString("headPath", headPath);
		// onCreate reads both values back when the activity is recreated.
		outState.putString("loadurl", mLoadUrl);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The error view and its reload listener are looked up once; reload hides the error page and
	 * reloads only when the network is available.
	 */
	private void showErrorPage() {
		if (mErrorView==null) {
			mErrorView = findViewById(R.id.errorpage);
			findViewById(R.id.btn_network_error_reload).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Util.isNetworkAvailable(BaseActivity.this)) {
						ToasUtil.showLong("网络不可用，请检查网络设置");
					}else{
						hideErrorPage();
						mWebView.reload();
					}
				}
			});
		}
		mWebView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.VISIBLE);
	}

	/**
	 * mWebView must already be set, while mErrorView stays null until an error has occurred.
	 */
	private void hideErrorPage() {
		if (mWebView.getVisibility()!=View.VISIBLE) {
			mWebView.setVisibility(View.VISIBLE);
		}
		if (mErrorView!=null&&mErrorView.getVisibility()!=View.GONE) {
			mErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		// Hides the loading dialog that loadImageToShare showed, e.g. when the user returns after
		// sharing.
		LoadingUtil.hideWeiXinLoadingDialog();
		super.onResume();
	}
}
