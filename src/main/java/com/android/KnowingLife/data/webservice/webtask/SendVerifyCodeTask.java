/*
 * Calls the PostSysSendVerifyCode web method with an SMS type and mobile, site and serial values,
 * running as an Android AsyncTask. onPreExecute shows a loading dialog on the UI thread.
 * doInBackground makes the signed call off the UI thread. onPostExecute passes the outcome to the
 * caller's TaskCallBack under METHOD_SEND_VERIFY_CODE and then closes the dialog.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SendVerifyCodeTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack mTaskCallBack;
	private Context mContext;
	private int smsType;
	private String mobileCode;
	private String siteCode;
	private String serialNo;

	public SendVerifyCodeTask(Context context, TaskCallBack taskCallBack,
			int smsType, String mobileCode,String siteCode,String serialNo) {
		mContext = context;
		mTaskCallBack = taskCallBack;
		this.smsType = smsType;
		this.mobileCode = mobileCode;
		this.siteCode=siteCode;
		this.serialNo=serialNo;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog opened here is closed only at the end of onPostExecute, after the callback
		// has already run.
		KLApplication.ShowDialog(mContext, mContext.getResources().getString(
				R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(Void... paramValues) {
		Object[] params = null;
		// smsType is autoboxed to an Integer so it fits the Object array. The values go to
		// getResult in this order, next to the names in TaskParam.paraSendVerifyCode.
		params = new Object[] {smsType, mobileCode, siteCode,serialNo};
		Type zipType = new TypeToken<String>() {
		}.getType();
		UserUtil.getUserInfo();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// A user id of 0 is signed as an empty string, and a missing user record gives an empty
		// password, so a logged-out user still gets a signature. No mobile-parameter object is
		// sent.
		return mService.getResult("v10", "PostSysSendVerifyCode", KLApplication
				.getInstance()
				.getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil
								.getFUID()), UserUtil.getUserInfo() == null ? ""
								: UserUtil.getUserInfo().getPassword()), null,
				TaskParam.paraSendVerifyCode, params);
	}
	@Override
	protected void onPostExecute(MciResult result) {
		// A null result is reported as no network through onNoWeb. Otherwise the server's success
		// flag picks onSuccess with the content or onFail with the message.
		if (result == null) {
			mTaskCallBack
					.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_SEND_VERIFY_CODE);
		} else {
			if (result.getSuccess()) {
				mTaskCallBack.onSuccess(
						GetWebResult.TASK_ID_LIST.METHOD_SEND_VERIFY_CODE,
						result.getContent());
			} else {
				mTaskCallBack.onFail(
						GetWebResult.TASK_ID_LIST.METHOD_SEND_VERIFY_CODE,
						result.getMsg());
			}
		}
		KLApplication.DialogDismiss();
	}
}
