/*
 * Fetches a site list through the GetHvSiteList web method, saves the returned MciSiteInfoUser
 * into the local database and then reports to a TaskCallBack. Unlike several other tasks here, it
 * also sends the application's mobile-parameter object with the request. The network call and the
 * database write both run off the UI thread. onPostExecute then calls onNoWeb, onSuccess with the
 * content, or onFail with the message under METHOD_XFXCGET_SITE_LIST_TASK.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoUser;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class XFXCGetSiteListTask extends AsyncTask<String, Void, MciResult> {

	private Context mContext;
	private TaskCallBack mCallBack;
	private String mobileParam;
	private List<String> moldGroupUserSiteCodes;
	private List<String> moldJoinSiteCodes;
	private String mInSiteCode;
	private String mLastGetTime;

	public XFXCGetSiteListTask(Context context, TaskCallBack callBack,
			String mobileParam, List<String> oldJoinSiteCodes,
			String inSiteCode, String lastGetTime) {
		mContext = context;
		mCallBack = callBack;
		this.mobileParam = mobileParam;
		this.moldJoinSiteCodes = oldJoinSiteCodes;
		this.mInSiteCode = inSiteCode;
		this.mLastGetTime = lastGetTime;
	}

	@Override
	protected MciResult doInBackground(String... arg0) {
		MciResult mResult = null;
		// If the task was cancelled, it returns null without a request, and AsyncTask skips
		// onPostExecute.
		if (!this.isCancelled()) {
			Object[] arrParam = null;

			// The array holds, in this order, the stored mobileParam string, the previously joined
			// site codes, the in-site code and the last fetch time.
			arrParam = new Object[] { mobileParam, moldJoinSiteCodes,
					mInSiteCode, mLastGetTime };
			Type zipType = new TypeToken<MciSiteInfoUser>() {
			}.getType();
			WebHttpService mService = new WebHttpService(zipType, zipType);
			String fUid = "";
			String passWord = "";
			// The user's id and password go into the signature only when someone is logged in;
			// otherwise both stay empty strings.
			if (UserUtil.isUserLogin()) {
				fUid = Integer.toString(UserUtil.getFUID());
				passWord = UserUtil.getUserInfo().getPassword();
			}
			mResult = mService.getResult("v10", "GetHvSiteList", KLApplication.getInstance()
					.getSignatureInstence(fUid, passWord),
					KLApplication.getInstance().getMobileParamInstence(),
					XFXCTaskParam.paraGetSiteList, arrParam);

			if (mResult != null) {
				if (mResult.getSuccess()) {
					// A successful reply is written to the database here, before onSuccess runs on
					// the UI thread. A failed reply is returned unsaved.
					DBService saveService = new DBService();
					saveService.saveSiteInfo((MciSiteInfoUser) mResult
							.getContent());
					return mResult;
				}
			}
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// With a null callback the task ends silently, even though a successful reply has already
		// been saved by this point.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack
						.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_XFXCGET_SITE_LIST_TASK);
			} else {
				if (result.getSuccess()) {
					mCallBack
							.onSuccess(
									GetWebResult.TASK_ID_LIST.METHOD_XFXCGET_SITE_LIST_TASK,
									result.getContent());
				} else {
					mCallBack.onFail(
							GetWebResult.TASK_ID_LIST.METHOD_XFXCGET_SITE_LIST_TASK,
							result.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}
}
