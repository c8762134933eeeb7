/*
 * Runs GetSiteListLike for one type and page on a worker thread and reports to the TaskCallBack on
 * the main thread under METHOD_GET_SITE_LISTLIKE_TASK.
 */
package com.android.KnowingLife.data.webservice.webtask;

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
 * 获取"有问必答"列表 (GetSiteListLike), one page.
 */
public class GetSiteListLikeTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private int type;
	private int pageIndex;
	private int pageSize;

	public GetSiteListLikeTask(TaskCallBack callBack, int type, int pageIndex, int pageSize) {
		mCallBack = callBack;
		this.type = type;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The boxed ints are written as JSON numbers in TaskParam.paraGetSiteListLike order; for
		// example, type 2, page 3 and size 10 go out as 2, 3 and 10. The execute arguments are
		// ignored.
		Object[] arrParam = { type, pageIndex, pageSize };
		// With Object as the type, onSuccess gets Gson's maps and lists rather than beans.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// An empty id is used when getFUID is 0, and an empty password when user info is absent.
		return mService.getResult("v10", "GetSiteListLike",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetSiteListLike, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result means an IOException and goes to onNoWeb. Success false goes to onFail
		// with Msg, and success goes to onSuccess.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SITE_LISTLIKE_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SITE_LISTLIKE_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_SITE_LISTLIKE_TASK, result.getMsg());
			}
		}
	}
}
