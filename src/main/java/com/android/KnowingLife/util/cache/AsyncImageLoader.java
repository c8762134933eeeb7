/*
 * Shows a url's picture in an ImageView through the shared Universal Image Loader instance. One
 * default resource is used while loading, on failure and for an empty url, with caching in memory
 * and on disk and rounded corners.
 */
package com.android.KnowingLife.util.cache;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Loads a picture from a url in the background, scaled to a size and with rounded corners.
 */
public class AsyncImageLoader {
	public AsyncImageLoader(Context context) {
	}

	/**
	 * roundPx is cut to whole pixels by the int cast; width and height go to ImageSize as the
	 * target decode size. The constructor keeps no context.
	 */
	public void LoadImage(ImageView imageView, String url, int defaultResId, int width, int height, float roundPx) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId).showImageOnFail(defaultResId)
				.showImageForEmptyUri(defaultResId).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer((int) roundPx)).build();
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options,
				new ImageSize(width, height), null, null);
	}
}
