/*
 * Asks the v10 GetFeedbackCount service for data on the current user and reports the outcome to a
 * TaskCallBack on the UI thread. doInBackground signs the call, sends an empty argument list under
 * the XFXCTaskParam.paraGetCheakBind names and logs the outcome. onPostExecute sends a null result
 * to onNoWeb, success to onSuccess and failure to onFail.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.bean.MciWsOnlineFeedback;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetFeedbackCountTask extends
		AsyncTask<String, Void, MciResult> {
	/**
	 * May be null; then the result is dropped with no callback.
	 */
	private TaskCallBack mCallBack;

	public GetFeedbackCountTask(TaskCallBack c) {
		mCallBack = c;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... params) {
		MciResult mReg = null;
		// The service call takes no arguments, and the execute params are ignored.
		Object[] arrParam = new Object[] {};
		// 对结果类订制Gson解析
		Type zipType = new TypeToken<List<MciWsOnlineFeedback>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// With no user set, the signature is built from id 0 and an empty password.
		mReg = mService
				.getResult(
						"v10",
						"GetFeedbackCount",
						KLApplication.getInstance().getSignatureInstence(
								Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
										.getFUID() : 0),
								UserUtil.getUserInfo() == null ? "" : UserUtil
										.getUserInfo().getPassword()), null,
						XFXCTaskParam.paraGetCheakBind, arrParam);

		// Logging only: a null result, success with null content and plain failure are each
		// logged, while success with content logs nothing.
		if (mReg == null) {
			Log.i("GetFeedbackCountTask", "数据加载失败");
		} else {
			if (mReg.getSuccess() && mReg.getContent() == null) {
				Log.i("GetFeedbackCountTask", "返回成功但是没有数据");
			} else {
				if (!mReg.getSuccess()) {
					Log.i("GetFeedbackCountTask", "返回失败");
				}
			}
		}

		return mReg;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_FEEDBACK_COUNT_TASK);
			} else {
				// Success passes the message text, not the parsed content, under the
				// feedback-count task id.
				if (result.getSuccess()) {
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_FEEDBACK_COUNT_TASK,
							result.getMsg());
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_FEEDBACK_COUNT_TASK,
							result.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}

}
