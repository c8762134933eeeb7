package com.android.KnowingLife.util.entity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CallUtil {
	/** Opens the dialer with the number. */
	public static void DialPhone(Activity activity, String phoneNum) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
		activity.startActivity(intent);
	}
}
