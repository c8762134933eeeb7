/*
 * Fetches the details of one question on a background thread and reports the outcome to a
 * TaskCallBack on the UI thread. The constructor stores the inputs, doInBackground sends a signed
 * request built from the current user, and onPostExecute turns the returned MciResult into exactly
 * one callback call tagged with METHOD_GET_LawYer_LIST_DETAILS_TASK.
 */
package com.android.KnowingLife.component.BusinessAssist.lawyer.webservice;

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
 * 问题详情 (GetCcQuestionDetails).
 */
public class GetLawYerListItemDetailTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * The only request value, put into the parameter array unchanged.
	 */
	private String id;

	public GetLawYerListItemDetailTask(TaskCallBack callBack, String id) {
		mCallBack = callBack;
		this.id = id;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Arguments passed to execute() are ignored; all input comes from the constructor.
		Object[] arrParam = { id };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// An FUID of 0 is sent as an empty string and any other value as its decimal text, e.g.
		// 1024 becomes "1024"; missing user info gives an empty password instead of a
		// NullPointerException.
		return mService.getResult("v10", "GetCcQuestionDetails",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetLawYerQuestionDetails, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Without a callback the result is dropped; a null result counts as no network, otherwise
		// getSuccess picks content or message.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_LawYer_LIST_DETAILS_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_LawYer_LIST_DETAILS_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_LawYer_LIST_DETAILS_TASK, result.getMsg());
			}
		}
	}
}
