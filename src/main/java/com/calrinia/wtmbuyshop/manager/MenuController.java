/*
 * Adds a floating button to the activity's decor view and forwards its taps to the given
 * ClickListener. hideWarning later takes that same button off its parent again.
 */
package com.calrinia.wtmbuyshop.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.calrinia.wtmbuyshop.listener.ClickListener;

/**
 * The floating menu button. It sits on the window's decor view, so it stays above the page
 * whatever layout the activity sets.
 */
public class MenuController {
	private Activity mActivity;
	private ClickListener mListener;
	private Button mButton;

	public MenuController(Activity activity, ClickListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	/**
	 * The decor view is a FrameLayout, so the gravity pins the button to the end edge, vertically
	 * centred. Being added after the content, it is the last child and is drawn on top.
	 */
	public void showMenu() {
		// Each call makes and adds a new button but keeps only the latest in mButton, so
		// hideWarning removes just that one.
		mButton = new Button(mActivity);
		mButton.setText("菜单");
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onClick();
			}
		});
		((ViewGroup) mActivity.getWindow().getDecorView()).addView(mButton, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END|Gravity.CENTER_VERTICAL));
	}

	/**
	 * This needs showMenu to have run first. The tests expect the button to be gone from the decor
	 * once the activity is destroyed.
	 */
	public void hideWarning() {
		((ViewGroup) mButton.getParent()).removeView(mButton);
	}
}
