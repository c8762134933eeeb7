/*
 * Posts a site code with type and optype to the PostHvUnBind web method and reports the outcome to
 * a TaskCallBack under METHOD_POST_UN_BIND_TASK. It shows no dialog and holds no Context, and the
 * strings passed to execute() are not read.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PostHvUnBindTask extends AsyncTask<String, Void, MciResult> {

	private TaskCallBack mCallBack = null;
	private String siteCode;
	/**
	 * Package-private ints sent as the second and third request values, after siteCode.
	 */
	int type;
	int optype;

	public PostHvUnBindTask(TaskCallBack CallBack, String siteCode,int type,int optype) {

		this.mCallBack = CallBack;
		this.siteCode = siteCode;
		this.type=type;
		this.optype=optype;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Values go in the order siteCode, type, optype, beside the names in
		// XFXCTaskParam.paraPostSiteOut; the ints are boxed.
		Object[] arrParam = { siteCode,type, optype };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// getUserInfo() is dereferenced unchecked for the signature, so a user must be loaded
		// before execute().
		MciResult mResult = mService.getResult("v10", "PostHvUnBind",
				KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getFUID()),UserUtil.getUserInfo().getPassword()), null ,XFXCTaskParam.paraPostSiteOut, arrParam);
		if (mResult != null)
			mResult.getSuccess();
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {

		if (mCallBack != null) {
			// A null result is reported as no network.
			if (result == null)
				mCallBack
						.onNoWeb(TASK_ID_LIST.METHOD_POST_UN_BIND_TASK);
			else if (result.getSuccess())
				mCallBack.onSuccess(
						TASK_ID_LIST.METHOD_POST_UN_BIND_TASK,
						result.getSuccess());
			else
				mCallBack.onFail(
						TASK_ID_LIST.METHOD_POST_UN_BIND_TASK,
						result.getMsg());
			super.onPostExecute(result);
		}
	}

}
