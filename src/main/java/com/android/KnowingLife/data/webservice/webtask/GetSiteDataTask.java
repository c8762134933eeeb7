/*
 * Runs GetSiteData on a worker thread with nine values fixed at construction, in
 * TaskParam.paraGetSiteData order. On a successful reply, that same thread saves the member data
 * first and then the site's right code, so both are written before onPostExecute runs. The
 * TaskCallBack hears the outcome on the main thread under METHOD_GET_SITE_DATA_TASK.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;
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
 * Downloads one page of a site's member data (GetSiteData) and stores it, with the new right code,
 * before reporting.
 */
public class GetSiteDataTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String siteCode;
	private int downType;
	private int oldRightCode;
	private int newRightCode;
	private boolean isMicroSite;
	private List dirs;
	private String lastGetTime;
	private int pageIndex;
	private int pageSize;

	public GetSiteDataTask(TaskCallBack callBack, String siteCode, int downType, int oldRightCode,
			int newRightCode, boolean isMicroSite, List dirs, String lastGetTime, int pageIndex,
			int pageSize) {
		mCallBack = callBack;
		this.siteCode = siteCode;
		this.downType = downType;
		this.oldRightCode = oldRightCode;
		this.newRightCode = newRightCode;
		this.isMicroSite = isMicroSite;
		this.dirs = dirs;
		this.lastGetTime = lastGetTime;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Gson writes the ints as JSON numbers, isMicroSite as true or false, and dirs as an
		// array, all paired by position with the TaskParam names.
		Object[] arrParam = { siteCode, downType, oldRightCode, newRightCode, isMicroSite, dirs,
				lastGetTime, pageIndex, pageSize };
		// With this TypeToken the content is an MciSiteMemberData, which the cast in the save
		// depends on.
		Type zipType = new TypeToken<MciSiteMemberData>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetSiteData",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetSiteData, arrParam);
		// A null result or Success false writes nothing, so the stored rows and right code stay as
		// they were.
		if (mResult != null && mResult.getSuccess()) {
			// The reply's Msg is passed on with the content. As a worked case, downType 2 or 0
			// gives flag 1, and only 1 gives flag 0.
			DBService dbService = new DBService();
			// downType 1 is stored as flag 0 and any other value as 1, as XFXCGetHvSiteDataTask does.
			dbService.saveSiteData((MciSiteMemberData) mResult.getContent(), mResult.getMsg(), siteCode,
					downType == 1 ? 0 : 1);
			// This runs only after saveSiteData returns. If the save throws, the exception leaves
			// doInBackground and the right code is not advanced.
			dbService.updateOldRighteCodeBySiteCode(siteCode, newRightCode);
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// The database was already written on the worker thread, so with a null callback the data
		// is still saved, just not reported.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SITE_DATA_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SITE_DATA_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_SITE_DATA_TASK, result.getMsg());
			}
		}
	}
}
