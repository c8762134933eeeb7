/*
 * Submits a new question together with a list of supplementary texts and reports the server's
 * reply to a TaskCallBack. The constructor keeps the question and the caller's list,
 * doInBackground posts them in one signed request, and onPostExecute reports under
 * METHOD_GET_LawYer_QUESTION_TASK.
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
import java.util.List;

/**
 * 提出问题 (PostCcAddQuestion) with its supplements.
 */
public class GetLawYerQuestionTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String question;
	/**
	 * The caller's list itself is stored, not a copy, so changes made to it before doInBackground
	 * runs are what gets sent.
	 */
	private List<String> supplement;

	public GetLawYerQuestionTask(TaskCallBack callBack, String question, List<String> supplement) {
		mCallBack = callBack;
		this.question = question;
		this.supplement = supplement;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The question text comes first and the whole list second as a single element, not spread
		// into separate parameters.
		Object[] arrParam = { question, supplement };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Credentials for the signature: FUID 0 becomes an empty string, e.g. 57 becomes "57", and
		// a null user info gives an empty password.
		return mService.getResult("v10", "PostCcAddQuestion",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetLawYerQuestion, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// With a null callback nothing is reported; null result means no network, otherwise
		// success and failure take separate paths.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_LawYer_QUESTION_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_LawYer_QUESTION_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_LawYer_QUESTION_TASK, result.getMsg());
			}
		}
	}
}
