/*
 * Runs GetSiteDir on a worker thread with eight values fixed at construction, in
 * TaskParam.paraGetSiteDir order. A successful reply is written to the local database on that
 * thread before the TaskCallBack hears of it on the main thread under METHOD_GET_SITE_DIR_TASK.
 * Unlike GetSiteDataTask, it leaves the stored right code alone.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteDirData;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Downloads one page of a site's directory tree (GetSiteDir) and stores it before reporting, so
 * the member request can read the directory codes.
 */
public class GetSiteDirTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String siteCode;
	private int downType;
	private int oldRightCode;
	private int newRightCode;
	private boolean isMicroSite;
	private String lastGetTime;
	private int pageIndex;
	private int pageSize;

	public GetSiteDirTask(TaskCallBack callBack, String siteCode, int downType, int oldRightCode,
			int newRightCode, boolean isMicroSite, String lastGetTime, int pageIndex, int pageSize) {
		mCallBack = callBack;
		this.siteCode = siteCode;
		this.downType = downType;
		this.oldRightCode = oldRightCode;
		this.newRightCode = newRightCode;
		this.isMicroSite = isMicroSite;
		this.lastGetTime = lastGetTime;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Same order as the data request but without dirs. The ints go out as JSON numbers and
		// isMicroSite as a JSON boolean.
		Object[] arrParam = { siteCode, downType, oldRightCode, newRightCode, isMicroSite,
				lastGetTime, pageIndex, pageSize };
		// The content comes back as MciSiteDirData, which the cast passed to saveSiteDir relies
		// on.
		Type zipType = new TypeToken<MciSiteDirData>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetSiteDir",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetSiteDir, arrParam);
		// A null result or Success false saves nothing, so the stored directory stays unchanged.
		if (mResult != null && mResult.getSuccess()) {
			// The reply's Msg goes along with the directory data. downType 1 is saved as flag 0,
			// while 2 or any other value is saved as 1.
			new DBService().saveSiteDir((MciSiteDirData) mResult.getContent(), mResult.getMsg(), siteCode,
					downType == 1 ? 0 : 1);
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// The save has already happened, so a null callback only skips the report, not the stored
		// directory.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK, result.getMsg());
			}
		}
	}
}
