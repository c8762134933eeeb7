/*
 * Fetches the recommendation list given the time of the previous fetch and reports it to a
 * TaskCallBack. The only request value is lastGetTime; doInBackground sends the signed call on a
 * worker thread, and onPostExecute dispatches under METHOD_GET_Recommend_LIST_TASK.
 */
package com.android.KnowingLife.component.BusinessAssist.task;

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
 * 推荐列表 (GetCcRecommendList).
 */
public class GetCcRecommendListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * The single request value, placed in the parameter array unchanged.
	 */
	private String lastGetTime;

	public GetCcRecommendListTask(TaskCallBack callBack, String lastGetTime) {
		mCallBack = callBack;
		this.lastGetTime = lastGetTime;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The execute() arguments are not used; only this timestamp is sent.
		Object[] arrParam = { lastGetTime };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// FUID 0 is sent as an empty string and a null user info as an empty password; otherwise
		// the FUID's text, e.g. "88", and the stored password.
		return mService.getResult("v10", "GetCcRecommendList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetCcRecommendList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// With a callback set, exactly one of its three methods runs, chosen by null and
		// getSuccess.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_Recommend_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_Recommend_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_Recommend_LIST_TASK, result.getMsg());
			}
		}
	}
}
