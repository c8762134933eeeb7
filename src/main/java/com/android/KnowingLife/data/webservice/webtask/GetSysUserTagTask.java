/*
 * Fetches the system user tags as a list of strings and hands them to a TaskCallBack under
 * METHOD_GET_SYS_USER_TAG. A loading dialog is shown before the background call and closed after
 * the result is routed. With no user info loaded, the request is signed with uid 0 and an empty
 * password.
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
import java.util.List;

public class GetSysUserTagTask extends
		AsyncTask<Void, Void, MciResult> {

	private TaskCallBack mTaskCallBack;
	private Context context;

	public GetSysUserTagTask(TaskCallBack mTaskCallBack,Context context) {
		super();
		this.mTaskCallBack = mTaskCallBack;
		this.context=context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(context, context.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// Reply content is parsed as List<String>, so onSuccess receives plain strings.
		Type zipType = new TypeToken<List<String>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// No request values are sent; the null array stands beside TaskParam.paraGetSysUserTag.
		return mService.getResult("v10", "GetSysUserTag", KLApplication
				.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo()==null?0:UserUtil.getUserInfo().getFUID()),
						UserUtil.getUserInfo()==null?"":UserUtil.getUserInfo().getPassword()), null,TaskParam.paraGetSysUserTag,null);
	}

	@Override
	protected void onPostExecute(MciResult result) {

		if (mTaskCallBack != null) {
			
			// Null result is reported as no network, a true success flag passes the list on,
			// otherwise the server message goes to onFail.
			if (result == null)
				mTaskCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SYS_USER_TAG);
			else if (result.getSuccess())
				mTaskCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SYS_USER_TAG,
						result.getContent());
			else
				mTaskCallBack.onFail(TASK_ID_LIST.METHOD_GET_SYS_USER_TAG,
						result.getMsg());

			// Closed after the callback runs, only inside the callback check.
			KLApplication.DialogDismiss();
			super.onPostExecute(result);
		}
	}
}
