/*
 * Runs the "PostSiteSearch" call with the search filters off the UI thread and reports the decoded
 * result list to a TaskCallBack. The filters are fixed at construction. doInBackground builds the
 * parameter array and a request signature from UserUtil. onPostExecute picks onNoWeb, onSuccess or
 * onFail, tagged METHOD_POST_SITE_SEARCH_TASK.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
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
 * 检索数据 在中心连找数据 (PostSiteSearch).
 */
public class PostSiteSearchTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String bid;
	private String serialNo;
	private String rid;
	private String address;
	private String key;
	/**
	 * Sent as a boxed Boolean in the parameter array.
	 */
	private boolean codeFullMatch;

	public PostSiteSearchTask(TaskCallBack callBack, String bid, String serialNo, String rid,
			String address, String key, boolean codeFullMatch) {
		mCallBack = callBack;
		this.bid = bid;
		this.serialNo = serialNo;
		this.rid = rid;
		this.address = address;
		this.key = key;
		this.codeFullMatch = codeFullMatch;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// serialNo comes before bid here, unlike the constructor's argument order; getResult
		// receives this order.
		Object[] arrParam = { serialNo, bid, rid, address, key, codeFullMatch };
		// The anonymous TypeToken subclass keeps the generic element type, which a plain
		// List.class could not, so the content can be decoded as a List of MciSiteInfoSearch.
		Type zipType = new TypeToken<List<MciSiteInfoSearch>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// With no logged-in user (FUID 0, no user info), both signature inputs become "" and the
		// search still runs.
		return mService.getResult("v10", "PostSiteSearch",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSiteSearch, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// On success the callback gets getContent(), which holds whatever the service decoded with
		// the list type.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK, result.getMsg());
			}
		}
	}
}
