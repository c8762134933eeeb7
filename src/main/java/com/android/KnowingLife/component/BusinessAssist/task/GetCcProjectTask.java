/*
 * Fetches the body of a single project by id, with a last-fetch timestamp, and passes it to a
 * TaskCallBack. The expected content type is MciCcProjectBody, so a successful onSuccess call
 * under METHOD_GET_Project_TASK receives content of that declared type rather than a generic
 * object.
 */
package com.android.KnowingLife.component.BusinessAssist.task;

import android.os.AsyncTask;

import com.android.KnowingLife.component.BusinessAssist.bean.MciCcProjectBody;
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
 * 项目详情 (GetCcProject).
 */
public class GetCcProjectTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String id;
	/**
	 * Timestamp string sent after the id; stored as given.
	 */
	private String lastGetTime;

	public GetCcProjectTask(TaskCallBack callBack, String id, String lastGetTime) {
		mCallBack = callBack;
		this.id = id;
		this.lastGetTime = lastGetTime;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		Object[] arrParam = { id, lastGetTime };
		// A single bean type rather than a list, because the call returns one project.
		Type zipType = new TypeToken<MciCcProjectBody>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// An FUID of 0 and a missing user info both become empty strings in the signature.
		return mService.getResult("v10", "GetCcProject",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetCcProject, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Null result means no network; success passes the project body, failure passes the server
		// message.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_Project_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_Project_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_Project_TASK, result.getMsg());
			}
		}
	}
}
