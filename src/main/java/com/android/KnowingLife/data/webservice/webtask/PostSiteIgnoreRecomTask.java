/*
 * Posts one site code to the PostSiteIgnoreRecom call on a background thread and reports the
 * outcome, changing no local data. The reply content is decoded only as Object and passed through
 * to onSuccess untouched. A null result goes to onNoWeb and an unsuccessful one to onFail with its
 * message, all on the UI thread and only when a callback was given.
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
 * 忽略推荐 (PostSiteIgnoreRecom) for one site.
 */
public class PostSiteIgnoreRecomTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * Sent as the only call value; the task does no checking, so a null or empty code is passed on
	 * as it is.
	 */
	private String siteCode;

	public PostSiteIgnoreRecomTask(TaskCallBack callBack, String siteCode) {
		mCallBack = callBack;
		this.siteCode = siteCode;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		Object[] arrParam = { siteCode };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "PostSiteIgnoreRecom",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSiteIgnoreRecom, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK, result.getMsg());
			}
		}
	}
}
