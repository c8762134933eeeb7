/*
 * Fetches a list of MciCcModuleExt modules from the v10 GetHvModuleList web method on a worker
 * thread, stores it locally and reports the outcome to a TaskCallBack. The constructor captures
 * the request values. doInBackground signs the call as the current user and returns the decoded
 * MciResult. onPostExecute runs on the UI thread and routes that result to onNoWeb, onSuccess or
 * onFail. On success it writes a shared-preferences key and saves the list through DBService
 * before onSuccess is called.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;

import com.android.KnowingLife.component.BusinessAssist.bean.MciCcModuleExt;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @category 获取模块列表并保存到本地
 * @usage getHvModuleList task
 */
public class GetHvModuleListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * Sent as the first request value, ahead of lastGetTime.
	 */
	private boolean enabled;
	private String lastGetTime;

	public GetHvModuleListTask(TaskCallBack mCallBack, boolean enabled, String lastGetTime) {
		super();
		this.mCallBack = mCallBack;
		this.enabled = enabled;
		this.lastGetTime = lastGetTime;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected MciResult doInBackground(String... arg0) {
		// These values are passed to getResult in this order, next to
		// XFXCTaskParam.paraGetHvModuleList.
		Object[] arrParam = { enabled, lastGetTime };
		// The anonymous TypeToken subclass keeps the generic List<MciCcModuleExt> type at run
		// time, which erasure would otherwise lose; the same Type is given for both WebHttpService
		// arguments.
		Type zipType = new TypeToken<List<MciCcModuleExt>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Signs with the user's FUID as a decimal string plus their password, or "0" and an empty
		// password when UserUtil has no user info. A null return is passed straight through and
		// later reported as onNoWeb.
		return mService.getResult(
				"v10",
				"GetHvModuleList",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetHvModuleList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// With no callback nothing is stored or reported, and super.onPostExecute is skipped as
		// well.
		if (mCallBack != null) {

			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_HvModule_LIST_TASK);
			} else {
				if (result.getSuccess()) {
					// The preference write and the database save both run before onSuccess, so the
					// save is started before the callback is told.
					SharedPreferencesUtil.setStringValueByKey("GetCcModulelastGetTime","2014-6-20");
					DBService dbservice=new DBService();
					// The cast relies on getContent holding the List<MciCcModuleExt> decoded with
					// zipType.
					dbservice.saveTbStModuleExtData((List<MciCcModuleExt>) result.getContent(), "2014-6-20");
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_HvModule_LIST_TASK, result.getContent());
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_HvModule_LIST_TASK, result.getMsg());
				}
			}

			super.onPostExecute(result);
		}

	}

}
