/*
 * Sends two integer codes to the "PostSysUpdateUserScore" call in the background. The outcome goes
 * to a TaskCallBack tagged METHOD_POST_UPDATE_USER_SCORE. No dialog is shown, and the
 * constructor's Context argument is not kept.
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
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 修改用户有效签到排名和积分 (PostSysUpdateUserScore).
 */
public class PostSysUpdateUserScoreTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * Passed as is; this code gives no meaning to its values.
	 */
	private int type;
	private int flag;

	public PostSysUpdateUserScoreTask(TaskCallBack callBack, Context context, int type, int flag) {
		mCallBack = callBack;
		this.type = type;
		this.flag = flag;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Both ints are autoboxed to Integer; type comes first and flag second.
		Object[] arrParam = { type, flag };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The parameter list used is TaskParam.paraPosetUpdateUserScor, and the signature falls
		// back to "" parts when no user is logged in.
		return mService.getResult("v10", "PostSysUpdateUserScore",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPosetUpdateUserScor, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Each outcome maps to exactly one callback: null to onNoWeb, success to onSuccess, and
		// the rest to onFail.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE, result.getMsg());
			}
		}
	}
}
