/*
 * Handles only the client-ID broadcast (action 10002), uploads the ID with the same parameters as
 * GetuiSdkPushReceiver, and stores it under "getuiID" after the server call succeeds. Every other
 * action, including payload messages, is ignored.
 */
package com.android.KnowingLife.thirdpart.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.KLApplication;

import java.util.ArrayList;
import java.util.List;

public class PushDemoReceiver extends BroadcastReceiver {
	/**
	 * Bridges onReceive and the success callback, which saves this value.
	 */
	private String cid;
	private TaskCallBack getuiTaskCallBack = new TaskCallBack() {

		@Override
		public void onTaskStart(TASK_ID_LIST taskId) {

		}

		@Override
		public void onTaskEnd(TASK_ID_LIST taskId) {

		}

		@Override
		public void onSuccess(TASK_ID_LIST taskId, Object retObject) {
			SharedPreferencesUtil.setStringValueByKey("getuiID", cid);
		}

		@Override
		public void onPasswordError(TASK_ID_LIST taskId, String startIndex) {

		}

		@Override
		public void onNoWeb(TASK_ID_LIST taskId) {

		}

		@Override
		public void onFail(TASK_ID_LIST taskId, String errMsg) {

		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		switch (bundle.getInt("action")) {
		case 10002:
			// 获取ClientID(CID)
			// 将CID上传到服务器
			cid = bundle.getString("clientid");
			// With no "clientid" extra, nothing is sent and the preference stays as it was.
			if (cid != null) {
				getDataFromService(context);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 上传cid到服务器
	 */
	private void getDataFromService(Context context){
		// Parameters by position: constant 1, device serial number, client ID, empty string.
		List<Object> params = new ArrayList<Object>();
		params.add(1);
		params.add(KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
		params.add(cid);
		params.add("");
		GetWebResult.getWebResultByCallBack(context, TASK_ID_LIST.METHOD_POST_SYS_PUSH_USER_REG, params, getuiTaskCallBack);

	}
}
