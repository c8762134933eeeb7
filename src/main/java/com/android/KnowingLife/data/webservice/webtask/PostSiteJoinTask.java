/*
 * Submits a join request to the PostSiteJoin call on a background thread with six values in a
 * fixed order: siteCode, name, mobiCode, mobiCodeIsTest, company and verifyCode. Nothing is stored
 * locally, and the reply content, decoded only as Object, is passed through to the callback.
 * onPostExecute sends a null result to onNoWeb, a successful one to onSuccess and any other to
 * onFail with the reply's message. It does nothing without a callback.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 项目加入 (PostSiteJoin).
 */
public class PostSiteJoinTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String siteCode;
	private String name;
	private String mobiCode;
	private boolean mobiCodeIsTest;
	private String company;
	private String verifyCode;

	public PostSiteJoinTask(TaskCallBack callBack, String siteCode, String name, String mobiCode,
			boolean mobiCodeIsTest, String company, String verifyCode) {
		mCallBack = callBack;
		this.siteCode = siteCode;
		this.name = name;
		this.mobiCode = mobiCode;
		this.mobiCodeIsTest = mobiCodeIsTest;
		this.company = company;
		this.verifyCode = verifyCode;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The boolean is boxed into the same Object array as the strings, so reordering these
		// values changes what each slot sends without any compile error.
		Object[] arrParam = { siteCode, name, mobiCode, mobiCodeIsTest, company, verifyCode };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "PostSiteJoin",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSiteJoin, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK, result.getMsg());
			}
		}
	}
}
