/*
 * Callback with no arguments that MenuController invokes when its floating button is tapped.
 */
package com.calrinia.wtmbuyshop.listener;

public interface ClickListener {
	void onClick();
}
