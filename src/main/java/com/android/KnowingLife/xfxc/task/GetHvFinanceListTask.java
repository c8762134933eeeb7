/*
 * Pages through MciHvFinancialList entries from the "GetHvFinanceList" web method, filtered by
 * ReRName, on a background thread. The constructor values become the request arguments.
 * doInBackground signs the call with the current user's FUID and password, or id 0 and no password
 * without user info, and returns the MciResult as received. onPostExecute turns a null into
 * onNoWeb, success into onSuccess with the list, and failure into onFail with the message.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.bean.MciHvFinancialList;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetHvFinanceListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String ReRName;
	/**
	 * page and size are sent as given with no range check, so page 2 and size 10 go out as 2 and
	 * 10.
	 */
	private int page, size;

	public GetHvFinanceListTask(TaskCallBack callBack, String ReRName, int page, int size) {
		this.mCallBack = callBack;
		this.ReRName = ReRName;
		this.page = page;
		this.size = size;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... params) {
		MciResult result = null;
		// The order is ReRName, page, size, and getResult receives them by position.
		Object[] arrParam = new Object[] { ReRName, page, size };
		Type zipType = new TypeToken<List<MciHvFinancialList>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetHvFinanceList",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetHvFinanceList, arrParam);
		// These branches only log, and every outcome, null included, is returned for onPostExecute
		// to route.
		if (mResult == null) {
			Log.i("GetHvFinanceListTask", "数据加载失败");
		} else if (mResult.getSuccess() && mResult.getContent() == null) {
			Log.i("GetHvFinanceListTask", "返回成功但是没有数据");
		} else if (!mResult.getSuccess()) {
			Log.i("GetHvFinanceListTask", "返回失败");
		}
		result = mResult;
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// If there is no callback, the result is dropped.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_HVFINANCELIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_HVFINANCELIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_HVFINANCELIST_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
