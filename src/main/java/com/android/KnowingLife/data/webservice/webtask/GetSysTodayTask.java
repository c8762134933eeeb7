/*
 * Loads today's task list for the signed-in user as List<MciUserTaskInfo> and passes it to a
 * TaskCallBack under METHOD_GET_SYS_TODAY_TASK. onPreExecute shows a loading dialog on the UI
 * thread, doInBackground makes the blocking web call, and onPostExecute routes the result and
 * closes the dialog.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUserTaskInfo;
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

public class GetSysTodayTask extends
		AsyncTask<Void, Void, MciResult> {

	private TaskCallBack mTaskCallBack;
	private Context context;

	public GetSysTodayTask(TaskCallBack mTaskCallBack,Context context) {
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
		// The list type is captured through an anonymous TypeToken so the reply content is parsed
		// as a list of MciUserTaskInfo.
		Type zipType = new TypeToken<List<MciUserTaskInfo>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// No request values are sent (null array), only the signature; getUserInfo() is used
		// unchecked, so a user must be loaded.
		return mService.getResult("v10", "GetSysTodayTask", KLApplication
				.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo().getPassword()), null,TaskParam.paraGetSysTodayTask,null);
	}

	@Override
	protected void onPostExecute(MciResult result) {

		if (mTaskCallBack != null) {
			
			// Null means no network reply, a false success flag means a server-side failure whose
			// message is forwarded.
			if (result == null)
				mTaskCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SYS_TODAY_TASK);
			else if (result.getSuccess())
				mTaskCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SYS_TODAY_TASK,
						result.getContent());
			else
				mTaskCallBack.onFail(TASK_ID_LIST.METHOD_GET_SYS_TODAY_TASK,
						result.getMsg());

			// Runs after the callback has handled the result, and only inside the callback check.
			KLApplication.DialogDismiss();
			super.onPostExecute(result);
		}
	}
}
