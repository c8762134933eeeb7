/*
 * Requests one page of system messages from the GetSysUserMessage call on a background thread,
 * sending type, lastGetTime and pageSize in that order. The content is decoded as a list of
 * MciUserMessage, stored nowhere locally and handed straight to the callback. onPostExecute calls
 * onNoWeb for a null result, onSuccess with the list on success and onFail with the reply's
 * message otherwise, and does nothing without a callback.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 用户系统消息 (GetSysUserMessage), one page before lastGetTime.
 */
public class GetSysUserMessageTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private int type;
	/**
	 * The task holds no paging state, and an AsyncTask runs only once, so each further page needs
	 * a new task with its own marker.
	 */
	private String lastGetTime;
	/**
	 * Sent as the third call value with no check here, so zero or negative sizes reach the call
	 * unchanged.
	 */
	private int pageSize;

	public GetSysUserMessageTask(TaskCallBack callBack, Context context, int type,
			String lastGetTime, int pageSize) {
		mCallBack = callBack;
		this.type = type;
		this.lastGetTime = lastGetTime;
		this.pageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		Object[] arrParam = { type, lastGetTime, pageSize };
		Type zipType = new TypeToken<List<MciUserMessage>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "GetSysUserMessage",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetSysUserMessage, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE, result.getMsg());
			}
		}
	}
}
