/*
 * Sends serialNo and siteCode, in that order, to the PostHvSiteOut call on a background thread.
 * The call name differs from the class name, so search for PostHvSiteOut when tracing it. Nothing
 * is stored locally, and the reply content is passed on typed only as Object. onPostExecute calls
 * onNoWeb for a null result, onSuccess on success and onFail with the reply's message otherwise,
 * and does nothing when no callback was given.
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
 * 退出项目 (PostHvSiteOut).
 */
public class PostSiteOutTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String serialNo;
	private String siteCode;

	public PostSiteOutTask(TaskCallBack callBack, String serialNo, String siteCode) {
		mCallBack = callBack;
		this.serialNo = serialNo;
		this.siteCode = siteCode;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		Object[] arrParam = { serialNo, siteCode };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The FUID and password are read when doInBackground runs, not when the task is built, so
		// a change of user in between changes the identity sent.
		return mService.getResult("v10", "PostHvSiteOut",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSiteOut, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SITE_OUT_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SITE_OUT_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SITE_OUT_TASK, result.getMsg());
			}
		}
	}
}
