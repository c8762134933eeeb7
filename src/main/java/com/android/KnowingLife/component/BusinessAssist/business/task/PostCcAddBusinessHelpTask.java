/*
 * Submits a new business help entry with its pictures through PostCcAddBusinessHelp on a
 * background thread, then reports to a TaskCallBack on the UI thread under
 * METHOD_PostCcAddBusinessHelp_TASK. The body and the picture strings given to the constructor are
 * sent together with TaskParam.PostCcAddBusinessHelp. onPostExecute sorts the result into no
 * network, success or failure.
 */
package com.android.KnowingLife.component.BusinessAssist.business.task;

import android.os.AsyncTask;

import com.android.KnowingLife.component.BusinessAssist.business.bean.MciCcBusinessHelpPostInfo;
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
 * 提交商业类帮助信息 (PostCcAddBusinessHelp) with its pictures.
 */
public class PostCcAddBusinessHelpTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private MciCcBusinessHelpPostInfo body;
	/**
	 * Kept as the same list the caller passed, so changes the caller makes to it before the
	 * background step runs reach the request.
	 */
	private List<String> imgData;

	public PostCcAddBusinessHelpTask(TaskCallBack callBack, MciCcBusinessHelpPostInfo body,
			List<String> imgData) {
		mCallBack = callBack;
		this.body = body;
		this.imgData = imgData;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The body goes first and the picture list second. Either may be null; nothing here checks
		// them.
		Object[] arrParam = { body, imgData };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Signed with the current user's id and password, or with empty strings when FUID is 0 or
		// no user info is stored.
		return mService.getResult("v10", "PostCcAddBusinessHelp",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.PostCcAddBusinessHelp, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			// Only a null result counts as no network. A returned result reaches onSuccess or
			// onFail according to getSuccess.
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_PostCcAddBusinessHelp_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_PostCcAddBusinessHelp_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_PostCcAddBusinessHelp_TASK, result.getMsg());
			}
		}
	}
}
