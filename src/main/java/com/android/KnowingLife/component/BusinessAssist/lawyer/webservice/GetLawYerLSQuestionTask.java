/*
 * Posts a lawyer's answer to a question through PostCcLawyerAnswer on a background thread and
 * reports to a TaskCallBack on the UI thread under METHOD_GET_LawYer_LSQUESTION_TASK. The question
 * id and the answer text from the constructor are sent with TaskParam.paraGetLawYerLSQuestion.
 * onPostExecute turns the result into one callback.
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
 * 律师回复问题 (PostCcLawyerAnswer).
 */
public class GetLawYerLSQuestionTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String qid;
	private String answer;

	public GetLawYerLSQuestionTask(TaskCallBack callBack, String qid, String answer) {
		mCallBack = callBack;
		this.qid = qid;
		this.answer = answer;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The question id comes first and the answer second, both as given; an empty or null
		// answer is not rejected here.
		Object[] arrParam = { qid, answer };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Signed with empty strings for the id when FUID is 0 and for the password when no user
		// info is stored.
		return mService.getResult("v10", "PostCcLawyerAnswer",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetLawYerLSQuestion, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			// A null result goes to onNoWeb. Otherwise getSuccess sends the content to onSuccess
			// or the message to onFail; with no callback, nothing is reported.
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_LawYer_LSQUESTION_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_LawYer_LSQUESTION_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_LawYer_LSQUESTION_TASK, result.getMsg());
			}
		}
	}
}
