/*
 * Registers a new account through the "PostSysUserReg" call with a mobile number, password and
 * verification code. The response content is decoded as an MciUser. The outcome goes to a
 * TaskCallBack tagged METHOD_POST_SYS_USER_REG, and no dialog is shown.
 */
package com.android.KnowingLife.data.webservice.webtask;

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
 * 用户注册 (PostSysUserReg); the answer is the new user with its user name.
 */
public class PostSysUserRegTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * Sent first in the parameter array.
	 */
	private String mobiCode;
	private String password;
	private String verifyCode;

	public PostSysUserRegTask(TaskCallBack callBack, String mobiCode, String password,
			String verifyCode) {
		mCallBack = callBack;
		this.mobiCode = mobiCode;
		this.password = password;
		this.verifyCode = verifyCode;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// getResult receives the mobile number, the password and the verification code, in this
		// order.
		Object[] arrParam = { mobiCode, password, verifyCode };
		// MciUser as the Type, so on success getContent() holds the decoded user object rather
		// than untyped data.
		Type zipType = new TypeToken<MciUser>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Before registration getFUID() is usually 0 and there is no user info, so both signature
		// parts are "".
		return mService.getResult("v10", "PostSysUserReg",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSysUserReg, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// The callback gets getContent(), the decoded MciUser, on success, and getMsg() on
		// failure; with a null callback the result is dropped.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SYS_USER_REG);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SYS_USER_REG, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SYS_USER_REG, result.getMsg());
			}
		}
	}
}
