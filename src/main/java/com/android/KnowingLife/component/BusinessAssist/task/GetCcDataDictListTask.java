/*
 * Retrieves one page of data dictionary entries of a given type changed since lastTime and passes
 * them to a TaskCallBack. Unlike the tasks that use a plain Object token, the expected content
 * type here is List<MciDataDict>; doInBackground signs and sends the call, and onPostExecute
 * reports under METHOD_GET_DataDict_LIST_TASK.
 */
package com.android.KnowingLife.component.BusinessAssist.task;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取数据字典列表 (GetCcDataDictList), one page.
 */
public class GetCcDataDictListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private int type;
	private int page;
	private int pageSize;
	/**
	 * Timestamp string sent as the last of the four values; stored as given, so it may be null.
	 */
	private String lastTime;

	public GetCcDataDictListTask(TaskCallBack callBack, int type, int page, int pageSize,
			String lastTime) {
		mCallBack = callBack;
		this.type = type;
		this.page = page;
		this.pageSize = pageSize;
		this.lastTime = lastTime;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Order matters: type, page, pageSize, lastTime; the ints are autoboxed and the execute()
		// arguments are ignored.
		Object[] arrParam = { type, page, pageSize, lastTime };
		// The anonymous subclass keeps the generic element type, so getType returns
		// List<MciDataDict> rather than a raw List.
		Type zipType = new TypeToken<List<MciDataDict>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// FUID 0 and a missing user info are both replaced by empty strings in the signature.
		return mService.getResult("v10", "GetCcDataDictList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetCcDataDictList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result means no network; the content handed to onSuccess is whatever getContent
		// returns.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_DataDict_LIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_DataDict_LIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_DataDict_LIST_TASK, result.getMsg());
			}
		}
	}
}
