// Stand-in for the Umeng social share SDK (com.umeng.socialize): a controller's settings.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	/** The stand-in shows no toasts of its own, so opening or closing them changes nothing. */
	public void openToast() {
	}

	public void closeToast() {
	}

	/** No handler here starts an authorization screen, so no request code belongs to one. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
