/*
 * Eager singleton over the image loader's own singleton. The loader must already be configured; it
 * fills the view from url and reports start, completion or failure to the listener.
 */
package com.calrinia.wtmbuyshop.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageUtil {
	private static final ImageUtil INSTANCE = new ImageUtil();

	public static ImageUtil getInstance() {
		return INSTANCE;
	}

	public void displayImageWithListener(ImageView imageView, String url, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, listener);
	}
}
