/*
 * Fetches activity address data from the v10 GetHvActiveAddressList service, which Gson parses as
 * a list of MciHvAddress. The constructor's type and scode are sent in that order under the
 * paraGetHvActiveAddressList names, signed with the current user's id and password, or 0 and an
 * empty string. onPostExecute reports through the TaskCallBack: a null result to onNoWeb, success
 * to onSuccess with only the parsed content, failure to onFail with the message.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.bean.MciHvAddress;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 类阐述：获取地址管理和地址列表
 */
public class GetHvActiveAddressListTask extends
		AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	/**
	 * Sent unchanged as the first argument; its values are not interpreted here.
	 */
	private int type;
	private String scode;

	public GetHvActiveAddressListTask(TaskCallBack c,int type,String scode) {
		mCallBack = c;
		this.type = type;
		this.scode = scode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... params) {
		MciResult mReg = null;
		// e.g. type 1 and scode "A" are sent as {1, "A"}.
		Object[] arrParam = new Object[] { type,scode };
		// 对结果类订制Gson解析
		Type zipType = new TypeToken<List<MciHvAddress>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		mReg = mService
				.getResult(
						"v10",
						"GetHvActiveAddressList",
						KLApplication.getInstance().getSignatureInstence(
								Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
										.getFUID() : 0),
								UserUtil.getUserInfo() == null ? "" : UserUtil
										.getUserInfo().getPassword()), null,
						XFXCTaskParam.paraGetHvActiveAddressList, arrParam);

		// Unlike the sibling tasks, nothing is logged; the result goes straight to onPostExecute.
		return mReg;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_HvActiveAddress_LIST_TASK);
			} else {
				if (result.getSuccess()) {
					// Only the parsed content is passed, so the receiver gets the address list, or
					// null if a successful reply carried none.
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_HvActiveAddress_LIST_TASK,
							result.getContent());
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_HvActiveAddress_LIST_TASK,
							result.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}

}
