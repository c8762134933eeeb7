/*
 * Binds a mobile number to the current user via the "PostSysUserBind" call, using a verification
 * code. A loading dialog stays up from onPreExecute until onPostExecute. The outcome goes to a
 * TaskCallBack tagged METHOD_POST_SYS_USER_BIND.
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
import com.android.KnowingLife.xfxc.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 绑定手机号 (PostSysUserBind) with the verification code.
 */
public class PostSysUserBindTask extends AsyncTask<String, Void, MciResult> {
	/**
	 * Only used to show the dialog and read its text resource.
	 */
	private Context mContext;
	private TaskCallBack mCallBack;
	private String mobiCode;
	private String verifyCode;

	public PostSysUserBindTask(Context context, TaskCallBack callBack, String mobiCode,
			String verifyCode) {
		mContext = context;
		mCallBack = callBack;
		this.mobiCode = mobiCode;
		this.verifyCode = verifyCode;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the dialog is visible for the whole
		// request.
		super.onPreExecute();
		KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// getResult receives the mobile number followed by the verification code.
		Object[] arrParam = { mobiCode, verifyCode };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature is built from the logged-in user id and stored password. Because this ties
		// the binding to an existing account, a zero FUID sends an empty id.
		return mService.getResult("v10", "PostSysUserBind",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSysUserBind, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// getMsg() carries the failure text to onFail when getSuccess() is false.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SYS_USER_BIND);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SYS_USER_BIND, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SYS_USER_BIND, result.getMsg());
			}
		}
		// Dismisses the dialog even when no callback is set; it is not reached if the task is
		// cancelled.
		KLApplication.DialogDismiss();
	}
}
