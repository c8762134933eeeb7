/*
 * Sends an operation code and a name to the "PostSysUserOrgan" call while a loading dialog is
 * shown. The result goes to a TaskCallBack tagged METHOD_POST_SYS_USER_ORGAN. onPreExecute shows
 * the dialog and onPostExecute dismisses it, with the request running in doInBackground between
 * them.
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
 * 修改部门 (PostSysUserOrgan).
 */
public class PostSysUserOrganTask extends AsyncTask<String, Void, MciResult> {
	private Context mContext;
	private TaskCallBack mCallBack;
	/**
	 * An int operation code passed straight through; this code does not limit its values.
	 */
	private int operate;
	/**
	 * Sent as the second parameter, unchanged.
	 */
	private String name;

	public PostSysUserOrganTask(Context context, TaskCallBack callBack, int operate, String name) {
		mContext = context;
		mCallBack = callBack;
		this.operate = operate;
		this.name = name;
	}

	@Override
	protected void onPreExecute() {
		// Shows the dialog before doInBackground begins.
		super.onPreExecute();
		KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// getResult receives the boxed operation code followed by the name.
		Object[] arrParam = { operate, name };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature uses the stored user id and password, falling back to "" for each part.
		return mService.getResult("v10", "PostSysUserOrgan",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSysUserOrgan, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result goes to onNoWeb, a successful one to onSuccess with its content, and any
		// other to onFail with its message.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SYS_USER_ORGAN);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SYS_USER_ORGAN, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SYS_USER_ORGAN, result.getMsg());
			}
		}
		// Runs even when mCallBack is null, so the dialog never outlives a completed task.
		KLApplication.DialogDismiss();
	}
}
