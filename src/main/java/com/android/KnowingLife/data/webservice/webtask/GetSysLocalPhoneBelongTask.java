/*
 * Sends the list of phone numbers given to the constructor to the GetSysLocalPhoneBelong call on a
 * background thread and returns the reply as it is, storing nothing locally. The reply content is
 * decoded against plain Object, so the callback gets it with no bean type. onPostExecute routes a
 * null result to onNoWeb, a successful one to onSuccess and any other to onFail with the reply's
 * message, and does nothing when no callback was given.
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
import java.util.List;

/**
 * 号码归属地 (GetSysLocalPhoneBelong) for the given numbers.
 */
public class GetSysLocalPhoneBelongTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private List<String> phones;

	public GetSysLocalPhoneBelongTask(TaskCallBack callBack, List<String> phones) {
		mCallBack = callBack;
		this.phones = phones;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The whole list goes in as one positional value, not one value per number.
		Object[] arrParam = { phones };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "GetSysLocalPhoneBelong",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetSysLocalPhoneBelong, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SYS_LOCALPHONEBELONG_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SYS_LOCALPHONEBELONG_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_SYS_LOCALPHONEBELONG_TASK, result.getMsg());
			}
		}
	}
}
