/*
 * Fetches one MciHvFinancialInfo record by Id from the "GetHvFinanceInfo" web method on a
 * background thread. The Id given to the constructor is the only argument. doInBackground signs
 * the request for the current user, logs whether the reply was missing, empty or a failure, and
 * returns the MciResult unchanged. onPostExecute then calls onNoWeb, onSuccess with the record, or
 * onFail with the message.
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
import com.android.KnowingLife.xfxc.bean.MciHvFinancialInfo;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetHvFinanceInfoTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * Sent as the single positional argument of the call, and it is not checked for null.
	 */
	private String Id;

	public GetHvFinanceInfoTask(TaskCallBack callBack, String Id) {
		this.mCallBack = callBack;
		this.Id = Id;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... params) {
		MciResult result = null;
		Object[] arrParam = new Object[] { Id };
		// The content is expected as one object, not a list.
		Type zipType = new TypeToken<MciHvFinancialInfo>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetHvFinanceInfo",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetHvFinanceInfo, arrParam);
		if (mResult == null) {
			Log.i("GetHvFinanceInfoTask", "数据加载失败");
		} else if (mResult.getSuccess() && mResult.getContent() == null) {
			Log.i("GetHvFinanceInfoTask", "返回成功但是没有数据");
		} else if (!mResult.getSuccess()) {
			Log.i("GetHvFinanceInfoTask", "返回失败");
		}
		result = mResult;
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// The callback and super.onPostExecute run only when a callback exists, and a success with
		// null content reaches onSuccess as null.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_HVFINANCEINFO_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_HVFINANCEINFO_TASK, result.getContent());
			} else {
				mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_HVFINANCEINFO_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
