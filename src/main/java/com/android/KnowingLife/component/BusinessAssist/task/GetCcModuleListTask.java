/*
 * Downloads the module list and, when the call succeeds, writes it to the local database before
 * the caller is told. Both the web call and the DBService write run in doInBackground, so by the
 * time onPostExecute reports under METHOD_GET_Module_LIST_TASK the stored data is already in
 * place; a null or failed result skips the write.
 */
package com.android.KnowingLife.component.BusinessAssist.task;

import android.os.AsyncTask;

import com.android.KnowingLife.component.BusinessAssist.bean.MciCcModuleExt;
import com.android.KnowingLife.data.bean.webbean.MciResult;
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
 * 获取模块列表 (GetCcModuleList) and saves it locally before reporting.
 */
public class GetCcModuleListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private boolean enabled;
	/**
	 * Sent beside the enabled flag as the second request value.
	 */
	private String lastGetTime;

	public GetCcModuleListTask(TaskCallBack callBack, boolean enabled, String lastGetTime) {
		mCallBack = callBack;
		this.enabled = enabled;
		this.lastGetTime = lastGetTime;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		Object[] arrParam = { enabled, lastGetTime };
		// Content is expected as List<MciCcModuleExt>, the same type the database save below casts
		// it to.
		Type zipType = new TypeToken<List<MciCcModuleExt>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature carries the FUID as text, or an empty string for 0, and an empty password
		// when no user info exists.
		MciResult mResult = mService.getResult("v10", "GetCcModuleList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetCcModuleList, arrParam);
		// Only a non-null successful result is saved; the message string is passed to the save
		// along with the module list.
		if (mResult != null && mResult.getSuccess()) {
			new DBService().saveTbStModuleExtData((List<MciCcModuleExt>) mResult.getContent(),
					mResult.getMsg());
		}
		// The same object is returned whether or not it was saved, so onPostExecute sees the
		// original outcome.
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_Module_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_Module_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_Module_LIST_TASK, result.getMsg());
			}
		}
	}
}
