/*
 * Fetches one commodity's details in the background and reports the outcome to a TaskCallBack on
 * the UI thread. doInBackground sends id and lastGetTime in the order of paraGetCommodityDetails.
 * It signs the request with the current user's FUID and password, or 0 and "" when no user is
 * logged in, and expects a single CommodityInfo. onPostExecute sends a null result to onNoWeb,
 * success to onSuccess and failure to onFail with its message.
 */
package com.android.KnowingLife.xfxc.commodity.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.commodity.bean.CommodityInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetCommodityDeatilsTask extends AsyncTask<String, Void, MciResult>{

	private TaskCallBack mCallBack;
	private String id;
	private String lastGetTime;
	
	/**
	 * All request values come from this constructor; the params passed to execute are ignored.
	 */
	public GetCommodityDeatilsTask(TaskCallBack mCallBack,String id ,String lastGetTime){
		this.mCallBack = mCallBack;
		this.id = id;
		this.lastGetTime = lastGetTime;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected MciResult doInBackground(String... params) {
		MciResult result = null;
		Object[] arrParam = new Object[] {
				this.id,this.lastGetTime
		};
		// The anonymous TypeToken subclass keeps the generic type at runtime; the same type is
		// given to WebHttpService for both of its type arguments.
		Type zipType = new TypeToken<CommodityInfo>(){}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult(
				"v10",
				CommodityServiceInterface.METHOD_GET_COMMODITY_INFO,
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getFUID() : 0), UserUtil.getUserInfo() == null ? ""
								: UserUtil.getUserInfo().getPassword()), null,
				CommodityTaskParam.paraGetCommodityDetails, arrParam);

		// Only a null service result stays null here; every non-null result is returned, and the
		// branches differ only in what they log.
		if (mResult == null) {
			Log.i("GetCommodityDeatils",  "数据加载失败");
		} else if (mResult.getSuccess() && mResult.getContent() == null) {
			Log.i("GetCommodityDeatils",  "返回成功但是没有数据");
			result = mResult;
		} else if (!mResult.getSuccess()) {
			Log.i("GetCommodityDeatils",  "返回失败");
			result = mResult;
		}else{
			result = mResult;
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(MciResult result) {
		// With no callback nothing is reported. On success the whole MciResult is passed on, not
		// just its content as the list tasks do.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_COMMODITYDITAL_TASK);
			}
			else if (result.getSuccess()) {
				mCallBack.onSuccess(
						GetWebResult.TASK_ID_LIST.METHOD_GET_COMMODITYDITAL_TASK,
						result);
			} else {
				mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_COMMODITYDITAL_TASK,
						result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
