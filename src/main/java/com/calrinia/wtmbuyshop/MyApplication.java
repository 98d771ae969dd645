/*
 * At process start, gives ToasUtil its context and sets up the shared image loader with defaults,
 * so later toasts and ImageUtil loads find both ready.
 */
package com.calrinia.wtmbuyshop;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calrinia.wtmbuyshop.utils.ToasUtil;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ToasUtil.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
