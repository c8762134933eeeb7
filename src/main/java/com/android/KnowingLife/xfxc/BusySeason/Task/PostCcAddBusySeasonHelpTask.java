/*
 * Sends an MciHvBusyMutualBody and a list of image strings to the web method PostHvAddBusyMutual
 * on a background thread, then reports the outcome to the TaskCallBack on the UI thread.
 */
package com.android.KnowingLife.xfxc.BusySeason.Task;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvBusyMutualBody;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PostCcAddBusySeasonHelpTask extends AsyncTask<String, Void, MciResult>  {
		private TaskCallBack mCallBack;
		 private MciHvBusyMutualBody body;
		 private List<String> imgData;
		
		 public PostCcAddBusySeasonHelpTask(TaskCallBack mCallBack,MciHvBusyMutualBody body,List<String> imgData){
			this.mCallBack = mCallBack;
			this.body = body;
			this.imgData = imgData;
		 }
		
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * A null result goes to onNoWeb; on success the callback gets only the Boolean from
		 * getSuccess, not the result, and on failure the message. Nothing is reported without a
		 * callback.
		 */
		protected void onPostExecute(MciResult result) {
			if (mCallBack != null) {
				if (result == null) {
					mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_Post_AddBusySeasonHelp_TASK);
				}else if (result.getSuccess()) {
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_Post_AddBusySeasonHelp_TASK, result.getSuccess());
				}else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_Post_AddBusySeasonHelp_TASK, result.getMsg());
				}
				super.onPostExecute(result);
			}
		}
		
		@Override
		protected MciResult doInBackground(String... params) {
			// The body and imgData go in this order with the names in
			// XFXCTaskParam.PostCcAddBusyHelp; the reply is parsed as a List of Object.
			Object[] arrParam = new Object[]{body,imgData};
			
			Type zipType = new TypeToken<List<Object>>(){}.getType();
			
			WebHttpService mService = new WebHttpService(zipType, zipType);
			// The signature uses the stored user's FUID and password, or 0 and "" when no user
			// info is stored.
			return mService.getResult("v10", "PostHvAddBusyMutual", KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), null, XFXCTaskParam.PostCcAddBusyHelp, arrParam);
		}
		
	}
