/*
 * Logs the user out through the "PostSysUserLogout" call, which takes no parameters. A loading
 * dialog covers the request, and the outcome goes to a TaskCallBack tagged
 * METHOD_POST_SYS_USER_LOGOUT.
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
 * 退出平台 (PostSysUserLogout); the call takes no parameters.
 */
public class PostSysUserLogoutTask extends AsyncTask<String, Void, MciResult> {
	/**
	 * Used only to show the loading dialog.
	 */
	private Context mContext;
	private TaskCallBack mCallBack;

	public PostSysUserLogoutTask(Context context, TaskCallBack callBack) {
		mContext = context;
		mCallBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground starts.
		super.onPreExecute();
		KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// No parameter array is built, because the call sends none.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The request is signed with the credentials of the user being logged out. The parameter
		// array argument is null, not an empty array.
		return mService.getResult("v10", "PostSysUserLogout",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSysUserLogout, null);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// The callback is tagged METHOD_POST_SYS_USER_LOGOUT in every branch.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT, result.getMsg());
			}
		}
		// Closes the dialog after the callback, whether or not one was set.
		KLApplication.DialogDismiss();
	}
}
