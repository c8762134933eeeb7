/*
 * Calls GetNoticeSiteList with four values fixed at construction and reports to the TaskCallBack
 * on the main thread under METHOD_GET_MEDIA_SITE_LIST_TASK.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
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
import java.util.List;

/**
 * 获取栏目列表 (GetNoticeSiteList) for the given sites.
 */
public class GetMediaSiteListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * A raw List, which Gson writes into Params as a JSON array whatever its element type.
	 */
	private List siteCodes;
	private String microCode;
	private String lastGetTime;
	private String serialNo;

	public GetMediaSiteListTask(Context context, TaskCallBack callBack, List siteCodes,
			String microCode, String lastGetTime, String serialNo) {
		mCallBack = callBack;
		this.siteCodes = siteCodes;
		this.microCode = microCode;
		this.lastGetTime = lastGetTime;
		this.serialNo = serialNo;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Order must follow TaskParam.paraGetMediaSiteCoulmn, since getResult pairs names and
		// values by position. The execute arguments are not read.
		Object[] arrParam = { siteCodes, microCode, lastGetTime, serialNo };
		// Parsed as Object, so the content reaches onSuccess as Gson maps and lists.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The id is empty when getFUID returns 0, and the password is empty when there is no user
		// info.
		return mService.getResult("v10", "GetNoticeSiteList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetMediaSiteCoulmn, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Only a null result, meaning an IOException inside getResult, becomes onNoWeb. A reply
		// with Success false goes to onFail with its Msg.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK, result.getMsg());
			}
		}
	}
}
