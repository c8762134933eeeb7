/*
 * Posts a member remark to the PostSiteMemberRemark call on a background thread with mid, content,
 * score and average in that order, then reports the reply to the callback. No local data is
 * touched, and the content of a successful reply is handed to onSuccess typed only as Object. A
 * null result goes to onNoWeb and an unsuccessful one to onFail with the reply's message; with no
 * callback the reply is dropped.
 */
package com.android.KnowingLife.data.webservice.webtask;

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
 * 提交职员点评 (PostSiteMemberRemark).
 */
public class PostSiteMemberRemarkTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String mid;
	private String content;
	private int score;
	private int average;

	public PostSiteMemberRemarkTask(TaskCallBack callBack, String mid, String content, int score,
			int average) {
		mCallBack = callBack;
		this.mid = mid;
		this.content = content;
		this.score = score;
		this.average = average;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// score and average are sent as given with no range check here, so out-of-range numbers
		// reach the call unchanged.
		Object[] arrParam = { mid, content, score, average };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "PostSiteMemberRemark",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSiteMemberRemark, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SITE_MEMBERREMARK_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SITE_MEMBERREMARK_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SITE_MEMBERREMARK_TASK, result.getMsg());
			}
		}
	}
}
