/*
 * Requests one page of the GetCcFinanceList listing on a background thread and reports to a
 * TaskCallBack on the UI thread under METHOD_GET_FINANCE_LIST_TASK. Page and size from the
 * constructor are the only values sent, together with TaskParam.paraGetFinanceList. onPostExecute
 * turns the MciResult into one of three callbacks.
 */
package com.android.KnowingLife.component.BusinessAssist.finance.task;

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
 * 融资信息列表 (GetCcFinanceList), one page.
 */
public class GetFinanceListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private int page;
	private int size;

	public GetFinanceListTask(TaskCallBack callBack, int page, int size) {
		mCallBack = callBack;
		this.page = page;
		this.size = size;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Page comes before size. Both are boxed into the array, and neither is range-checked
		// here.
		Object[] arrParam = { page, size };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// A visitor with FUID 0 and no user info is signed with an empty id and an empty password.
		return mService.getResult("v10", "GetCcFinanceList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetFinanceList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			// A null result means no network. A returned result carries either content for
			// onSuccess or a message for onFail.
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_FINANCE_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_FINANCE_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_FINANCE_LIST_TASK, result.getMsg());
			}
		}
	}
}
