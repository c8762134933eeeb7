/*
 * Loads one page of the current user's commodity entries in the background and reports it to a
 * TaskCallBack. Only page and pageSize are sent as named values. The user is identified only
 * through the signature built from FUID and password, or 0 and "" when logged out. Results follow
 * the same path as GetCommodityListTask, with content decoded as List<CommodityInfo>.
 */
package com.android.KnowingLife.xfxc.commodity.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.commodity.bean.CommodityInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetCommodityMyListTask extends AsyncTask<String, Void, MciResult> {
	
	private TaskCallBack mCallBack;
	private int page;
	private int pageSize;

	/**
	 * Paging values are stored for doInBackground; the params passed to execute are ignored.
	 */
	public GetCommodityMyListTask(TaskCallBack mCallBack, int page,int pageSize) {
		this.mCallBack = mCallBack;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected MciResult doInBackground(String... params) {
		
		MciResult result = null;
		// Order must follow paraGetCommodityMyList, which is page then pageSize.
		Object[] arrParam = new Object[] {
				this.page,this.pageSize
		};
		
		Type zipType = new TypeToken<List<CommodityInfo>>(){}.getType();
		
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult(
				"v10",
				CommodityServiceInterface.METHOD_GET_COMMODITY_MY_LIST,
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getFUID() : 0), UserUtil.getUserInfo() == null ? ""
								: UserUtil.getUserInfo().getPassword()), null,
				CommodityTaskParam.paraGetCommodityMyList, arrParam);

		// Any non-null result is logged as JSON and returned, so failures reach onFail instead of
		// onNoWeb.
		if (mResult == null) {
			Log.i("GetCommodityMyListTask",  "数据加载失败");
		} else {
			if (mResult.getSuccess() && mResult.getContent() == null) {
				Log.i("GetCommodityMyListTask",  "返回成功但是没有数据");
			} else if (!mResult.getSuccess()) {
				Log.i("GetCommodityMyListTask",  "返回失败");
			}
			Log.i("mResult", JsonUtil.toJson(mResult));
			result = mResult;
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_COMMODITYMYLIST_TASK);
			}else if (result.getSuccess()) {
				// Passes only the content, which may be null for a successful empty response.
				mCallBack.onSuccess(
						GetWebResult.TASK_ID_LIST.METHOD_GET_COMMODITYMYLIST_TASK,
						result.getContent());
			} else {
				mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_COMMODITYMYLIST_TASK,
						result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
