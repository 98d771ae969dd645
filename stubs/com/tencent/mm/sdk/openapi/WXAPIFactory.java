package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK (not served). It talks to the WeChat app, package PACKAGE, through
 * intents: a request starts an intent for that package carrying the request's extras, and the
 * app's answer comes back as an intent with the extras RESP_CODE and RESP_MSG. The supported API is
 * the app's versionCode.
 */
public class WXAPIFactory {
	public static final String PACKAGE = "com.tencent.mm";
	public static final String RESP_CODE = "_wxapi_baseresp_errcode";
	public static final String RESP_MSG = "_wxapi_baseresp_errstr";

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private PackageInfo getPackageInfo() {
				try {
					return context.getPackageManager().getPackageInfo(PACKAGE, 0);
				} catch (NameNotFoundException e) {
					return null;
				}
			}

			@Override
			public boolean isWXAppInstalled() {
				return getPackageInfo() != null;
			}

			@Override
			public int getWXAppSupportAPI() {
				PackageInfo info = getPackageInfo();
				return info == null ? 0 : info.versionCode;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				// No checkArgs step here, whereas the SDK's sendReq returns false when the
				// request's checkArgs fails.
				Bundle extras = new Bundle();
				req.toBundle(extras);
				context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(PACKAGE)
						.putExtra("_wxapi_appid", appId).putExtra("_wxapi_command_type", req.getType()).putExtras(extras));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(RESP_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(RESP_CODE, 0);
				resp.errStr = intent.getStringExtra(RESP_MSG);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
