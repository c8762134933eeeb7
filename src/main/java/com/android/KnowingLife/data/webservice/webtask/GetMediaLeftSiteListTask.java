/*
 * Calls GetNoticeLeftSiteList with one string taken from the execute arguments and reports the
 * outcome to the TaskCallBack on the main thread under METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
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
 * 获取地域级联节点 (GetNoticeLeftSiteList); the address comes as the execute argument.
 */
public class GetMediaLeftSiteListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;

	public GetMediaLeftSiteListTask(Context context, TaskCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// execute needs at least one string; with none, params[0] throws on the worker thread, and
		// any extra strings are dropped. The value pairs by position with the first name in
		// TaskParam.paraGetMediaLefSiteList.
		Object[] arrParam = { params[0] };
		// Typed as Object, so onSuccess receives Gson's maps and lists, not a bean.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// When nobody is logged in (getFUID is 0, or there is no user info), an empty id or
		// password goes into the signature.
		return mService.getResult("v10", "GetNoticeLeftSiteList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetMediaLefSiteList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result goes to onNoWeb, Success false goes to onFail with the server's Msg, and
		// anything else sends its content to onSuccess.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK, result.getMsg());
			}
		}
	}
}
