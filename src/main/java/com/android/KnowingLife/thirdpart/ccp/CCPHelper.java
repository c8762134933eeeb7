package com.android.KnowingLife.thirdpart.ccp;

import com.android.KnowingLife.util.program.UserUtil;

/**
 * Signs the logged-in user in to the IM/VoIP service (the Cloopen SDK, here a stand-in that has
 * no server): the logged-in user counts as registered.
 */
public class CCPHelper {
	public interface RegistCallBack {
		/** reason 0: registered; otherwise error tells why not. */
		void onRegistResult(int reason, String error);
	}

	private static CCPHelper instance;
	private RegistCallBack mRegistCallBack;

	public static synchronized CCPHelper getInstance() {
		if (instance == null) {
			instance = new CCPHelper();
		}
		return instance;
	}

	public void setRegistCallback(RegistCallBack callBack) {
		mRegistCallBack = callBack;
	}

	public void loginCCP() {
		boolean login = UserUtil.isUserLogin();
		if (mRegistCallBack != null) {
			mRegistCallBack.onRegistResult(login ? 0 : -1, login ? "" : "未登录");
		}
	}
}
