/*
 * Requests a list of MciHvBusyMutualList items from the web method GetHvBusyMutualList on a
 * background thread, passing type, code, page and page size, then reports the outcome to the
 * TaskCallBack on the UI thread.
 */
package com.android.KnowingLife.xfxc.BusySeason.Task;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvBusyMutualList;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetCcBusySeasonHelpTask extends AsyncTask<String, Void, MciResult>  {
	private TaskCallBack mCallBack;
	private int type;
	private String FSCode;
	private int page;
	private int size;
	/**
	 * scode and pagesize are kept as FSCode and size; all four values are fixed when the task is
	 * built.
	 */
	public GetCcBusySeasonHelpTask(TaskCallBack mCallBack,int type,String scode,int page,int pagesize){
		this.mCallBack = mCallBack;
		this.type = type;
		this.FSCode = scode;
		this.page = page;
		this.size = pagesize;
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
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_BusySeasonHelp_LIST_TASK);
			}else if (result.getSuccess()) {
				mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_BusySeasonHelp_LIST_TASK, result);
			}else {
				mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_BusySeasonHelp_LIST_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
	
	@Override
	protected MciResult doInBackground(String... params) {
		// Sent in the order type, FSCode, page, size with the names in
		// XFXCTaskParam.GetCcBusySeasonHelpList; execute's arguments play no part.
		Object[] arrParam = new Object[]{type,FSCode,page,size};
		
		Type zipType = new TypeToken<List<MciHvBusyMutualList>>(){}.getType();
		
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature uses the stored user's FUID and password, or 0 and "" when no user info is
		// stored.
		return mService.getResult("v10", "GetHvBusyMutualList", KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), null, XFXCTaskParam.GetCcBusySeasonHelpList, arrParam);
	}
	
}
