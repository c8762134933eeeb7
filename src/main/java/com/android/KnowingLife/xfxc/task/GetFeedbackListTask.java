/*
 * Fetches one page of the user's online feedback from the v10 GetFeedbackList service and reports
 * it to a TaskCallBack. The constructor's page and page size go to the service as arguments under
 * the paraGetFeedbackList names. The call is signed with the current user's id and password, or 0
 * and an empty string when no user is set. onPostExecute sends a null result to onNoWeb, success
 * to onSuccess with the whole MciResult, and failure to onFail with its message.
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

public class GetFeedbackListTask extends
		AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * Both values are sent unchanged; no range check is made here.
	 */
	private int page;
	private int pageSize;

	public GetFeedbackListTask(TaskCallBack c, int page, int pageSize) {
		mCallBack = c;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... params) {
		MciResult mReg = null;
		// Order is page, then page size, e.g. {2, 10} for the second page of ten.
		Object[] arrParam = new Object[] { page, pageSize };
		// 对结果类订制Gson解析
		Type zipType = new TypeToken<List<MciWsOnlineFeedback>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		mReg = mService
				.getResult(
						"v10",
						"GetFeedbackList",
						KLApplication.getInstance().getSignatureInstence(
								Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
										.getFUID() : 0),
								UserUtil.getUserInfo() == null ? "" : UserUtil
										.getUserInfo().getPassword()), null,
						XFXCTaskParam.paraGetFeedbackList, arrParam);

		// Logging only; success with content is the one outcome that logs nothing.
		if (mReg == null) {
			Log.i("GetFeedbackListTask", "数据加载失败");
		} else {
			if (mReg.getSuccess() && mReg.getContent() == null) {
				Log.i("GetFeedbackListTask", "返回成功但是没有数据");
			} else {
				if (!mReg.getSuccess()) {
					Log.i("GetFeedbackListTask", "返回失败");
				}
			}
		}

		return mReg;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_FEEDBACK_LIST_TASK);
			} else {
				// Unlike the count task, success passes the whole MciResult, so the receiver gets
				// both content and message.
				if (result.getSuccess()) {
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_FEEDBACK_LIST_TASK,
							result);
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_FEEDBACK_LIST_TASK,
							result.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}

}
