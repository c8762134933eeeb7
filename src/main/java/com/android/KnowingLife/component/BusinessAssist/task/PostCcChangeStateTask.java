/*
 * Sends the "PostCcChangeState" request with an item id and an int state on a background thread,
 * and reports to a TaskCallBack on the UI thread. The call is signed with the user's FUID and
 * password, each sent as an empty string when absent. A null result goes to onNoWeb, success goes
 * to onSuccess with the content, and failure goes to onFail with the message, all tagged
 * METHOD_POST_CHANGESTATE_RASK.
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
 * 删除，修改数据状态 (PostCcChangeState).
 */
public class PostCcChangeStateTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String id;
	private int state;

	public PostCcChangeStateTask(TaskCallBack callBack, String id, int state) {
		mCallBack = callBack;
		this.id = id;
		this.state = state;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// state is boxed to Integer in the Object array, and the order must stay in step with
		// TaskParam.paraPostChangeState.
		Object[] arrParam = { id, state };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "PostCcChangeState",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostChangeState, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// With no callback the result is silently dropped.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_CHANGESTATE_RASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_CHANGESTATE_RASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_CHANGESTATE_RASK, result.getMsg());
			}
		}
	}
}
