/*
 * Fetches a single MciHvRichQuickInfo record by id from the v10 GetHvRichQuickInfo method and
 * delivers it to a TaskCallBack. The id and lastGetTime given to the constructor are sent in that
 * order with the user signature. Unlike the list tasks, onSuccess receives the whole MciResult
 * rather than its content, so receivers must call getContent themselves. Null still maps to
 * onNoWeb, and an unsuccessful reply maps to onFail with its message.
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
import com.android.KnowingLife.xfxc.bean.MciHvRichQuickInfo;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @category 获取互动问答信息
 * 
 */
public class GetHvRichQuickInfoTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * Passed through as given; it is not checked for null or empty here.
	 */
	private String id;
	private String lastGetTime;

	public GetHvRichQuickInfoTask(TaskCallBack mCallBack, String id, String lastGetTime) {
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
		// The TypeToken describes a single object, not a List, because one record is decoded.
		Type zipType = new TypeToken<MciHvRichQuickInfo>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Signed with the FUID, or 0, and the password, or an empty one, when there is no user
		// info.
		MciResult mResult = mService.getResult(
				"v10",
				"GetHvRichQuickInfo",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetHvRichQuickInfo, arrParam);
		// These log lines use the tag shown, so filter logcat by it for this task.
		if (mResult == null) {
			Log.i("GetCommodityDeatils", "数据加载失败");
		} else {
			// Success with null content is only logged, and the reply still goes to onSuccess.
			if (mResult.getSuccess() && mResult.getContent() == null) {
				Log.i("GetCommodityDeatils", "返回成功但是没有数据");
			} else if (!mResult.getSuccess()) {
				Log.i("GetCommodityDeatils", "返回失败");
			}
			result = mResult;
		}
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {

			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichQuickInfo_TASK);
			} else {
				if (result.getSuccess()) {
					// The whole result is passed, not getContent(), so receivers for this task id
					// must unwrap it.
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichQuickInfo_TASK, result);
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichQuickInfo_TASK, result.getMsg());
				}
			}

			super.onPostExecute(result);
		}

	}

}
