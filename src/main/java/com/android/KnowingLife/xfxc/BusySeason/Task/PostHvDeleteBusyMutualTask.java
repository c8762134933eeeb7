/*
 * Sends one id to the web method PostHvDeleteBusyMutual on a background thread and reports the
 * outcome to the TaskCallBack on the UI thread.
 */
package com.android.KnowingLife.xfxc.BusySeason.Task;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PostHvDeleteBusyMutualTask extends AsyncTask<String, Void, MciResult>  {
	private TaskCallBack mCallBack;
	private String id;
	
	public PostHvDeleteBusyMutualTask(TaskCallBack mCallBack,String id){
	this.mCallBack = mCallBack;
	this.id = id;
	}
	
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected MciResult doInBackground(String... params) {
		// Only the id from the constructor is sent, with the names in
		// XFXCTaskParam.PostDeleteBusySeasonHelp; the reply is parsed as a plain Object.
		Object[] arrParam = new Object[]{id};
		
		Type zipType = new TypeToken<Object>(){}.getType();
		
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature uses the stored user's FUID and password, or 0 and "" when no user info is
		// stored.
		return mService.getResult("v10", "PostHvDeleteBusyMutual", KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), null, XFXCTaskParam.PostDeleteBusySeasonHelp, arrParam);
	}
	
	/**
	 * A null result goes to onNoWeb; success passes the Boolean from getSuccess, failure the
	 * message. Without a callback nothing is reported.
	 */
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_BusySeason_Delete_TASK);
			}else if (result.getSuccess()) {
				mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_BusySeason_Delete_TASK, result.getSuccess());
			}else {
				mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_BusySeason_Delete_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
	
}
