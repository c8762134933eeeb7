/*
 * Checks the current user's role for a given scode and moduleType through the "GetHvCheckRole" web
 * method, off the UI thread. doInBackground sends the two values with a signature built from the
 * signed-in user, logs the full reply as JSON and returns it. onPostExecute calls onNoWeb for a
 * missing reply and onFail with the message on failure. On success it also passes getMsg rather
 * than the content, so the callback receives the server's message string.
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

public class GetHvCheckRoleTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String scode;
	private int moduleType;

	
	public GetHvCheckRoleTask(TaskCallBack mCallBack,String scode,int moduleType) {
		super();
		this.mCallBack = mCallBack;
		this.scode = scode;
		this.moduleType = moduleType;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... params) {
		MciResult result = null;
		// Sent by position, with scode first and then moduleType.
		Object[] arrParam = new Object[] {scode,moduleType};
		// The expected content is a single String, though onPostExecute hands on only the message.
		Type zipType = new TypeToken<String>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetHvCheckRole",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetHvCheckRole, arrParam);
		// A null reply leaves result null, which onPostExecute reports as onNoWeb.
		if (mResult == null) {
			Log.i("GetHvCheckRoleTask", "数据加载失败");
		} else {
			if (mResult.getSuccess() && mResult.getContent() == null) {
				Log.i("GetHvCheckRoleTask", "返回成功但是没有数据");
			} else if (!mResult.getSuccess()) {
				Log.i("GetHvCheckRoleTask", "返回失败");
			}
			Log.i("mResult", JsonUtil.toJson(mResult));
			result = mResult;
		}
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// When no callback was given, nothing is delivered and super.onPostExecute is skipped.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_HVCHECKROLE);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_HVCHECKROLE, result.getMsg());
			} else {
				mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_HVCHECKROLE, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
