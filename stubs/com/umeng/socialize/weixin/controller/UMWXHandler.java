// Stand-in for the Umeng social share SDK (com.umeng.socialize): the WeChat (friend or moments) handler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	/** Moments instead of a friend chat; nothing is posted here, so it changes nothing. */
	public void setToCircle(boolean toCircle) {
	}
}
