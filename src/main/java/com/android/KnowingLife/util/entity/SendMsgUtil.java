package com.android.KnowingLife.util.entity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SendMsgUtil {
	/** Opens the SMS editor addressed to the number. */
	public static void SendMsg(String phoneNum, Activity activity) {
		sendMsg(phoneNum, null, activity);
	}

	/** Opens the SMS editor addressed to the number, with the text when one is given. */
	public static void sendMsg(String phoneNum, String content, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum));
		if (content != null) {
			intent.putExtra("sms_body", content);
		}
		activity.startActivity(intent);
	}
}
