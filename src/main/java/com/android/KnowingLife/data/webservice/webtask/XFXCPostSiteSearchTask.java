/*
 * Searches sites through the PostHvSiteSearch web method and passes the resulting list of
 * MciSiteInfoSearch to a TaskCallBack. doInBackground sends the serial number, bid, rid, address,
 * search key and a full-match flag, signed with the user's id and password. onPostExecute maps a
 * null result to onNoWeb, then uses the success flag to pick onSuccess with the content or onFail
 * with the message under METHOD_POST_XFXCSITE_SEARCH_TASK.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class XFXCPostSiteSearchTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String bid; 
	private String serialNo; 
	private String rid; 
	private String address; 
	private String key; 
	private boolean codeFullMatch; 
	public XFXCPostSiteSearchTask(TaskCallBack CallBack, String bid,
			String serialNo, String rid, String address, String key, boolean codeFullMatch) {
		this.mCallBack = CallBack;
		this.bid=bid;
		this.serialNo=serialNo;
		this.rid=rid;
		this.address=address;
		this.key=key;
		this.codeFullMatch=codeFullMatch;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected MciResult doInBackground(String... params) {
		MciResult result = null;
		Object[] arrParam = null;
		// serialNo goes first here even though the constructor takes bid first. This array order,
		// not the constructor order, is what getResult receives.
		arrParam = new Object[]{serialNo,bid,rid,address,key,codeFullMatch};
		// The anonymous TypeToken subclass keeps the generic List<MciSiteInfoSearch> type at
		// runtime, which List.class alone cannot express.
		Type zipType = new TypeToken<List<MciSiteInfoSearch>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// As in the join task, the user record is read with no login check, so a user must be
		// logged in before this task runs.
		result = mService.getResult("v10", "PostHvSiteSearch", KLApplication
				.getInstance().getSignatureInstence(Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo().getPassword()), null,
				XFXCTaskParam.paraPostSiteSearch,
				arrParam);
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_XFXCSITE_SEARCH_TASK);
			} else {
				if (result.getSuccess()) {
					mCallBack.onSuccess(
							GetWebResult.TASK_ID_LIST.METHOD_POST_XFXCSITE_SEARCH_TASK,
							result.getContent());
				} else {
					mCallBack.onFail(
							GetWebResult.TASK_ID_LIST.METHOD_POST_XFXCSITE_SEARCH_TASK,
							result.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}
}
