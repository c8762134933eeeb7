// Stand-in for the Umeng social share SDK (com.umeng.socialize): a platform's sign-in and share handler.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	/** The stand-in keeps no platforms: shares fail whatever was added. */
	public void addToSocialSDK() {
	}

	/** Result of an authorization screen; none is ever started here, so there is nothing to finish. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
