/*
 * Posts a new project body together with its image strings to the "PostCcAddProject" web method on
 * a background thread, and reports to a TaskCallBack on the UI thread. The call is signed with the
 * user's FUID and password, each sent as an empty string when absent. onPostExecute sends a null
 * result to onNoWeb, success to onSuccess with its content, and failure to onFail with its
 * message, all tagged METHOD_POST_CcAddProject_TASK.
 */
package com.android.KnowingLife.component.BusinessAssist.task;

import android.os.AsyncTask;

import com.android.KnowingLife.component.BusinessAssist.bean.MciCcProjectBodyBase;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 发布投资信息 (PostCcAddProject) with its pictures.
 */
public class PostCcAddProjectTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * body and imgData are kept by reference, so any edits the caller makes before doInBackground
	 * runs are what gets sent.
	 */
	private MciCcProjectBodyBase body;
	private ArrayList<String> imgData;

	public PostCcAddProjectTask(TaskCallBack callBack, MciCcProjectBodyBase body,
			ArrayList<String> imgData) {
		mCallBack = callBack;
		this.body = body;
		this.imgData = imgData;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Sent beside TaskParam.paraPostCcAddProject, so keep both in the same order: body first,
		// then the image list.
		Object[] arrParam = { body, imgData };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "PostCcAddProject",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostCcAddProject, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_CcAddProject_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_CcAddProject_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_CcAddProject_TASK, result.getMsg());
			}
		}
	}
}
