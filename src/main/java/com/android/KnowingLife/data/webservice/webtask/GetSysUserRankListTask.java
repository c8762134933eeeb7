/*
 * Requests the user rank list as List<MciUserRankList> and delivers it to a TaskCallBack under
 * METHOD_GET_SYS_USER_RANK_LIST, with a loading dialog shown while the background call runs. When
 * no user info is loaded it still signs the request, using uid 0 and an empty password, so it can
 * run before anyone signs in.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUserRankList;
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

public class GetSysUserRankListTask extends
		AsyncTask<Void, Void, MciResult> {

	private TaskCallBack mTaskCallBack;
	/**
	 * Used only to show the dialog and read its message string.
	 */
	private Context context;

	public GetSysUserRankListTask(TaskCallBack mTaskCallBack,Context context) {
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
		Type zipType = new TypeToken<List<MciUserRankList>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Each getUserInfo() call is checked on its own; with no user the signature receives "0"
		// from Integer.toString(0) and "" as the password.
		return mService.getResult("v10", "GetSysUserRankList", KLApplication
				.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo()==null?0:UserUtil.getUserInfo().getFUID()),
						UserUtil.getUserInfo()==null?"":UserUtil.getUserInfo().getPassword()), null,TaskParam.paraGetSysUserRankList,null);
	}

	@Override
	protected void onPostExecute(MciResult result) {

		if (mTaskCallBack != null) {
			
			// Null result goes to onNoWeb, a true success flag to onSuccess with the parsed list,
			// otherwise onFail with the message.
			if (result == null)
				mTaskCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SYS_USER_RANK_LIST);
			else if (result.getSuccess())
				mTaskCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SYS_USER_RANK_LIST,
						result.getContent());
			else
				mTaskCallBack.onFail(TASK_ID_LIST.METHOD_GET_SYS_USER_RANK_LIST,
						result.getMsg());

			// Closed after the callback, and only when a callback was given.
			KLApplication.DialogDismiss();
			super.onPostExecute(result);
		}
	}
}
