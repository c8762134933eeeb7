/*
 * Sends five values to the GetSysVersion call on a background thread, in the order sys, sysVer,
 * appInVer, mode and siteCode, and decodes the content as a single MciEnterAppInfo. The task
 * stores nothing and makes no decision on the reply; any version comparison is left to whoever
 * receives it. onPostExecute calls onNoWeb for a null result, onSuccess with the MciEnterAppInfo
 * on success, and onFail with the reply's message otherwise. It skips all of this when no callback
 * was given.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciEnterAppInfo;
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
 * 获取最新版本 and the welcome ads (GetSysVersion).
 */
public class GetSysVersionTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private int sys;
	private String sysVer;
	private int appInVer;
	private int mode;
	private String siteCode;

	public GetSysVersionTask(TaskCallBack callBack, Context context, int sys, String sysVer,
			int appInVer, int mode, String siteCode) {
		mCallBack = callBack;
		this.sys = sys;
		this.sysVer = sysVer;
		this.appInVer = appInVer;
		this.mode = mode;
		this.siteCode = siteCode;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The ints are boxed as Integer in the Object array next to the strings, so a slip in the
		// order still compiles.
		Object[] arrParam = { sys, sysVer, appInVer, mode, siteCode };
		Type zipType = new TypeToken<MciEnterAppInfo>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "GetSysVersion",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetSysVersion, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SYS_VERSION);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SYS_VERSION, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_SYS_VERSION, result.getMsg());
			}
		}
	}
}
