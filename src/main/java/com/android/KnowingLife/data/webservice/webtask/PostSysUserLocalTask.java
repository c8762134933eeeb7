/*
 * Sends a whole list as a single value to the "PostSysUserLocal" call in the background. The
 * outcome goes to a TaskCallBack tagged METHOD_POST_SYS_USER_LOCAL. No dialog is shown, and the
 * constructor's Context argument is not kept.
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
import java.util.List;

/**
 * 备份通讯录 (PostSysUserLocal): the whole contact list as one value.
 */
public class PostSysUserLocalTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * A raw List holding the caller's own object, not a copy, so changes made before
	 * doInBackground reads it are included.
	 */
	private List datas;

	public PostSysUserLocalTask(Context context, TaskCallBack callBack, List datas) {
		mCallBack = callBack;
		this.datas = datas;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The list is one element of the array, not spread across several parameters.
		Object[] arrParam = { datas };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature falls back to "" for the id when getFUID() is 0 and for the password when
		// there is no user info.
		return mService.getResult("v10", "PostSysUserLocal",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSysUserLocal, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// null means getResult gave back nothing and goes to onNoWeb; otherwise getSuccess()
		// chooses between onSuccess and onFail.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SYS_USER_LOCAL);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SYS_USER_LOCAL, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SYS_USER_LOCAL, result.getMsg());
			}
		}
	}
}
