/*
 * Asks the "GetHvCheckBind" web method about the current user, with no arguments, and returns the
 * answer through a TaskCallBack. doInBackground signs the call with the user's FUID and password,
 * or with id 0 and no password when no user info exists. It then logs the whole MciResult as JSON
 * and returns it. onPostExecute routes null to onNoWeb and failure to onFail, but unlike the list
 * tasks, success passes the full MciResult rather than just its content.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetHvCheckBindTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;

	public GetHvCheckBindTask(TaskCallBack callBack) {
		this.mCallBack = callBack;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... arg0) {
		MciResult result = null;
		// The argument array is empty, so the call carries only the signature.
		Object[] arrParam = new Object[] {};
		// The content is read as a single String.
		Type zipType = new TypeToken<String>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetHvCheckBind",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetHvRichImages, arrParam);
		if (mResult == null) {
			Log.i("GetFinanceListTask", "数据加载失败");
		} else {
			if (mResult.getSuccess() && mResult.getContent() == null) {
				Log.i("GetFinanceListTask", "返回成功但是没有数据");
			} else if (!mResult.getSuccess()) {
				Log.i("GetFinanceListTask", "返回失败");
			}
			// Serializes the entire response for logging, so each non-null reply is written to the
			// log.
			Log.i("Constant.GET_Check_User_Bind", JsonUtil.toJson(mResult));
			result = mResult;
		}
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_Get_HvCheckBind_TASK);
			} else if (result.getSuccess()) {
				// The callback receives the whole MciResult, so it must read getContent or getMsg
				// itself.
				mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_Get_HvCheckBind_TASK, result);
			} else {
				mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_Get_HvCheckBind_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
