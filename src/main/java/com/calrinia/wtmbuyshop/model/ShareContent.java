/*
 * Plain holder for one share, read by the three share helpers, each taking a different subset. All
 * three use subTitle, content and shareUrl. QQ also uses imageUrl and sends title as the app name,
 * while WeChat and Weibo use the bitmap instead.
 */
package com.calrinia.wtmbuyshop.model;

import android.graphics.Bitmap;

public class ShareContent {
	private String title,subTitle,content,imageUrl,shareUrl;
	private int img;
	private Bitmap bitmap;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
