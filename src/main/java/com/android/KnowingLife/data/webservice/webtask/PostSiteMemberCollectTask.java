/*
 * Sends an id and a mode to the PostSiteMemberCollect web method and reports the outcome to a
 * TaskCallBack under METHOD_POST_SITE_MEMBERCOLLECT_TASK. A loading dialog is shown in
 * onPreExecute and closed after the result is routed, and the reply content is left untyped as
 * Object. Strings passed to execute() are not read; all input comes through the constructor.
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

public class PostSiteMemberCollectTask extends
		AsyncTask<String, Void, MciResult> {

	private TaskCallBack mCallBack = null;
	private Context mContext;
	private String mid;
	/**
	 * Sent as the second request value after mid; autoboxed to Integer.
	 */
	private int mode;

	public PostSiteMemberCollectTask(Context context, TaskCallBack CallBack, String mid,int mode) {

		this.mContext = context;
		this.mCallBack = CallBack;
		this.mid = mid;
		this.mode=mode;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Order mid, mode is the order the values reach getResult beside
		// TaskParam.paraPostSiteMemberCollect.
		Object[] arrParam = { mid,mode};
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature uses getUserInfo() unchecked, so a user must be loaded before execute().
		MciResult mResult = mService.getResult("v10", "PostSiteMemberCollect",
				KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getFUID()), UserUtil.getUserInfo().getPassword()), null,TaskParam.paraPostSiteMemberCollect, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {

		if (mCallBack != null) {
			// Null result means no network reply, a false success flag sends the server message to
			// onFail.
			if (result == null)
				mCallBack
						.onNoWeb(TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK);
			else if (result.getSuccess())
				mCallBack.onSuccess(
						TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK,
						result.getContent());
			else
				mCallBack.onFail(
						TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK,
						result.getMsg());

			// Closed after the callback runs, and only when a callback was given.
			KLApplication.DialogDismiss();
			super.onPostExecute(result);
		}
	}

}
