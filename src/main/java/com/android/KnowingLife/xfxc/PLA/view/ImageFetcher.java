package com.android.KnowingLife.xfxc.PLA.view;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Controls the picture loading of the scenery waterfall, whose cards load through ImageLoader:
 * loading pauses while the screen is away.
 */
public class ImageFetcher {
	public ImageFetcher(Context context, int imageSize) {
	}

	/** The cards load with ImageLoader's own options, which show no picture while loading. */
	public void setLoadingImage(int resId) {
	}

	/** true pauses the loading tasks, false resumes them. */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		if (exitTasksEarly) {
			ImageLoader.getInstance().pause();
		} else {
			ImageLoader.getInstance().resume();
		}
	}
}
