/*
 * Loads one page of MciHvRichQuickList entries from the v10 GetHvRichQuickList method, selected by
 * a type and an id, and forwards them to a TaskCallBack. doInBackground sends type, tid, page and
 * pageSize with the user signature. It returns the reply untouched. onPostExecute chooses onNoWeb
 * for null, onSuccess with the content list, or onFail with the server message.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.bean.MciHvRichQuickList;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @category 获取互动问答列表
 * 
 */
public class GetHvRichQuickListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private int type;
	/**
	 * Filled from the constructor's rid parameter.
	 */
	private String tid;
	private int page;
	private int pageSize;

	public GetHvRichQuickListTask(TaskCallBack mCallBack, int type, String rid, int page, int pageSize) {
		super();
		this.mCallBack = mCallBack;
		this.type = type;
		this.tid = rid;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The values are sent in the order type, tid, page, pageSize, paired with
		// XFXCTaskParam.paraGetHvRichQuickList.
		Object[] arrParam = { type, tid, page, pageSize };
		Type zipType = new TypeToken<List<MciHvRichQuickList>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// There is no null check or logging; a null reply reaches onPostExecute and is reported as
		// onNoWeb.
		return mService.getResult(
				"v10",
				"GetHvRichQuickList",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetHvRichQuickList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Nothing is reported when no callback was supplied.
		if (mCallBack != null) {

			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK);
			} else {
				if (result.getSuccess()) {
					// Only the content list is handed over, not the wrapping MciResult.
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK, result.getContent());
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK, result.getMsg());
				}
			}

			super.onPostExecute(result);
		}

	}

}
