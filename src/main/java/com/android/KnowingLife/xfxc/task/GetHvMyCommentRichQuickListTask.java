/*
 * Requests one page of MciHvMyCommentRichQuickList entries for the signed-in user from the v10
 * GetHvMyCommentRichQuickList method and relays the result to a TaskCallBack. doInBackground
 * builds the signed call from the stored page and pageSize. It returns the service's MciResult
 * unchanged. onPostExecute runs on the UI thread and picks onNoWeb for null, onSuccess with the
 * content on success, or onFail with the message.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.bean.MciHvMyCommentRichQuickList;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @category 获取用户互动问答列表
 * 
 */
public class GetHvMyCommentRichQuickListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private int page;
	private int pageSize;

	public GetHvMyCommentRichQuickListTask(TaskCallBack mCallBack, int page, int pageSize) {
		super();
		this.mCallBack = mCallBack;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Sent in the order page, then pageSize.
		Object[] arrParam = { page, pageSize };
		// The TypeToken subclass keeps the List element type available at run time for decoding.
		Type zipType = new TypeToken<List<MciHvMyCommentRichQuickList>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// There is no logging or null check here; a null from getResult goes straight to
		// onPostExecute.
		return mService.getResult(
				"v10",
				"GetHvMyCommentRichQuickList",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, XFXCTaskParam.paraGetHvMyCommentRichQuickList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// All three callback paths carry the same task id, so a shared receiver can tell this
		// request apart.
		if (mCallBack != null) {

			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_MyCommentRichQuickList_TASK);
			} else {
				if (result.getSuccess()) {
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_MyCommentRichQuickList_TASK,
							result.getContent());
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_MyCommentRichQuickList_TASK, result.getMsg());
				}
			}

			super.onPostExecute(result);
		}

	}

}
