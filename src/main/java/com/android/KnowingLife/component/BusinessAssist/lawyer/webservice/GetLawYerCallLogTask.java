/*
 * Sends a call record for one phone number through PostCallLog on a background thread and tells a
 * TaskCallBack on the UI thread under METHOD_GET_LawYer_Call_TASK. FMPhone from the constructor is
 * the only value sent, along with TaskParam.paraGetLawYerSaveCall. onPostExecute sorts the result
 * into onNoWeb, onSuccess or onFail.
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
 * 上传通话记录 (PostCallLog).
 */
public class GetLawYerCallLogTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String FMPhone;

	public GetLawYerCallLogTask(TaskCallBack callBack, String FMPhone) {
		mCallBack = callBack;
		this.FMPhone = FMPhone;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The phone number is sent exactly as given; nothing here checks its format or whether it
		// is null.
		Object[] arrParam = { FMPhone };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The id part is empty when FUID is 0, and the password part is empty when there is no
		// user info.
		return mService.getResult("v10", "PostCallLog",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetLawYerSaveCall, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			// A null result is taken as no network. Otherwise the server's success flag chooses
			// between onSuccess with the content and onFail with the message.
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_LawYer_Call_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_LawYer_Call_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_LawYer_Call_TASK, result.getMsg());
			}
		}
	}
}
