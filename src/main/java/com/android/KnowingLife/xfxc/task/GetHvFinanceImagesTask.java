/*
 * Loads a list of MciHvFinancialAdList entries from the "GetHvFinanceImages" web method in the
 * background and delivers it to a TaskCallBack. The call takes no arguments apart from a signature
 * made from the current user's FUID and password, or id 0 and no password without user info.
 * onPostExecute reports null as onNoWeb, success as onSuccess with the list content, and failure
 * as onFail with the message.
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
import com.android.KnowingLife.xfxc.bean.MciHvFinancialAdList;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetHvFinanceImagesTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;

	public GetHvFinanceImagesTask(TaskCallBack callBack) {
		this.mCallBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... arg0) {
		MciResult result = null;
		// There are no query values, so the request carries only the signature.
		Object[] arrParam = new Object[] {};
		// TypeToken captures List<MciHvFinancialAdList> so the content can be rebuilt as that
		// generic list.
		Type zipType = new TypeToken<List<MciHvFinancialAdList>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetHvFinanceImages",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetCheakBind, arrParam);
		// These branches only log, and the response is returned as is, including null.
		if (mResult == null) {
			Log.i("GetHvFinanceImagesTask", "数据加载失败");
		} else if (mResult.getSuccess() && mResult.getContent() == null) {
			Log.i("GetHvFinanceImagesTask", "返回成功但是没有数据");
		} else if (!mResult.getSuccess()) {
			Log.i("GetHvFinanceImagesTask", "返回失败");
		}
		result = mResult;
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_HVFINANCEIMAGES_TASK);
			} else if (result.getSuccess()) {
				// getContent may be null here when the server reports success without data, a case
				// the earlier log branch also covers.
				mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_HVFINANCEIMAGES_TASK, result.getContent());
			} else {
				mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_HVFINANCEIMAGES_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
