/*
 * Loads one page of questions raised by lawyers, filtered by a query string and a type, and hands
 * it to a TaskCallBack. Inputs are fixed in the constructor, doInBackground signs the request with
 * the current user's FUID and password, and onPostExecute reports on the UI thread under
 * METHOD_GET_LawYer_LIST_LS_TASK.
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
 * 律师提出的问题列表 (GetCcLawyerQuestionList), one page.
 */
public class GetLawYerListLSTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String queryName;
	private int type;
	/**
	 * Page number and page size are passed through as given; this class does not check their
	 * range.
	 */
	private int page;
	private int pageSize;

	public GetLawYerListLSTask(TaskCallBack callBack, String queryName, int type, int page,
			int pageSize) {
		mCallBack = callBack;
		this.queryName = queryName;
		this.type = type;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The values keep this order, queryName, type, page, pageSize; the ints are autoboxed into
		// the Object array, and the execute() arguments play no part.
		Object[] arrParam = { queryName, type, page, pageSize };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// When nobody is logged in, an FUID of 0 and a null user info both become empty strings
		// rather than failing.
		return mService.getResult("v10", "GetCcLawyerQuestionList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetLawYerLSList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result goes to onNoWeb, a successful one hands its content to onSuccess, and any
		// other result passes the server message to onFail.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_LawYer_LIST_LS_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_LawYer_LIST_LS_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_LawYer_LIST_LS_TASK, result.getMsg());
			}
		}
	}
}
