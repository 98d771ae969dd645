package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** Stand-in for the WeChat SDK (not served): a request to the WeChat app, sent as intent extras. */
public abstract class BaseReq {
	/**
	 * The SDK's BaseReq also declares checkArgs; this stub has none.
	 */
	public abstract int getType();

	public abstract void toBundle(Bundle bundle);
}
