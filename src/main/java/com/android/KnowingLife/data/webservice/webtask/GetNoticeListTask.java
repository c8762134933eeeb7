/*
 * Runs the GetNoticeList call off the main thread and reports to the TaskCallBack under
 * METHOD_GET_NOTICE_LIST, with the content typed as a list of MciMediaNoticeRow.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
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
 * 获取热点区资讯列表 (GetNoticeList); the five values come as the execute arguments, in the order of
 * TaskParam.paraGetNoticeList.
 */
public class GetNoticeListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;

	public GetNoticeListTask(Context context, TaskCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// With fewer than five strings, indexing throws on the worker thread, and a sixth or later
		// string is dropped. Each value is sent as a JSON string, so "1" goes out as "1", not the
		// number 1.
		Object[] arrParam = { params[0], params[1], params[2], params[3], params[4] };
		// This TypeToken makes Gson build MciMediaNoticeRow objects, so getContent can be cast to
		// List<MciMediaNoticeRow>. A missing or null Content gives null.
		Type zipType = new TypeToken<List<MciMediaNoticeRow>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature uses an empty id when getFUID is 0 and an empty password without user
		// info.
		return mService.getResult("v10", "GetNoticeList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetNoticeList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// null goes to onNoWeb, Success false to onFail with Msg, and success to onSuccess with
		// the row list.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_NOTICE_LIST);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_NOTICE_LIST, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_NOTICE_LIST, result.getMsg());
			}
		}
	}
}
