/*
 * Sends one relation update for a main member to the PostSiteMemberRel call on a background
 * thread. It passes siteCode, mainSMID, the slave id list and the deleted slave id list, in that
 * order. Both lists are raw List types and travel as single values, so their element type is not
 * checked here. onPostExecute calls onNoWeb for a null result, onSuccess with the content typed as
 * Object on success, and onFail with the reply's message otherwise.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 关系数据同步 (PostSiteMemberRel): adds and removes slave members of one member.
 */
public class PostSiteMemberRelTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String siteCode;
	private String mainSMID;
	private List slaveSMID;
	/**
	 * Sent after slaveSMID; the task passes either list on as given, empty or null, without
	 * checking for ids that appear in both.
	 */
	private List delSlaveSMID;

	public PostSiteMemberRelTask(TaskCallBack callBack, String siteCode, String mainSMID,
			List slaveSMID, List delSlaveSMID) {
		mCallBack = callBack;
		this.siteCode = siteCode;
		this.mainSMID = mainSMID;
		this.slaveSMID = slaveSMID;
		this.delSlaveSMID = delSlaveSMID;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		Object[] arrParam = { siteCode, mainSMID, slaveSMID, delSlaveSMID };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		return mService.getResult("v10", "PostSiteMemberRel",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSiteMemberRel, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK, result.getMsg());
			}
		}
	}
}
