/*
 * Receives WeChat SDK callbacks. onCreate builds an IWXAPI for appID and hands it the launching
 * intent, with this activity as the handler for onReq and onResp. onResp acts only on ERR_OK,
 * where it starts a user-score update through GetWebResult. It finishes the activity for every
 * result code. A successful update's result string is shown in a toast and logged.
 */
package com.android.KnowingLife.xfxc.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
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
	private IWXAPI api;//与微信通信接口
	String appID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// The API object must exist before handleIntent below uses it. The false argument turns
		// off the SDK's signature check.
		api = WXAPIFactory.createWXAPI(this, appID, false);//初始化微信API
	    api.handleIntent(getIntent(), this);//Activity每次启动都会接收一次新Intent，所以在这里注册消息处理的接口
		super.onCreate(savedInstanceState);
    }

	/**
	 * 请求回调接口
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 结果回调接口
	 */
	@Override
	public void onResp(BaseResp resp) 
	{
		// Any code not listed passes through the switch with no action, and the activity still
		// finishes.
		switch (resp.errCode) 
		{
		case BaseResp.ErrCode.ERR_OK://发送成功
			initTask();//启用异步加载，基础积分
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED://认证被否决
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED://发送失败
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT://不支持错误
			break;
		case BaseResp.ErrCode.ERR_COMM://一般错误
			break;
		}
		// The activity closes right after the score request starts, whatever the result code.
		finish();
	}    
	
	//触发加积分事件
	private void initTask() {
		// Two values are passed in order: the score type 3, then 1.
		List<Object> listPara = new ArrayList<Object>();
		listPara.add(3);//加积分类型参数
		listPara.add(1);
		GetWebResult.getWebResultByCallBack(this,TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE,listPara ,new TaskCallBack() {
			
			@Override
			public void onTaskStart(TASK_ID_LIST nTaskId) {
			}
			
			@Override
			public void onTaskEnd(TASK_ID_LIST nTaskId) {
			}
			
			@Override
			public void onSuccess(TASK_ID_LIST nTaskId, Object objResult) {
				// The cast assumes the result is a String; any other type throws
				// ClassCastException here.
				String strMsg = (String) objResult;
				ToastUtil.showToast(strMsg);
				Log.e("分享", "分享：" + strMsg);
			}
			
			@Override
			public void onPasswordError(TASK_ID_LIST nTaskId, String strErrMsg) {
			}
			
			@Override
			public void onNoWeb(TASK_ID_LIST nTaskId) {
			}
			
			@Override
			public void onFail(TASK_ID_LIST nTaskId, String strErrMsg) {				
			}
		});
	}
}
