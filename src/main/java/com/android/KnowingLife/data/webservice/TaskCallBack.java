package com.android.KnowingLife.data.webservice;

import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;

/**
 * 网络任务的回调: a task reports its outcome here under its TASK_ID_LIST id.
 */
public interface TaskCallBack {
	void onTaskStart(TASK_ID_LIST task_id);

	void onTaskEnd(TASK_ID_LIST task_id);

	void onSuccess(TASK_ID_LIST task_id, Object retObject);

	void onFail(TASK_ID_LIST task_id, String errMsg);

	void onNoWeb(TASK_ID_LIST task_id);

	void onPasswordError(TASK_ID_LIST task_id, String errMsg);
}
