/*
 * Sends a remark on an item (id), optionally as a reply (replyId), to the "PostCcRemark" web
 * method on a background thread, and reports to a TaskCallBack on the UI thread. The call is
 * signed with the user's FUID and password, each sent as an empty string when absent. A null
 * result goes to onNoWeb, success goes to onSuccess with the content, and failure goes to onFail
 * with the message, all tagged METHOD_POST_REMARK_TASK.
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
 * 评论备注 (PostCcRemark).
 */
public class PostCcRemarkTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String id;
	private String replyId;
	private String remark;
	private boolean isOwnerVisible;

	public PostCcRemarkTask(TaskCallBack callBack, String id, String replyId, String remark,
			boolean isOwnerVisible) {
		mCallBack = callBack;
		this.id = id;
		this.replyId = replyId;
		this.remark = remark;
		this.isOwnerVisible = isOwnerVisible;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// isOwnerVisible is boxed to Boolean here, and the four values must stay in step with
		// TaskParam.paraPostCcRemark.
		Object[] arrParam = { id, replyId, remark, isOwnerVisible };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "PostCcRemark",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostCcRemark, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// With no callback the result is silently dropped.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_REMARK_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_REMARK_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_REMARK_TASK, result.getMsg());
			}
		}
	}
}
