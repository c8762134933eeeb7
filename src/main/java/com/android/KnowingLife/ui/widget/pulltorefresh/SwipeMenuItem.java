/*
 * Holds one swipe-menu button's settings as plain fields: title text, title colour and size,
 * width, background drawable, and the context it was made with. Nothing is checked or derived.
 * Unset ints stay 0 and unset title and background stay null, so code that draws the button must
 * supply its own defaults.
 */
package com.android.KnowingLife.ui.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its title, colours and width in pixels.
 */
public class SwipeMenuItem {
	private Context context;
	private String title;
	private int titleColor;
	private int titleSize;
	private int width;
	private Drawable background;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}
}
