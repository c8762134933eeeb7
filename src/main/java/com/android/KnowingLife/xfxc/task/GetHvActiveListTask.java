/*
 * Runs the "GetHvActiveList" web call off the UI thread and hands the outcome to a TaskCallBack.
 * The constructor stores the query values. doInBackground sends them with a signature built from
 * the current user and returns the raw MciResult. onPostExecute routes that result: null to
 * onNoWeb, success to onSuccess with the content, otherwise onFail with the message. Values passed
 * to execute are not read.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetHvActiveListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private int type;
	private String scode;
	private String rid;
	private String queryName;
	private int page;
	private int pageSize;

	
	public GetHvActiveListTask(TaskCallBack mCallBack,int type, String scode, String rid, String queryName, int page,int pageSize ) {
		super();
		this.mCallBack = mCallBack;
		this.type = type;
		this.scode = scode;
		this.rid = rid;
		this.queryName = queryName;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... params) {
		MciResult result = null;
		// Sent by position, so swapping page and pageSize would ask for page 20 of size 1 instead
		// of page 1 of size 20.
		Object[] arrParam = new Object[] {type, scode, rid, queryName, page, pageSize };
		// An anonymous TypeToken subclass keeps List<CulturalHallInfo> at run time despite
		// erasure.
		Type zipType = new TypeToken<List<CulturalHallInfo>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Signs with the user's FUID and password when user info exists, otherwise with id 0 and
		// no password.
		MciResult mResult = mService.getResult("v10", "GetHvActiveList",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetHvActiveList, arrParam);
		if (mResult == null) {
			Log.i("GetHvActiveListTask", "数据加载失败");
		} else if (mResult.getSuccess() && mResult.getContent() == null) {
			Log.i("GetHvActiveListTask", "返回成功但是没有数据");
		} else if (!mResult.getSuccess()) {
			Log.i("GetHvActiveListTask", "返回失败");
		}
		result = mResult;
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// With no callback the result is dropped, and a success with null content still reaches
		// onSuccess as null.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_HVACTIVE_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_HVACTIVE_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_HVACTIVE_LIST_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
