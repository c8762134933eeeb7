/*
 * Handles the result WeChat returns to the app. onCreate builds the API object and passes the
 * launching intent to handleIntent, which calls back onReq or onResp on this activity. onResp
 * starts a score update request only when the response code is ERR_OK, and closes the activity in
 * every case. The update's success text is shown as a toast and logged.
 */
package com.android.KnowingLife.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	 
	    private IWXAPI api;  
		String appID="YOUR_WECHAT_APP_ID";
	    @Override  
	    protected void onCreate(Bundle savedInstanceState) {  

	        // The API object is bound to this activity and appID; handleIntent uses it to route
	        // the intent to this handler's methods.
	        api = WXAPIFactory.createWXAPI(this, appID, false);  
	        api.handleIntent(getIntent(), this);  
	        super.onCreate(savedInstanceState);  
	    }  

    @Override
    public void onReq(BaseReq arg0) {
    }

	@Override
	public void onResp(BaseResp resp) {
	        // Only ERR_OK leads to the request; any other code just falls through to finish.
	        switch (resp.errCode) {  
	        case BaseResp.ErrCode.ERR_OK:  
	            initTask();
	            break;  
	        default:  
	            break;  
	        }  
	        finish(); 
		
	}
	
	/**
	 * Posts the score update with an argument list holding 3 then 1, in that order. onSuccess
	 * casts the returned object to String, so any other result type would throw
	 * ClassCastException; failure and no-network callbacks do nothing.
	 */
	private void initTask(){
		List<Object> list = new ArrayList<Object>();
		list.add(3);
		list.add(1); 
		GetWebResult.getWebResultByCallBack(this,
				GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE, list,
				new TaskCallBack() {
					@Override
					public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
					}

					@Override
					public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
					}

					@Override
					public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
						String successMsg = (String) retObject;
						ToastUtil.showToast(successMsg);
						Log.e("分享", "分享："+successMsg) ;
					}

					@Override
					public void onPasswordError(GetWebResult.TASK_ID_LIST task_id,String errMsg) {
					}

					@Override
					public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
					}

					@Override
					public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
					}
					
				});
	}

}
