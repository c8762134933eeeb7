package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciResult;

/**
 * 网络请求线程的基类: a Runnable that reports to its callback.
 */
public abstract class BaseWebThread implements Runnable {
	protected WebThreadCallBackInterface callback;

	/** A successful result goes to onSuccecss; a failed or null one to onFailed. */
	protected void reportResult(MciResult mResult) {
		if (mResult != null && mResult.getSuccess()) {
			callback.onSuccecss(mResult);
		} else {
			callback.onFailed(mResult);
		}
	}
}
