/*
 * Loads one page of the current user's activities, decoded as CulturalHallInfo items, from the v10
 * GetHvMyActiveList method and hands them to a TaskCallBack. doInBackground makes the signed
 * request off the UI thread. It logs whether the reply was missing, a failure or empty, then
 * returns it. onPostExecute maps a null result to onNoWeb, a successful one to onSuccess with its
 * content, and any other to onFail with the server message. Nothing is stored locally.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @category 获取我的活动列表
 * 
 */
public class GetHvMyActiveListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * page and pageSize are sent as given, in that order; no range check is made here.
	 */
	private int page;
	private int pageSize;

	public GetHvMyActiveListTask(TaskCallBack mCallBack, int page, int pageSize) {
		super();
		this.mCallBack = mCallBack;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Stays null when the service returns nothing, and onPostExecute reports that as onNoWeb.
		MciResult result = null;
		Object[] arrParam = { page, pageSize };
		Type zipType = new TypeToken<List<CulturalHallInfo>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Signed with the FUID, or 0, and the password, or an empty one, depending on whether
		// UserUtil has user info.
		MciResult mResult = mService.getResult(
				"v10",
				"GetHvMyActiveList",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetMyActiveList, arrParam);
		if (mResult == null) {
			Log.i("GetHvMyActiveList", "数据加载失败");
		} else {
			// A success with null content is only logged. It still reaches onSuccess with null
			// content, so receivers must handle an empty page.
			if (mResult.getSuccess() && mResult.getContent() == null) {
				Log.i("GetHvMyActiveList", "返回成功但是没有数据");
			} else if (!mResult.getSuccess()) {
				Log.i("GetHvMyActiveList", "返回失败");
			}
			// Every non-null reply, failures included, is serialised to JSON for the log on the
			// worker thread.
			Log.i("mResult", JsonUtil.toJson(mResult));
			result = mResult;
		}
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Without a callback the result is dropped.
		if (mCallBack != null) {

			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_MYACTIVE_LIST_TASK);
			} else {
				if (result.getSuccess()) {
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_MYACTIVE_LIST_TASK, result.getContent());
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_MYACTIVE_LIST_TASK, result.getMsg());
				}
			}

			super.onPostExecute(result);
		}

	}

}
