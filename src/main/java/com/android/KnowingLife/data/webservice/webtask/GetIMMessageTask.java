/*
 * Calls GetIMMessage with nothing but a signature on a worker thread, then reports to the
 * TaskCallBack on the main thread under METHOD_GETIMMESSAGE_TASK; the execute arguments are
 * ignored.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取惠民好友列表 through GetIMMessage; the call takes no parameters.
 */
public class GetIMMessageTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;

	public GetIMMessageTask(TaskCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Because the type is Object, Gson builds the content from plain maps, lists, strings and
		// doubles, and onSuccess receives that structure.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature takes an empty id when getFUID returns 0, and an empty password when no
		// user info is loaded.
		return mService.getResult("v10", "GetIMMessage",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, null, null);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			// A null result means getResult caught an IOException, and it goes to onNoWeb rather
			// than onFail. With no callback set, the result is dropped.
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GETIMMESSAGE_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GETIMMESSAGE_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GETIMMESSAGE_TASK, result.getMsg());
			}
		}
	}
}
