/*
 * Calls the GetHvCheckBind web method with no arguments and hands the whole MciResult to a
 * TaskCallBack. doInBackground signs the request with the logged-in user's id and password, or
 * with empty strings when nobody is logged in. onPostExecute maps a null result, a success or a
 * failure to onNoWeb, onSuccess or onFail under METHOD_GET_CHEAK_BIND_TASK.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class XFXCCheckBindTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack  mCallBack;
	public XFXCCheckBindTask(TaskCallBack CallBack) {
		mCallBack = CallBack;
	}
	@Override
	protected MciResult doInBackground(Void... params) {
		MciResult mResult = null;
		// If the task was cancelled, no request is made and null is returned. AsyncTask then calls
		// onCancelled instead of onPostExecute, so the callback hears nothing.
		if (!this.isCancelled()) {
			Object[] arrParam = null;
			arrParam= new Object[]{};
			Type zipType = new TypeToken<Object>() {
			}.getType();
			WebHttpService mService = new WebHttpService(zipType, zipType);
			String fUid = "";
			String passWord = "";
			if (UserUtil.isUserLogin()) {
				fUid = Integer.toString(UserUtil.getFUID());
				passWord = UserUtil.getUserInfo().getPassword();
			}
			mResult = mService.getResult("v10", "GetHvCheckBind",
					KLApplication.getInstance().getSignatureInstence(fUid, passWord),						
					null,XFXCTaskParam.paraGetCheakBind,
					arrParam);
			if(mResult!=null&&mResult.getSuccess()){
				
			}	
		}		
		return mResult;
	}
		@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_CHEAK_BIND_TASK);
			} else {
				if (result.getSuccess()) {
					// Unlike the other tasks in this package, onSuccess here receives the whole
					// MciResult rather than only its content.
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_CHEAK_BIND_TASK,result);
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_CHEAK_BIND_TASK, result.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}
}
