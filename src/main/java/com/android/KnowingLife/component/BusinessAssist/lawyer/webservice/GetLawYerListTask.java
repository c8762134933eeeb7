/*
 * Requests one page of the question list, optionally restricted to the current user's own
 * questions and sorted by orderType, and delivers it to a TaskCallBack. The constructor fixes all
 * filters, doInBackground performs the signed call on a worker thread, and onPostExecute
 * dispatches the MciResult on the UI thread under METHOD_GET_LawYer_LIST_TASK.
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
 * 问题列表 (GetCcQuestionList), one page.
 */
public class GetLawYerListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String queryName;
	/**
	 * When true, asks the server for the current user's own questions; the flag is sent as a boxed
	 * Boolean.
	 */
	private boolean isGetMyQuestion;
	private int orderType;
	private int page;
	private int pageSize;

	public GetLawYerListTask(TaskCallBack callBack, String queryName, boolean isGetMyQuestion,
			int orderType, int page, int pageSize) {
		mCallBack = callBack;
		this.queryName = queryName;
		this.isGetMyQuestion = isGetMyQuestion;
		this.orderType = orderType;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Five values in this order: query text, own-questions flag, sort type, page number, page
		// size; the varargs given to execute() are not read.
		Object[] arrParam = { queryName, isGetMyQuestion, orderType, page, pageSize };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The caller's FUID goes in as text, or as an empty string when it is 0, and the password
		// as an empty string when no user info is stored.
		return mService.getResult("v10", "GetCcQuestionList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetLawYerList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Null means no network reached; otherwise getSuccess selects between passing the content
		// and passing the failure message.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_LawYer_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_LawYer_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_LawYer_LIST_TASK, result.getMsg());
			}
		}
	}
}
