/*
 * Fetches one MciHvSceneryInfo record by id from the v10 GetHvSceneryInfo method and reports it to
 * a TaskCallBack. The constructor stores id and lastGetTime. doInBackground sends them in that
 * order with the user signature, next to XFXCTaskParam.paraGetActiveDetails. Replies that are
 * missing, failed or empty are logged. onPostExecute passes the whole MciResult to onSuccess, so
 * receivers must unwrap getContent themselves; it maps null to onNoWeb and failures to onFail.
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
import com.android.KnowingLife.xfxc.bean.MciHvSceneryInfo;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @category 获取景点信息
 */
public class GetHvSceneryInfoTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String id;
	/**
	 * Sent as given after id; no format is checked here.
	 */
	private String lastGetTime;

	public GetHvSceneryInfoTask(TaskCallBack mCallBack, String id, String lastGetTime) {
		super();
		this.mCallBack = mCallBack;
		this.id = id;
		this.lastGetTime = lastGetTime;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... params) {
		MciResult result = null;
		Object[] arrParam = { id, lastGetTime };
		// Describes a single MciHvSceneryInfo object, so the content decodes as one record rather
		// than a list.
		Type zipType = new TypeToken<MciHvSceneryInfo>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Signing falls back to FUID 0 and an empty password when UserUtil has no user info.
		MciResult mResult = mService.getResult(
				"v10",
				"GetHvSceneryInfo",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetActiveDetails, arrParam);
		if (mResult == null) {
			Log.i("GetHvSceneryInfoTask", "数据加载失败");
		} else {
			// Success with null content is only logged; onSuccess still receives the result.
			if (mResult.getSuccess() && mResult.getContent() == null) {
				Log.i("GetHvSceneryInfoTask", "返回成功但是没有数据");
			} else if (!mResult.getSuccess()) {
				Log.i("GetHvSceneryInfoTask", "返回失败");
			}
			result = mResult;
		}
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Without a callback the result is discarded.
		if (mCallBack != null) {

			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_HVSCENERYINFO);
			} else {
				if (result.getSuccess()) {
					// The whole MciResult is handed over instead of its content, which matches
					// GetHvRichQuickInfoTask but differs from the list tasks.
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_HVSCENERYINFO, result);
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_HVSCENERYINFO, result.getMsg());
				}
			}

			super.onPostExecute(result);
		}

	}

}
