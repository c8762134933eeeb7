/*
 * Calls the GetSysSingleUserMessage web method with one message id on a background thread and
 * reports the outcome to a TaskCallBack under METHOD_GET_SYS_SINGLE_USER_MESSAGE. A loading dialog
 * is shown in onPreExecute on the UI thread, doInBackground makes the blocking call, and
 * onPostExecute routes the result and then closes the dialog. The reply content is parsed as a
 * single MciUserMessage.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetSysSingleUserMessageTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack mTaskCallBack;
	/**
	 * Sent as the only request value.
	 */
	private String mid;
	private Context mContext;

	public GetSysSingleUserMessageTask(Context context,TaskCallBack mTaskCallBack,
			String mid) {
		super();
		this.mContext=context;
		this.mTaskCallBack = mTaskCallBack;
		this.mid=mid;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(Void... param) {

		Object[] arrParams={mid};
		// The anonymous TypeToken subclass keeps the generic type at runtime; the same type is
		// passed for both WebHttpService constructor arguments.
		Type zipType = new TypeToken<MciUserMessage>() {}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
	
		// The signature is built from the current user's id and password; getUserInfo() is
		// dereferenced without a check, so a user must be loaded before execute().
		MciResult mResult=mService.getResult("v10", "GetSysSingleUserMessage", KLApplication
				.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo().getPassword()), null,TaskParam.paraSingleUserMessage,arrParams);
		  
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mTaskCallBack != null) {
			// A null result goes to onNoWeb, a true success flag to onSuccess with the content,
			// and anything else to onFail with the server message.
			if (result == null)
				mTaskCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SYS_SINGLE_USER_MESSAGE);
			else if (result.getSuccess()) {
				mTaskCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SYS_SINGLE_USER_MESSAGE, result.getContent());
			}
			else
				mTaskCallBack.onFail(TASK_ID_LIST.METHOD_GET_SYS_SINGLE_USER_MESSAGE, result.getMsg());
			super.onPostExecute(result);
			// Sits inside the callback check, so the dialog is closed here only when a callback
			// was given.
			KLApplication.DialogDismiss();
		}
	}
}
