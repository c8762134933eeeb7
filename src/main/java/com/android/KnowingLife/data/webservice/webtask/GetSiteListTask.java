/*
 * Runs GetSiteList on a worker thread with three values fixed at construction, and it is the only
 * task beside it that fills MobileParam. A successful reply is written to the local database on
 * that thread, and only then does the TaskCallBack hear of it on the main thread under
 * METHOD_GET_SITE_LIST_TASK.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoUser;
import com.android.KnowingLife.data.dbservice.DBService;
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
 * Fetches the user's site list (GetSiteList) with the device's mobile parameters and saves it
 * locally before reporting.
 */
public class GetSiteListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private List allSites;
	private String inSiteCode;
	private String lastGetTime;

	public GetSiteListTask(Context context, TaskCallBack callBack, List allSites,
			String inSiteCode, String lastGetTime) {
		mCallBack = callBack;
		this.allSites = allSites;
		this.inSiteCode = inSiteCode;
		this.lastGetTime = lastGetTime;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Order follows TaskParam.paraGetSiteList. allSites is a raw List that Gson writes as a
		// JSON array, and the execute arguments are ignored.
		Object[] arrParam = { allSites, inSiteCode, lastGetTime };
		// The content becomes an MciSiteInfoUser, which the cast passed to saveSiteInfo depends
		// on.
		Type zipType = new TypeToken<MciSiteInfoUser>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Whatever getMobileParamInstence returns is sent as MobileParam; because the Gson
		// instance keeps nulls, a null is written as JSON null.
		MciResult mResult = mService.getResult("v10", "GetSiteList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(), TaskParam.paraGetSiteList, arrParam);
		// A null or failed reply leaves the stored site info untouched.
		if (mResult != null && mResult.getSuccess()) {
			new DBService().saveSiteInfo((MciSiteInfoUser) mResult.getContent());
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// By now the save is done, so a null callback loses only the report, and onSuccess can
		// read the fresh rows from the database.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SITE_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SITE_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_SITE_LIST_TASK, result.getMsg());
			}
		}
	}
}
