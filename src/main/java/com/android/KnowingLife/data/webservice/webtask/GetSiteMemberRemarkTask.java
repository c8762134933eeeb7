/*
 * Fetches one page of GetSiteMemberRemark for a given mid on a worker thread and reports to the
 * TaskCallBack on the main thread under METHOD_GET_SITE_MEMBERREMARK_TASK.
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
 * 获取职员点评 (GetSiteMemberRemark), one page before lastRemarkTime.
 */
public class GetSiteMemberRemarkTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String mid;
	private String lastRemarkTime;
	private int pageSize;

	public GetSiteMemberRemarkTask(TaskCallBack callBack, String mid, String lastRemarkTime,
			int pageSize) {
		mCallBack = callBack;
		this.mid = mid;
		this.lastRemarkTime = lastRemarkTime;
		this.pageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Order follows TaskParam.paraGetSiteMemberRemark. mid and lastRemarkTime go out as
		// strings, with null as JSON null, and pageSize as a number. The execute arguments are
		// ignored.
		Object[] arrParam = { mid, lastRemarkTime, pageSize };
		// Typed as Object, so the remarks reach onSuccess as Gson maps and lists.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The id is empty when getFUID is 0, and the password is empty when there is no user info.
		return mService.getResult("v10", "GetSiteMemberRemark",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetSiteMemberRemark, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Only a null result, meaning an IOException, becomes onNoWeb. A reply with Success false
		// goes to onFail with the server's Msg.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SITE_MEMBERREMARK_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SITE_MEMBERREMARK_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_SITE_MEMBERREMARK_TASK, result.getMsg());
			}
		}
	}
}
