/*
 * Loads comments for one item, paged by a timestamp rather than a page number: pageSize comments
 * up to lastGetTime. The expected content is List<MciMediaNoticeRemark>; doInBackground sends the
 * signed request and onPostExecute reports under METHOD_GET_REMARKLIST_TASK.
 */
package com.android.KnowingLife.component.BusinessAssist.task;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRemark;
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
 * 评论列表 (GetCcRemarkList), one page before lastGetTime.
 */
public class GetCcRemarkListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String id;
	private int pageSize;
	/**
	 * Serves as the paging position in place of a page index; sent last.
	 */
	private String lastGetTime;

	public GetCcRemarkListTask(TaskCallBack callBack, String id, int pageSize, String lastGetTime) {
		mCallBack = callBack;
		this.id = id;
		this.pageSize = pageSize;
		this.lastGetTime = lastGetTime;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// Id, page size, then timestamp; the int is autoboxed and the execute() arguments are
		// ignored.
		Object[] arrParam = { id, pageSize, lastGetTime };
		// The anonymous subclass keeps the element type, so getType yields
		// List<MciMediaNoticeRemark>.
		Type zipType = new TypeToken<List<MciMediaNoticeRemark>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Signature inputs fall back to empty strings for an FUID of 0 and for missing user info.
		return mService.getResult("v10", "GetCcRemarkList",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetCcRemarkList, arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Null result goes to onNoWeb; otherwise the comment list or the failure message is
		// delivered.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_REMARKLIST_TASK);
			} else if (result.getSuccess()) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_REMARKLIST_TASK, result.getContent());
			} else {
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_REMARKLIST_TASK, result.getMsg());
			}
		}
	}
}
