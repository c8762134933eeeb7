/*
 * Sends one correction for a member field to the PostSiteMemberCorrect call on a background
 * thread, with the values siteCode, mid, fieldCode, oldValue and newValue in that order. The task
 * keeps no state beyond these constructor values and stores nothing locally. onPostExecute reports
 * a null result to onNoWeb, a success to onSuccess with the content typed only as Object, and
 * anything else to onFail with the reply's message. All of this happens only when a callback was
 * given.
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
 * 成员信息纠错 (PostSiteMemberCorrect): one field's old and new value.
 */
public class PostSiteMemberCorrectTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String siteCode;
	private String mid;
	private int fieldCode;
	private String oldValue;
	private String newValue;

	public PostSiteMemberCorrectTask(TaskCallBack callBack, String siteCode, String mid,
			int fieldCode, String oldValue, String newValue) {
		mCallBack = callBack;
		this.siteCode = siteCode;
		this.mid = mid;
		this.fieldCode = fieldCode;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// fieldCode travels as a boxed Integer between the ids and the two values; the task does
		// not check that oldValue and newValue differ or are non-null.
		Object[] arrParam = { siteCode, mid, fieldCode, oldValue, newValue };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "PostSiteMemberCorrect",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSiteMemberCorrect, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SITE_MEMBERCORRECT_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SITE_MEMBERCORRECT_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SITE_MEMBERCORRECT_TASK, result.getMsg());
			}
		}
	}
}
