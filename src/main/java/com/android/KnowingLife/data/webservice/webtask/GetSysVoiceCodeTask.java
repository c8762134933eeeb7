/*
 * Calls the GetSysVoiceCode web method with an sms type, a mobile code and a site code, and
 * reports the outcome to a TaskCallBack under METHOD_SYS_VOICE_CODE. The three constructor values
 * are sent in that order and the reply content is parsed as a String. A loading dialog covers the
 * call from onPreExecute to onPostExecute.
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

public class GetSysVoiceCodeTask extends AsyncTask<Void, Void, MciResult> {

	private TaskCallBack mTask;
	private Context mContext;
	/**
	 * Sent as the first request value; autoboxed to Integer in the Object array.
	 */
	private int smsType;
	private String mobileCode;
	private String siteCode;
	public GetSysVoiceCodeTask(Context context,TaskCallBack Task,int smsType,
			String mobileCode, String siteCode) {
		super();
		this.mTask = Task;
		this.mContext=context;
		this.smsType=smsType;
		this.mobileCode=mobileCode;
		this.siteCode=siteCode;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// Order smsType, mobileCode, siteCode is the order the values are handed to getResult
		// beside TaskParam.paraVocieCode.
		Object[] param={smsType,mobileCode,siteCode};
		Type zipType=new TypeToken<String>() {}.getType();
		WebHttpService mService = new WebHttpService(zipType,zipType);
		// The uid comes from UserUtil.getFUID() while only the password falls back to "" when no
		// user info is loaded.
		return mService.getResult("v10", "GetSysVoiceCode",KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getFUID()), 
        		UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), null,TaskParam.paraVocieCode, param);
	}
	
	@Override
	protected void onPostExecute(MciResult result) {
		
		if(mTask != null){
			// Null goes to onNoWeb, a true success flag to onSuccess with the String content,
			// otherwise onFail with the message.
			if (result == null) 
				mTask.onNoWeb(TASK_ID_LIST.METHOD_SYS_VOICE_CODE);
			else if (result.getSuccess()){
				mTask.onSuccess(TASK_ID_LIST.METHOD_SYS_VOICE_CODE, result.getContent());
			}
			else 	
				mTask.onFail(TASK_ID_LIST.METHOD_SYS_VOICE_CODE, result.getMsg());
			// Closed after the callback, only when a callback was given.
			KLApplication.DialogDismiss();
			super.onPostExecute(result);
		}
	}

}
