/*
 * Loads the system data in two chained requests: regions (type 1) and then the data dictionary
 * (type 2). Each request sends the last-update time saved under its own preference key. The second
 * request starts only from the first one's onSuccess. After both succeed, the service broadcasts
 * Constant.INTENT_SYSDATA_INITIALIZED and stops. A failure, no network or a password error at
 * either step stops the service at once.
 */
package com.android.KnowingLife.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the system data, regions then the data dictionary (the tasks store them), and then
 * sends Constant.INTENT_SYSDATA_INITIALIZED. A failed step ends the service; AppMainActivity
 * starts it again on its next resume.
 */
public class GetSysDataService extends Service implements TaskCallBack {
	/**
	 * Set while the chain runs and cleared only in onDestroy, so a start during a run does not
	 * begin a second chain.
	 */
	private boolean running = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!running) {
			running = true;
			request(TASK_ID_LIST.METHOD_GET_SYS_REGION, 1, "getRegionlastTime");
		}
		// The system does not restart the service after killing it; the next startService begins
		// again from regions.
		return START_NOT_STICKY;
	}

	private void request(TASK_ID_LIST taskId, int type, String lastTimeKey) {
		List<Object> params = new ArrayList<Object>();
		params.add(type);
		// An empty string is sent when no time has been saved under the key yet.
		params.add(SharedPreferencesUtil.getStringValueByKey(lastTimeKey, ""));
		GetWebResult.getWebResultByCallBack(this, taskId, params, this);
	}

	@Override
	public void onSuccess(TASK_ID_LIST taskId, Object retObject) {
		// Only the region step leads on to the dictionary step, so the broadcast always follows
		// both.
		if (taskId == TASK_ID_LIST.METHOD_GET_SYS_REGION) {
			request(TASK_ID_LIST.METHOD_GET_SYS_DATA, 2, "getTradelastTime");
		} else if (taskId == TASK_ID_LIST.METHOD_GET_SYS_DATA) {
			sendBroadcast(new Intent(Constant.INTENT_SYSDATA_INITIALIZED));
			stopSelf();
		}
	}

	@Override
	public void onFail(TASK_ID_LIST taskId, String errMsg) {
		stopSelf();
	}

	@Override
	public void onNoWeb(TASK_ID_LIST taskId) {
		stopSelf();
	}

	@Override
	public void onPasswordError(TASK_ID_LIST taskId, String errMsg) {
		stopSelf();
	}

	@Override
	public void onTaskStart(TASK_ID_LIST taskId) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST taskId) {
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}
}
