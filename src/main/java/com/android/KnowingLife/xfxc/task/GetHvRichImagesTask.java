/*
 * Retrieves a list of MciRichTopImg items from the v10 GetHvRichImages method and reports them
 * through a TaskCallBack. No request values are sent, only the signature built from the current
 * user. doInBackground logs whether the reply was missing, a failure or empty, then returns it.
 * onPostExecute runs on the UI thread and dispatches to onNoWeb, onSuccess with the content, or
 * onFail with the message.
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
import com.android.KnowingLife.xfxc.bean.MciRichTopImg;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @category 获取APP最新资讯顶部图片
 * 
 */
public class GetHvRichImagesTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;

	public GetHvRichImagesTask(TaskCallBack mCallBack) {
		super();
		this.mCallBack = mCallBack;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected MciResult doInBackground(String... arg0) {
		// Remains null when getResult returns null, which later becomes onNoWeb.
		MciResult result = null;
		// Empty because this method takes no values.
		Object[] arrParam = {};
		// Keeps the List<MciRichTopImg> element type at run time so the content decodes as that
		// list.
		Type zipType = new TypeToken<List<MciRichTopImg>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Signing falls back to FUID 0 and an empty password when UserUtil has no user info.
		MciResult mResult = mService.getResult(
				"v10",
				"GetHvRichImages",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetHvRichImages, arrParam);
		// These log lines use the tag shown, so search logcat by that tag when tracing this task.
		if (mResult == null) {
			Log.i("GetFinanceListTask", "数据加载失败");
		} else {
			// Success with null content is only logged; onSuccess then receives null content.
			if (mResult.getSuccess() && mResult.getContent() == null) {
				Log.i("GetFinanceListTask", "返回成功但是没有数据");
			} else if (!mResult.getSuccess()) {
				Log.i("GetFinanceListTask", "返回失败");
			}
			// Both successful and failed replies are returned so onPostExecute can choose between
			// onSuccess and onFail.
			result = mResult;
		}
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Without a callback nothing is reported.
		if (mCallBack != null) {

			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichImages_TASK);
			} else {
				if (result.getSuccess()) {
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichImages_TASK, result.getContent());
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichImages_TASK, result.getMsg());
				}
			}

			super.onPostExecute(result);
		}

	}

}
