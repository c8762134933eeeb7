/*
 * Requests one page of the GetCcBusinessHelpList listing on a background thread and reports to a
 * TaskCallBack on the UI thread under METHOD_GET_BusinessHelp_LIST_TASK. The constructor keeps six
 * filter and paging values. doInBackground sends them in constructor order with
 * TaskParam.GetCcBusinessHelpList, and onPostExecute chooses onNoWeb, onSuccess or onFail.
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
 * 互助列表 (GetCcBusinessHelpList), one page.
 */
public class GetCcBusinessHelpListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String FSCode;
	/**
	 * This int field shares its name with java.lang.reflect.Type used in doInBackground; Java
	 * tells them apart by context, one as a value and the other as a type.
	 */
	private int Type;
	private String queryName;
	private int orderType;
	private int page;
	private int size;

	public GetCcBusinessHelpListTask(TaskCallBack callBack, String FSCode, int Type,
			String queryName, int orderType, int page, int size) {
		mCallBack = callBack;
		this.FSCode = FSCode;
		this.Type = Type;
		this.queryName = queryName;
		this.orderType = orderType;
		this.page = page;
		this.size = size;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The order is FSCode, Type, queryName, orderType, page, size, the same as the
		// constructor; the execute arguments are ignored.
		Object[] arrParam = { FSCode, Type, queryName, orderType, page, size };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The user id is empty when FUID is 0 and the password is empty when there is no user
		// info, so a logged-out request is still signed.
		return mService.getResult("v10", "GetCcBusinessHelpList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.GetCcBusinessHelpList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			// A null result is treated as no network; otherwise getSuccess decides between passing
			// on the content and passing on the message.
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_BusinessHelp_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_BusinessHelp_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_BusinessHelp_LIST_TASK, result.getMsg());
			}
		}
	}
}
