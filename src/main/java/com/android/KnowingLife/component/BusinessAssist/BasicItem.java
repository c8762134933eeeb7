package com.android.KnowingLife.component.BusinessAssist;

import android.graphics.Bitmap;

/**
 * A row of a UITableView: title, subtitle, picture, and whether tapping it does anything. A
 * row that cannot be tapped and has no title shows as a gap between groups of rows.
 */
public class BasicItem {

	private String title;
	private String subtitle;
	private Bitmap drawable;
	private boolean clickable = true;

	public BasicItem(String title) {
		this.title = title;
	}

	public BasicItem(String title, String subtitle, boolean clickable) {
		this.title = title;
		this.subtitle = subtitle;
		this.clickable = clickable;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public Bitmap getDrawable() {
		return drawable;
	}

	public void setDrawable(Bitmap drawable) {
		this.drawable = drawable;
	}

	public boolean isClickable() {
		return clickable;
	}
}
