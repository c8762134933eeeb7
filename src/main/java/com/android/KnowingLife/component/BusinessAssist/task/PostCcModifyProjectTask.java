/*
 * Sends an edit of an existing project to the "PostCcModifyProject" web method on a background
 * thread: its id, the new body, the added image strings and the list of removed ones. The call is
 * signed with the user's FUID and password, each sent as an empty string when absent.
 * onPostExecute sends a null result to onNoWeb, success to onSuccess with its content, and failure
 * to onFail with its message, all tagged METHOD_POST_MODIFY_PROJECT_TASK.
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
import java.util.List;

/**
 * 投资修改 (PostCcModifyProject): new body, added pictures and the ids of removed ones.
 */
public class PostCcModifyProjectTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String id;
	private MciCcProjectBodyBase body;
	/**
	 * Both lists are kept by reference and read only when doInBackground runs.
	 */
	private List<String> imgData;
	/**
	 * deleteId is a raw List, so its element type is not checked at compile time.
	 */
	private List deleteId;

	public PostCcModifyProjectTask(TaskCallBack callBack, String id, MciCcProjectBodyBase body,
			List<String> imgData, List deleteId) {
		mCallBack = callBack;
		this.id = id;
		this.body = body;
		this.imgData = imgData;
		this.deleteId = deleteId;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Four values in this order beside TaskParam.paraPostModifyProject, with the item id
		// before the body.
		Object[] arrParam = { id, body, imgData, deleteId };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "PostCcModifyProject",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostModifyProject, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Results are dropped when no callback was given.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_MODIFY_PROJECT_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_MODIFY_PROJECT_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_MODIFY_PROJECT_TASK, result.getMsg());
			}
		}
	}
}
