/*
 * Requests one MciHvBusyMutualInfo record from the web method GetHvBusyMutualInfo on a background
 * thread, then reports the outcome to the TaskCallBack on the UI thread.
 */
package com.android.KnowingLife.xfxc.BusySeason.Task;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvBusyMutualInfo;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetCcBusySeasonHelpInfoTask extends AsyncTask<String, Void, MciResult>  {
	private TaskCallBack mCallBack;
	private String id;
	private String Date;
	public GetCcBusySeasonHelpInfoTask(TaskCallBack mCallBack,String id,String Date){
		this.mCallBack = mCallBack;
		this.id = id;
		this.Date = Date;
	}
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	/**
	 * A null result means no response and goes to onNoWeb; otherwise getSuccess picks onSuccess
	 * with the whole result or onFail with its message. With no callback nothing is reported.
	 */
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_BusySeason_HelpInfo_TASK);
			}else if (result.getSuccess()) {
				mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_BusySeason_HelpInfo_TASK, result);
			}else {
				mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_BusySeason_HelpInfo_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
	
	@Override
	protected MciResult doInBackground(String... params) {
		// Values come from the constructor, not from execute's arguments, and are passed in this
		// order with the names in XFXCTaskParam.paraGetBusyHelpInfo.
		Object[] arrParam = new Object[]{id,Date};
		
		Type zipType = new TypeToken<MciHvBusyMutualInfo>(){}.getType();
		
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature uses the stored user's FUID and password, or 0 and "" when no user info is
		// stored.
		return mService.getResult("v10", "GetHvBusyMutualInfo", KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), null, XFXCTaskParam.paraGetBusyHelpInfo, arrParam);
	}
	
}
