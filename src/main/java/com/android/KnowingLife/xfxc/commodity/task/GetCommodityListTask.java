/*
 * Loads one page of commodity entries in the background and reports it to a TaskCallBack. The
 * constructor captures filter, search, position, range and paging values. doInBackground sends
 * them in the order of paraGetCommodityList, signed with the current user's FUID and password, or
 * 0 and "" when logged out. It expects a List<CommodityInfo>. onPostExecute sends a null result to
 * onNoWeb, success to onSuccess with only the content, and failure to onFail with the message.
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

public class GetCommodityListTask extends AsyncTask<String, Void, MciResult> {
	
	private TaskCallBack mCallBack;
	private int type;
	private String queryName;
	private String tid;
	private String rid;
	private String posXY;
	private int range;
	private int page;
	private int pageSize;

	/**
	 * Arguments are stored in the same order as the names in paraGetCommodityList: type,
	 * queryName, tid, rid, posXY, range, page, pageSize.
	 */
	public GetCommodityListTask(TaskCallBack mCallBack, int type, String queryName,String tid,String rid,String posXY,int range,int page,int pageSize) {
		this.mCallBack = mCallBack;
		this.type = type;
		this.queryName = queryName;
		this.tid = tid;
		this.rid = rid;
		this.posXY = posXY;
		this.range = range;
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
		// The order must match paraGetCommodityList; swapping two entries would send each value
		// under the other's name.
		Object[] arrParam = new Object[] {
				this.type,this.queryName,this.tid,this.rid,this.posXY,this.range,this.page,this.pageSize
		};
		
		// The list type makes the decoded content a List<CommodityInfo>, the element type
		// CommodityListAdapter binds.
		Type zipType = new TypeToken<List<CommodityInfo>>(){}.getType();
		
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult(
				"v10",
				CommodityServiceInterface.METHOD_GET_COMMODITY_LIST,
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getFUID() : 0), UserUtil.getUserInfo() == null ? ""
								: UserUtil.getUserInfo().getPassword()), null,
				CommodityTaskParam.paraGetCommodityList, arrParam);

		// A null result stays null and leads to onNoWeb; any other result is logged as JSON and
		// returned, including failures and successes with no content.
		if (mResult == null) {
			Log.i("GetCommodityListTask",  "数据加载失败");
		} else {
			if (mResult.getSuccess() && mResult.getContent() == null) {
				Log.i("GetCommodityListTask",  "返回成功但是没有数据");
			} else if (!mResult.getSuccess()) {
				Log.i("GetCommodityListTask",  "返回失败");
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
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_COMMODITYLIST_TASK);
			}else if (result.getSuccess()) {
				// Only the content is passed on, so onSuccess can receive null when the server
				// reports success without data.
				mCallBack.onSuccess(
						GetWebResult.TASK_ID_LIST.METHOD_GET_COMMODITYLIST_TASK,
						result.getContent());
			} else {
				mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_COMMODITYLIST_TASK,
						result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
