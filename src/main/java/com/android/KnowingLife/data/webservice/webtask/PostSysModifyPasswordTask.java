/*
 * Asks the "PostSysModifyPassword" call to replace the user's password, on a background thread.
 * The result goes to a TaskCallBack tagged METHOD_POST_SYS_MODIFY_PASSWORD_TASK. No dialog is
 * shown, so the caller handles any progress display.
 */
package com.android.KnowingLife.data.webservice.webtask;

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
 * 系统修改密码 (PostSysModifyPassword), signed with the current password.
 */
public class PostSysModifyPasswordTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String oldPass;
	private String newPass;

	public PostSysModifyPasswordTask(TaskCallBack callBack, String oldPass, String newPass) {
		mCallBack = callBack;
		this.oldPass = oldPass;
		this.newPass = newPass;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Both passwords travel as call parameters, old first and new second.
		Object[] arrParam = { oldPass, newPass };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature uses the password stored in UserUtil's user info, not the oldPass field,
		// so the two can differ if the user mistyped the old one.
		return mService.getResult("v10", "PostSysModifyPassword",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSysModifyPassword, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Null means getResult returned nothing and goes to onNoWeb. A present but unsuccessful
		// result passes its message to onFail.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SYS_MODIFY_PASSWORD_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SYS_MODIFY_PASSWORD_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SYS_MODIFY_PASSWORD_TASK, result.getMsg());
			}
		}
	}
}
