/*
 * Runs one web-service call on a background thread and turns the MciResult into TaskCallBack calls
 * on the main thread. The constructor fixes the method name, the parameter names and the result
 * type. The arguments given to execute become the parameter values, paired in order with
 * paramNames.
 */
package com.android.KnowingLife.component.Media;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.lang.reflect.Type;

/**
 * Calls a notice method that GetWebResult has no case for (GetNoticeBody, GetNoticeMyActicle) with
 * the execute arguments as its values, and reports under the given id like the app's tasks.
 */
class GetNoticeTask extends AsyncTask<Object, Void, MciResult> {
	private final TaskCallBack callBack;
	private final TASK_ID_LIST taskId;
	private final String method;
	private final String[] paramNames;
	private final Type type;

	GetNoticeTask(TaskCallBack callBack, TASK_ID_LIST taskId, String method, String[] paramNames, Type type) {
		this.callBack = callBack;
		this.taskId = taskId;
		this.method = method;
		this.paramNames = paramNames;
		this.type = type;
	}

	@Override
	protected MciResult doInBackground(Object... values) {
		// The signature uses the logged-in FUID and password. It uses empty strings when the FUID
		// is 0 or there is no user info. The same type is passed twice to WebHttpService.
		return new WebHttpService(type, type).getResult("v10", method, KLApplication.getInstance().getSignatureInstence(
				UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
				UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, paramNames, values);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result is reported as no network. Otherwise the success flag decides whether the
		// content or the message is passed on.
		if (result == null) {
			callBack.onNoWeb(taskId);
		} else if (result.getSuccess()) {
			callBack.onSuccess(taskId, result.getContent());
		} else {
			callBack.onFail(taskId, result.getMsg());
		}
	}
}
