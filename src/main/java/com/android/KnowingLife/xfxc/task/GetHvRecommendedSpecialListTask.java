/*
 * Fetches a list of MciHvRecommendedSceneryList entries from the v10 GetHvRecommendedSpecialList
 * method and passes it to a TaskCallBack. The request carries no values beyond the user signature.
 * doInBackground logs a missing, failed or empty reply and returns it. onPostExecute maps null to
 * onNoWeb, success to onSuccess with the content, and any other reply to onFail with the server
 * message.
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
import com.android.KnowingLife.xfxc.bean.MciHvRecommendedSceneryList;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @category 获取推荐景点列表
 * 
 */
public class GetHvRecommendedSpecialListTask extends AsyncTask<String, Void, MciResult> {
	/**
	 * The only state. If it is null the request still runs, but its result is discarded.
	 */
	private TaskCallBack mCallBack;

	public GetHvRecommendedSpecialListTask(TaskCallBack mCallBack) {
		super();
		this.mCallBack = mCallBack;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... params) {
		MciResult result = null;
		// The method is called with no values, so an empty array is passed rather than null.
		Object[] arrParam = {};
		Type zipType = new TypeToken<List<MciHvRecommendedSceneryList>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Signs with the FUID, or 0, and the password, or an empty one, when UserUtil has no user
		// info.
		MciResult mResult = mService.getResult(
				"v10",
				"GetHvRecommendedSpecialList",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetHvRecommendedSpecialList, arrParam);
		if (mResult == null) {
			Log.i("GetHvRecommendedSpecialListTask", "数据加载失败");
		} else {
			// Success with null content is only logged, and onSuccess later receives null.
			if (mResult.getSuccess() && mResult.getContent() == null) {
				Log.i("GetHvRecommendedSpecialListTask", "返回成功但是没有数据");
			} else if (!mResult.getSuccess()) {
				Log.i("GetHvRecommendedSpecialListTask", "返回失败");
			}
			// Failed replies are returned as well. This lets onPostExecute tell a server failure
			// (onFail) from no reply at all (onNoWeb).
			result = mResult;
		}
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// No callback means the fetched list is simply dropped.
		if (mCallBack != null) {

			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_HVRECOMMENDEDSPECIAL_LIST_TASK);
			} else {
				if (result.getSuccess()) {
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_HVRECOMMENDEDSPECIAL_LIST_TASK,
							result.getContent());
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_HVRECOMMENDEDSPECIAL_LIST_TASK,
							result.getMsg());
				}
			}

			super.onPostExecute(result);
		}

	}

}
