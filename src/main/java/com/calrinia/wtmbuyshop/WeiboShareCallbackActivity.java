/*
 * Shows the outcome of a Weibo share as a toast and then closes. The SDK can deliver the result in
 * the launching intent or in a later one, and both paths hand it to handleWeiboResponse, which
 * calls onResponse.
 */
package com.calrinia.wtmbuyshop;

import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.calrinia.bigmarket.R;
import com.calrinia.wtmbuyshop.utils.ToasUtil;
import com.calrinia.wtmbuyshop.utils.WeiboShareApi;

public class WeiboShareCallbackActivity extends BaseActivity implements IWeiboHandler.Response {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_share_callback);
        // Runs before handleWeiboResponse so the shared API is set up before the intent is parsed.
        WeiboShareApi.getInstance(this).registerApp();
        WeiboShareApi.getInstance(this).getWeiboShareApi().handleWeiboResponse(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WeiboShareApi.getInstance(this).getWeiboShareApi().handleWeiboResponse(intent, this);
        // Keeps getIntent returning this newest intent rather than the launch one.
        setIntent(intent);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Error codes other than these three show no toast.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ToasUtil.showLong(R.string.s_sharesuccess);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                ToasUtil.showLong(R.string.s_sharecancel);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                ToasUtil.showLong(getString(R.string.s_sharefail) + "Error Message: " + baseResp.errMsg);
                break;
        }
        // Finishes for every code.
        finish();
    }
}
