/*
 * Reads the display height in pixels once, when constructed, from the given context's resources;
 * later size changes do not update it.
 */
package com.android.KnowingLife.data.bean.localbean;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the screen in pixels.
 */
public class ScreenInfo {
	private int height;

	public ScreenInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		height = dm.heightPixels;
	}

	public int getHeight() { return height; }
}
