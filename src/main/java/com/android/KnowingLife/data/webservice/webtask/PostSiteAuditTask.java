/*
 * Sends ten site audit values to the PostHvSiteAudit web method and reports the outcome to a
 * TaskCallBack under METHOD_POST_SITE_JOIN_AUDIT. A loading dialog is shown in onPreExecute and
 * closed in onPostExecute whatever the outcome. On success the current user is refreshed through
 * UserUtil before the callback is told.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PostSiteAuditTask extends AsyncTask<Void, Void, MciResult> {

	/**
	 * Used in onPostExecute without a null check, so the constructor must receive a non-null
	 * callback.
	 */
	private TaskCallBack callBack;// 回调
	private String siteCode;
	private Context context;
	private String serialNo;
	private int uid;
	private String groupId;
	private int groupRightCode;
	private int tryMonths;
	private int rightCode;
	int opType;
	int bindState;
	String reviewOpinion;
	
	public PostSiteAuditTask(Context context, TaskCallBack callBack,
			String siteCode, int uid, String serialNo,int tryMonths, int rightCode, String groupId,
			int groupRightCode,int opType,int bindState,String reviewOpinion) {
		super();
		this.context = context;
		this.callBack = callBack;
		this.siteCode = siteCode;
		this.uid = uid;
		this.serialNo = serialNo;
		this.tryMonths=tryMonths;
		this.rightCode = rightCode;
		this.groupId = groupId;
		this.groupRightCode = groupRightCode;
		this.opType=opType;
		this.bindState=bindState;
		this.reviewOpinion=reviewOpinion;
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(context, context.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(Void... valueParam) {

		// Order matches the constructor parameters after context and callBack; the int values are
		// boxed into the Object array.
		Object[] params = { siteCode, uid,serialNo, tryMonths,rightCode,groupId,groupRightCode,opType,bindState,reviewOpinion };

		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature uses getUserInfo() unchecked, so a user must be loaded; the reply content
		// is left untyped as Object.
		MciResult mResult = mService.getResult("v10", "PostHvSiteAudit",
				KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getFUID()),UserUtil.getUserInfo().getPassword()), null,TaskParam.paraPostSiteJoinAudit,
				params);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {

		// Null result goes to onNoWeb, a true success flag to onSuccess with the content,
		// otherwise onFail with the server message.
		if (result == null)
			callBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SITE_JOIN_AUDIT);
		else if (result.getSuccess()) {
			// Runs only on success and before onSuccess, so the refresh is started before the
			// callback.
			UserUtil.refreshCurrentUser();
			callBack.onSuccess(TASK_ID_LIST.METHOD_POST_SITE_JOIN_AUDIT,
					result.getContent());
		} else {
			callBack.onFail(TASK_ID_LIST.METHOD_POST_SITE_JOIN_AUDIT,
					result.getMsg());
		}

		// Outside the branches, so the dialog is closed for all three outcomes.
		KLApplication.DialogDismiss();
	}

}
