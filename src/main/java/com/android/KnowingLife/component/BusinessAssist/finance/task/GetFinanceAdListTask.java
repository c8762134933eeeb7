/*
 * Fetches the finance advertisement pictures through GetCcFinanceImages on a background thread and
 * passes the result to a TaskCallBack on the UI thread under METHOD_GET_FINANCEAD_LIST_TASK. It
 * sends an empty parameter array with TaskParam.paraGetFinanceAdList. onPostExecute routes a null,
 * successful or failed MciResult to the matching callback.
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
import com.android.KnowingLife.xfxc.bean.MciHvFinancialAdList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 融资广告图片 (GetCcFinanceImages); the call takes no parameters.
 */
public class GetFinanceAdListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;

	public GetFinanceAdListTask(TaskCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The parameter array is empty rather than null.
		Object[] arrParam = new Object[] {};
		// Unlike the other tasks here, the type token names List<MciHvFinancialAdList> instead of
		// Object, and that type is passed as both WebHttpService constructor arguments.
		Type zipType = new TypeToken<List<MciHvFinancialAdList>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// With FUID 0 the user id is empty, and with no user info the password is empty.
		return mService.getResult("v10", "GetCcFinanceImages",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetFinanceAdList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			// A null result goes to onNoWeb; otherwise the content goes to onSuccess or the
			// message goes to onFail.
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_FINANCEAD_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_FINANCEAD_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_FINANCEAD_LIST_TASK, result.getMsg());
			}
		}
	}
}
