/*
 * Uploads user head data through the "PostSysUserHead" call. The response content is decoded as a
 * String and passed to the callback. A loading dialog covers the request, and results are tagged
 * METHOD_POST_SYS_USER_HEAD.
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
 * 上传头像 (PostSysUserHead); the answer is the new photo URL.
 */
public class PostSysUserHeadTask extends AsyncTask<String, Void, MciResult> {
	private Context mContext;
	private TaskCallBack mCallBack;
	/**
	 * Sent as the only call parameter, unchanged.
	 */
	private String data;

	public PostSysUserHeadTask(Context context, TaskCallBack callBack, String data) {
		mContext = context;
		mCallBack = callBack;
		this.data = data;
	}

	@Override
	protected void onPreExecute() {
		// Shows the loading dialog on the UI thread before the upload starts.
		super.onPreExecute();
		KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(String... params) {
		Object[] arrParam = { data };
		// String here, unlike the Object type used by the other calls, so getContent() on success
		// is expected to be text.
		Type zipType = new TypeToken<String>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// A user id of 0 and a missing user info both make their signature parts "".
		return mService.getResult("v10", "PostSysUserHead",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSysUserHead, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// onSuccess receives the decoded string content; a null result is treated as onNoWeb.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SYS_USER_HEAD);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SYS_USER_HEAD, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SYS_USER_HEAD, result.getMsg());
			}
		}
		// Runs after the callback and whatever the outcome, closing the dialog opened in
		// onPreExecute.
		KLApplication.DialogDismiss();
	}
}
