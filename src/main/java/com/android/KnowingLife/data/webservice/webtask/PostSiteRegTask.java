/*
 * Sends the site details to the "PostSiteReg" call on a background thread and hands the outcome to
 * a TaskCallBack on the UI thread. The constructor stores every input. doInBackground packs the
 * inputs into a parameter array and signs the request with the current user from UserUtil.
 * onPostExecute then turns the MciResult into exactly one callback tagged
 * METHOD_POST_SITE_REG_TASK. The strings passed to execute are ignored.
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
 * 项目创建 (PostSiteReg).
 */
public class PostSiteRegTask extends AsyncTask<String, Void, MciResult> {
	/**
	 * May be null; onPostExecute then delivers nothing.
	 */
	private TaskCallBack mCallBack;
	private String siteName;
	private String siteMemo;
	private String bid;
	private String rid;
	private String contact;
	private String mobiCode;
	private String headData;

	public PostSiteRegTask(TaskCallBack callBack, String siteName, String siteMemo, String bid,
			String rid, String contact, String mobiCode, String headData) {
		mCallBack = callBack;
		this.siteName = siteName;
		this.siteMemo = siteMemo;
		this.bid = bid;
		this.rid = rid;
		this.contact = contact;
		this.mobiCode = mobiCode;
		this.headData = headData;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// getResult receives the values in this order, alongside TaskParam.paraPostSiteReg;
		// headData goes in as the last element.
		Object[] arrParam = { siteName, siteMemo, bid, rid, contact, mobiCode, headData };
		// Object means the content is not decoded into a specific bean, and the same Type is given
		// for both WebHttpService arguments.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature gets the user id as text, or "" while getFUID() is 0, and the stored
		// password, or "" when there is no user info.
		return mService.getResult("v10", "PostSiteReg",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSiteReg, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result goes to onNoWeb, a successful one passes getContent() to onSuccess, and
		// any other one passes getMsg() to onFail.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, result.getMsg());
			}
		}
	}
}
