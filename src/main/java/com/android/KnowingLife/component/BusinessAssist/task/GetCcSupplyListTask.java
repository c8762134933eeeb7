/*
 * Fetches one page of supply and demand entries from the "GetCcSupplyList" web method on a
 * background thread and reports to a TaskCallBack on the UI thread. doInBackground signs the call
 * with the user's FUID and password, and sends an empty string for either one when it is absent.
 * onPostExecute sends a null result to onNoWeb, a successful one to onSuccess with its content,
 * and any other to onFail with its message.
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
 * 供求信息列表 (GetCcSupplyList), one page.
 */
public class GetCcSupplyListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String type;
	private String queryName;
	private int page;
	private int pageSize;

	public GetCcSupplyListTask(TaskCallBack callBack, String type, String queryName, int page,
			int pageSize) {
		mCallBack = callBack;
		this.type = type;
		this.queryName = queryName;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// These values go beside the name list TaskParam.paraGetCcSupplyList, so adding or
		// reordering one means changing that list too.
		Object[] arrParam = { type, queryName, page, pageSize };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "GetCcSupplyList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetCcSupplyList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// With no callback the result is silently dropped.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_Supply_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_Supply_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_Supply_LIST_TASK, result.getMsg());
			}
		}
	}
}
