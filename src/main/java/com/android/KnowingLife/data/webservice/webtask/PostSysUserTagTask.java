/*
 * Sends the user's tag name and mode to the server's PostSysUserTag method in the background and
 * reports the outcome to a TaskCallBack. A loading dialog is shown in onPreExecute, the signed
 * request is built in doInBackground, and onPostExecute turns the answer into onNoWeb, onSuccess
 * or onFail before closing the dialog. The values come from the constructor; the strings passed to
 * execute are not read.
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
 * 修改个人标签 (PostSysUserTag) by mode.
 */
public class PostSysUserTagTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private Context mContext;
	private String tagName;
	private int mode;

	public PostSysUserTagTask(TaskCallBack callBack, Context context, String tagName, int mode) {
		mCallBack = callBack;
		mContext = context;
		this.tagName = tagName;
		this.mode = mode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The values go in the order tagName, mode, next to the parameter names in
		// TaskParam.paraPostSysUserTag.
		Object[] arrParam = { tagName, mode };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature uses the user's id and password, with an empty string for each when the id
		// is 0 or there is no saved user.
		return mService.getResult("v10", "PostSysUserTag",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSysUserTag, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			// A null result means no answer came back. Otherwise the success flag decides between
			// handing over the content and passing on the server's message.
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SYS_USER_TAG);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SYS_USER_TAG, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SYS_USER_TAG, result.getMsg());
			}
		}
		// This sits outside the callback check so the dialog closes even when no callback was
		// given.
		KLApplication.DialogDismiss();
	}
}
