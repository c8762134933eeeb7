/*
 * Runs one GetSysData call on a background thread, sending the type and last fetch time given to
 * the constructor, and decodes the content as a list of MciDataDict. On a successful reply the
 * list goes to DBSiteAndMemberOperation.insertOrUpdateInterestFromService, and the reply's message
 * is saved under the getTradelastTime preference. onPostExecute then reports on the UI thread: a
 * null result goes to onNoWeb, a successful one to onSuccess with its content, and any other to
 * onFail with the reply's message. The identity passed to getSignatureInstence falls back to empty
 * strings when the FUID is 0 or no user info is held.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBSiteAndMemberOperation;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取数据字典 (GetSysData, type 2) and stores the entries locally, keeping the server time for the next
 * request.
 */
public class GetSysDataTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private int type;
	private String lastGetTime;

	public GetSysDataTask(Context context, TaskCallBack callBack, int type, String lastGetTime) {
		mCallBack = callBack;
		this.type = type;
		this.lastGetTime = lastGetTime;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		Object[] arrParam = { type, lastGetTime };
		Type zipType = new TypeToken<List<MciDataDict>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetSysData",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetSysRegion, arrParam);
		// The database write and the saved time both happen on the background thread and only on
		// success, so a failed or null reply leaves the previously stored time untouched.
		if (mResult != null && mResult.getSuccess()) {
			new DBSiteAndMemberOperation()
					.insertOrUpdateInterestFromService((List<MciDataDict>) mResult.getContent());
			SharedPreferencesUtil.setStringValueByKey("getTradelastTime", mResult.getMsg());
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SYS_DATA);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SYS_DATA, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_SYS_DATA, result.getMsg());
			}
		}
	}
}
