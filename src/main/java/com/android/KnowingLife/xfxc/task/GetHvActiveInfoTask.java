/*
 * Loads one activity's details from the v10 GetHvActiveInfo service. Gson parses the content as a
 * single CulturalHallInfo rather than a list. The constructor's id and last-get time are sent in
 * that order under the paraGetActiveDetails names. The call is signed with the current user's id
 * and password, or 0 and an empty string when no user is set. onPostExecute reports the outcome
 * through the TaskCallBack under the active-task id.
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
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetHvActiveInfoTask extends
		AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String id;
	/**
	 * Passed to the service unchanged; its format is not checked here.
	 */
	private String lastGetTime;
	public GetHvActiveInfoTask(TaskCallBack c,String id,String lastGetTime) {
		mCallBack = c;
		this.id = id;
		this.lastGetTime = lastGetTime;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... params) {
		MciResult mReg = null;
		Object[] arrParam = new Object[] { id, lastGetTime };
		// 对结果类订制Gson解析
		Type zipType = new TypeToken<CulturalHallInfo>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		mReg = mService
				.getResult(
						"v10",
						"GetHvActiveInfo",
						KLApplication.getInstance().getSignatureInstence(
								Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
										.getFUID() : 0),
								UserUtil.getUserInfo() == null ? "" : UserUtil
										.getUserInfo().getPassword()), null,
						XFXCTaskParam.paraGetActiveDetails, arrParam);

		// Logging only: a null result, success with null content and plain failure each log a
		// line, while success with content logs nothing.
		if (mReg == null) {
			Log.i("GetHvActiveInfoTask", "数据加载失败");
		} else {
			if (mReg.getSuccess() && mReg.getContent() == null) {
				Log.i("GetHvActiveInfoTask", "返回成功但是没有数据");
			} else {
				if (!mReg.getSuccess()) {
					Log.i("GetHvActiveInfoTask", "返回失败");
				}
			}
		}

		return mReg;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_ACTIVE_TASK);
			} else {
				// Success passes the whole MciResult, and failure passes only the message. A null
				// result, as when loading failed, goes to onNoWeb.
				if (result.getSuccess()) {
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_ACTIVE_TASK,
							result);
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_ACTIVE_TASK,
							result.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}

}
