/*
 * Resets a password through the "PostSysResetPassord" call using a mobile number and verification
 * code. A loading dialog is shown before the request and dismissed after the callback.
 * onPreExecute and onPostExecute run on the UI thread, while the request itself runs in
 * doInBackground.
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
 * 重置密码 (PostSysResetPassord) with the verification code.
 */
public class PostSysResetPassordTask extends AsyncTask<String, Void, MciResult> {
	/**
	 * Used only in onPreExecute to show the dialog and read its text, so it must be a Context able
	 * to host a dialog.
	 */
	private Context mContext;
	private TaskCallBack mCallBack;
	private String mobiCode;
	private String password;
	private String verifyCode;

	public PostSysResetPassordTask(Context context, TaskCallBack callBack, String mobiCode,
			String password, String verifyCode) {
		mContext = context;
		mCallBack = callBack;
		this.mobiCode = mobiCode;
		this.password = password;
		this.verifyCode = verifyCode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// getResult receives the mobile number, the new password and the code, in this order.
		Object[] arrParam = { mobiCode, password, verifyCode };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The caller is usually not logged in here, giving "" for both signature inputs.
		return mService.getResult("v10", "PostSysResetPassord",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSysResetPassword, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// The callback runs before the dialog is dismissed.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SYS_RESET_PASSWORD);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SYS_RESET_PASSWORD, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SYS_RESET_PASSWORD, result.getMsg());
			}
		}
		// Outside the callback check, so the dialog closes even with a null callback; a cancelled
		// task skips onPostExecute and leaves it open.
		KLApplication.DialogDismiss();
	}
}
