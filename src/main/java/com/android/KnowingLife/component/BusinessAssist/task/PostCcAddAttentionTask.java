/*
 * Sends the "PostCcAddAttention" request for an item id with its type and infoType on a background
 * thread, then reports to a TaskCallBack on the UI thread. The call is signed with the user's FUID
 * and password, each sent as an empty string when absent. A null result goes to onNoWeb, success
 * goes to onSuccess with the content, and failure goes to onFail with the server's message, all
 * tagged METHOD_POST_ADDATTENTION_TASK.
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
 * 添加数据关注 (PostCcAddAttention).
 */
public class PostCcAddAttentionTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String id;
	private int type;
	private int infoType;

	public PostCcAddAttentionTask(TaskCallBack callBack, String id, int type, int infoType) {
		mCallBack = callBack;
		this.id = id;
		this.type = type;
		this.infoType = infoType;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Sent beside TaskParam.paraPostAddAttention, which PostCcCancelAttentionTask also uses,
		// so keep the order and count in step with that list.
		Object[] arrParam = { id, type, infoType };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "PostCcAddAttention",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostAddAttention, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Results are dropped when no callback was given.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_ADDATTENTION_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_ADDATTENTION_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_ADDATTENTION_TASK, result.getMsg());
			}
		}
	}
}
