/*
 * Downloads member data for one site through the GetHvSiteData web method, stores it in the local
 * database and then reports to a TaskCallBack. doInBackground sends the constructor's site,
 * right-code, directory, time and paging values as one positional array. On a successful reply it
 * saves the MciSiteMemberData content and records the new right code for the site. All of this
 * happens before onPostExecute calls onNoWeb, onSuccess with the content, or onFail with the
 * message under METHOD_GET_Hv_SITE_DATA_TASK.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class XFXCGetHvSiteDataTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String mSiteCode;
	private int mdownType;
	private int moldRightCode;
	private int mnewRightCode;
	private boolean misMicroSite;
	private List<String> mdirs;
	private String mLastGetTime;
	private int mPageIndex;
	private int mPageSize;

	public XFXCGetHvSiteDataTask(TaskCallBack CallBack, String siteCode,
			int downType, int oldRightCode,
			int newRightCode, Boolean isMicroSite, List<String> dirs,
			String lastGetTime, int mPageIndex, int pageSize) {
		mCallBack = CallBack;
		mSiteCode = siteCode;
		mdownType = downType;
		moldRightCode = oldRightCode;
		mnewRightCode = newRightCode;
		// Callers must pass a non-null isMicroSite, because the Boolean is unboxed into a
		// primitive field here.
		misMicroSite = isMicroSite;
		mdirs = dirs;
		mLastGetTime = lastGetTime;
		this.mPageIndex = mPageIndex;
		mPageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		MciResult mResult = null;
		if (!this.isCancelled()) {
			Object[] arrParam = null;
			arrParam = new Object[] { mSiteCode, mdownType, moldRightCode,
					mnewRightCode, misMicroSite, mdirs, mLastGetTime,
					mPageIndex, mPageSize };
			// The content is later cast to the type given here, MciSiteMemberData, before it is
			// saved.
			Type zipType = new TypeToken<MciSiteMemberData>() {
			}.getType();
			WebHttpService mService = new WebHttpService(zipType, zipType);
			String fUid = "";
			String passWord = "";
			if (UserUtil.isUserLogin()) {
				fUid = Integer.toString(UserUtil.getFUID());
				passWord = UserUtil.getUserInfo().getPassword();
			}
			mResult = mService.getResult("v10", "GetHvSiteData", KLApplication.getInstance()
					.getSignatureInstence(fUid, passWord), null,
					TaskParam.paraGetSiteData, arrParam);

			if (mResult != null) {
				if (mResult.getSuccess()) {
					// Saving runs on the background thread, so the local data is already stored
					// when onSuccess fires. The last argument maps download type 1 to 0 and any
					// other type to 1; for example, downType 2 gives 1. The server message is
					// saved along with the data.
					DBService saveService = new DBService();
					saveService.saveSiteData(
							(MciSiteMemberData) mResult.getContent(),
							mResult.getMsg(), mSiteCode, mdownType == 1 ? 0 : 1);

					DBService m_service=new DBService();
					// The stored right code moves to the new value only after a successful reply.
					// A failed or null reply leaves the old code in place.
					m_service.updateOldRighteCodeBySiteCode(mSiteCode,mnewRightCode);//更新数据库
				}
			}
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack
						.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_Hv_SITE_DATA_TASK);
			} else {
				if (result.getSuccess()) {
					mCallBack.onSuccess(
							GetWebResult.TASK_ID_LIST.METHOD_GET_Hv_SITE_DATA_TASK,
							result.getContent());
				} else {
					mCallBack.onFail(
							GetWebResult.TASK_ID_LIST.METHOD_GET_Hv_SITE_DATA_TASK,
							result.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}
}
