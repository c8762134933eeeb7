/*
 * Fetches GetSiteMemberRel on a worker thread for the changed and the first-fetched sites, in
 * TaskParam.paraGetSiteMemberRel order. On success, that thread saves the relations for both lists
 * of sites and then stores the reply's Msg under FSiteMemberRelLastGetTime. The TaskCallBack is
 * told on the main thread under METHOD_GET_SITE_MEMBERREL_TASK.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberRel;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads member relations (GetSiteMemberRel) for the given sites and stores them, with the
 * server time as the next last-get time, before reporting.
 */
public class GetSiteMemberRelTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * On a successful reply, both lists are copied into one, so neither siteCodes nor firstCodes
	 * may be null at that point.
	 */
	private List<String> siteCodes;
	private List firstCodes;
	private String lastGetTime;
	private int pageSize;

	public GetSiteMemberRelTask(TaskCallBack callBack, List<String> siteCodes, List firstCodes,
			String lastGetTime, int pageSize) {
		mCallBack = callBack;
		this.siteCodes = siteCodes;
		this.firstCodes = firstCodes;
		this.lastGetTime = lastGetTime;
		this.pageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		Object[] arrParam = { siteCodes, firstCodes, lastGetTime, pageSize };
		// Gson builds MciSiteMemberRel objects, so the content can be cast to
		// List<MciSiteMemberRel>.
		Type zipType = new TypeToken<List<MciSiteMemberRel>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetSiteMemberRel",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetSiteMemberRel, arrParam);
		if (mResult != null && mResult.getSuccess()) {
			// The changed and the first-fetched sites both take the server time as relation time.
			List<String> codes = new ArrayList<String>(siteCodes);
			codes.addAll(firstCodes);
			new DBService().saveSiteMemberRel((List<MciSiteMemberRel>) mResult.getContent(),
					mResult.getMsg(), codes);
			// Written after the database save, so if the save throws, the stored time is not
			// advanced.
			SharedPreferencesUtil.setStringValueByKey("FSiteMemberRelLastGetTime", mResult.getMsg());
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result goes to onNoWeb, Success false to onFail with Msg, and success to
		// onSuccess with the relation list.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK, result.getMsg());
			}
		}
	}
}
