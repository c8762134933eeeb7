/*
 * Runs the "GetHvActiveManageList" web call on a background thread and reports the result to a
 * TaskCallBack, like the active-list task but without an rid argument. Its inputs come from the
 * constructor. doInBackground signs the call for the current user and returns the MciResult
 * untouched. onPostExecute chooses onNoWeb for null, onSuccess with the content for success, or
 * onFail with the server message.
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

public class GetHvActiveManageListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private int type;
	private String scode;
	private String queryName;
	private int page;
	private int pageSize;
	
	public GetHvActiveManageListTask(TaskCallBack mCallBack, int type, String scode, String queryName, int page, int pageSize) {
		super();
		this.mCallBack = mCallBack;
		this.type = type;
		this.scode = scode;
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
		// Five values in the order type, scode, queryName, page, pageSize, which must stay in this
		// order because getResult receives them by position.
		Object[] arrParam = new Object[] { type, scode, queryName, page, pageSize };
		// The expected content is a list of CulturalHallInfo, and the same type is given to
		// WebHttpService for both of its type arguments.
		Type zipType = new TypeToken<List<CulturalHallInfo>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetHvActiveManageList",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetHvActiveManageList, arrParam);
		// These branches only log, and the result goes back unchanged, so a null or failed
		// response is still handled by onPostExecute.
		if (mResult == null) {
			Log.i("GetHvActiveManageListTask", "数据加载失败");
		} else if (mResult.getSuccess() && mResult.getContent() == null) {
			Log.i("GetHvActiveManageListTask", "返回成功但是没有数据");
		} else if (!mResult.getSuccess()) {
			Log.i("GetHvActiveManageListTask", "返回失败");
		}
		result = mResult;
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// super.onPostExecute runs only when a callback is set.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_HVACTIVEMANAGELIST);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_HVACTIVEMANAGELIST, result.getContent());
			} else {
				mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_HVACTIVEMANAGELIST, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
