/*
 * Requests one page of the projects the current user follows and hands the result to a
 * TaskCallBack. Only the page number and size are sent, so which user's list comes back is decided
 * by the signature built from the stored FUID and password; onPostExecute reports under
 * METHOD_GET_MYATTENTIONPROJECT_LIST_TASK.
 */
package com.android.KnowingLife.component.BusinessAssist.task;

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
 * 我关注的项目 (GetCcMyAttentionProjectList), one page.
 */
public class GetCcMyAttentionProjectListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private int page;
	private int pageSize;

	public GetCcMyAttentionProjectListTask(TaskCallBack callBack, int page, int pageSize) {
		mCallBack = callBack;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Page first, then page size, both autoboxed; nothing passed to execute() is used.
		Object[] arrParam = { page, pageSize };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// An FUID of 0 yields an empty string, e.g. 300 becomes "300"; no user info means an empty
		// password.
		return mService.getResult("v10", "GetCcMyAttentionProjectList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetMyAttentionProjectList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// No callback means no report; a null result is treated as no network, and getSuccess
		// separates content from message.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_MYATTENTIONPROJECT_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_MYATTENTIONPROJECT_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_MYATTENTIONPROJECT_LIST_TASK, result.getMsg());
			}
		}
	}
}
