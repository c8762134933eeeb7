package com.android.KnowingLife.util.entity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.KnowingLife.data.dbservice.DBContactsOperation;

public class CallUtil {
	/** Opens the dialer with the number, recorded in the app's call log. */
	public static void DialPhone(Activity activity, String phoneNum) {
		DBContactsOperation.addCallLog(activity, phoneNum);
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
		activity.startActivity(intent);
	}
}
