/*
 * Fetches one page of GetCcBusinessList results on a background thread and hands the outcome to a
 * TaskCallBack on the UI thread, tagged METHOD_GET_Business_LIST_TASK. The constructor stores the
 * search text, page and size. doInBackground sends them in that order with
 * TaskParam.paraGetBusinessList, and onPostExecute turns the MciResult into one callback.
 */
package com.android.KnowingLife.component.BusinessAssist.business.task;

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
 * 商业类列表 (GetCcBusinessList), one page.
 */
public class GetBusinessListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String queryName;
	private int page;
	private int size;

	public GetBusinessListTask(TaskCallBack callBack, String queryName, int page, int size) {
		mCallBack = callBack;
		this.queryName = queryName;
		this.page = page;
		this.size = size;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Values go in the same order as the constructor arguments; the strings passed to execute
		// are not used.
		Object[] arrParam = { queryName, page, size };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature is built from an empty user id when FUID is 0 and an empty password when
		// there is no user info, so a call made before login still gets a signature from empty
		// strings.
		return mService.getResult("v10", "GetCcBusinessList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetBusinessList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			// A null result is reported as no network. Otherwise getSuccess picks between
			// onSuccess with the content and onFail with the message. Nothing is reported when no
			// callback was given.
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_Business_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_Business_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_Business_LIST_TASK, result.getMsg());
			}
		}
	}
}
