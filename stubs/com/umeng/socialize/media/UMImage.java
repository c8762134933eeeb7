// Stand-in for the Umeng social share SDK (com.umeng.socialize): an image to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	/** Nothing is posted, so neither argument is used (callers may pass a null context). */
	public UMImage(Context context, int resId) {
	}
}
