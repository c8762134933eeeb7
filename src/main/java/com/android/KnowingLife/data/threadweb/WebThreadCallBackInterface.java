package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciResult;

/**
 * 线程请求的回调. Both methods run on the worker thread; a null result (no network) goes to
 * onFailed.
 */
public interface WebThreadCallBackInterface {
	void onSuccecss(MciResult mResult);

	void onFailed(MciResult mResult);
}
