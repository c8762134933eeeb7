/*
 * A process-wide single instance loads an image url into an ImageView through Universal Image
 * Loader. It shows the given resource while loading, on failure and for an empty url, and caches
 * both in memory and on disk.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads pictures from urls into image views (memory and disk cached), with a default picture.
 */
public class ImageManager2 {
	private static ImageManager2 instance;

	/**
	 * Synchronized, so two threads making the first call at once still share one instance.
	 */
	public static synchronized ImageManager2 from(Context context) {
		if (instance == null) {
			instance = new ImageManager2();
		}
		return instance;
	}

	public void displayImage(ImageView imageView, String url, int defaultResId) {
		// The options are built again on each call because the default resource can differ from
		// call to call.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId).showImageOnFail(defaultResId)
				.showImageForEmptyUri(defaultResId).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
