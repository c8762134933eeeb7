/*
 * Asks the GetSysUserInfo call for the current user's record on a background thread, sending no
 * call values, and decodes the content as a single MciUser. Nothing is stored here; onPostExecute
 * hands the content to onSuccess on success and the reply's message to onFail otherwise. It calls
 * onNoWeb for a null result and skips all of this when no callback was given.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取用户信息 (GetSysUserInfo); the caller stores the returned MciUser.
 */
public class GetSysUserInfoTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;

	public GetSysUserInfoTask(Context context, TaskCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		Type zipType = new TypeToken<MciUser>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "GetSysUserInfo",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetSysUserInfo, null);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SYS_USER_INFO);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SYS_USER_INFO, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_SYS_USER_INFO, result.getMsg());
			}
		}
	}
}
