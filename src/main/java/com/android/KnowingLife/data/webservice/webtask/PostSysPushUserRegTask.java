/*
 * Registers device push details with the "PostSysPushUserReg" call in the background. It then
 * reports to a TaskCallBack tagged METHOD_POST_SYS_PUSH_USER_REG. The Context argument of the
 * constructor is not kept.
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
 * 用户推送注册 (PostSysPushUserReg).
 */
public class PostSysPushUserRegTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * An int, so it is autoboxed to Integer when placed in the Object array.
	 */
	private int deviceType;
	private String serialNo;
	private String userToken;
	private String deviceToken;

	public PostSysPushUserRegTask(TaskCallBack callBack, Context context, int deviceType,
			String serialNo, String userToken, String deviceToken) {
		mCallBack = callBack;
		this.deviceType = deviceType;
		this.serialNo = serialNo;
		this.userToken = userToken;
		this.deviceToken = deviceToken;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// getResult receives this order: device type, serial number, user token, device token.
		Object[] arrParam = { deviceType, serialNo, userToken, deviceToken };
		// Object means the content is left undecoded into any bean, and the same Type is passed
		// for both WebHttpService arguments.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// If getFUID() is 0 the id part of the signature is "", and a missing user info makes the
		// password part "".
		return mService.getResult("v10", "PostSysPushUserReg",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraPostSysPushUserReg, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// When mCallBack is null the result is dropped without any other effect.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_SYS_PUSH_USER_REG);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_SYS_PUSH_USER_REG, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_POST_SYS_PUSH_USER_REG, result.getMsg());
			}
		}
	}
}
