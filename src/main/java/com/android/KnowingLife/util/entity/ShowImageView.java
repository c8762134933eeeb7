package com.android.KnowingLife.util.entity;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a picture from a url in an image view, with the default picture while loading, on
 * failure and for an empty url.
 */
public class ShowImageView {
	public ShowImageView(Context context) {
	}

	public static void setPicture(ImageView imageView, String url, int defaultResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId).showImageOnFail(defaultResId)
				.showImageForEmptyUri(defaultResId).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
