/*
 * Submits a site-join request through the PostHvSiteJoin web method and reports the server's
 * answer to a TaskCallBack. The constructor stores the join details, including a mobile code with
 * its test flag, a verification code, and the op and type values. doInBackground packs these into
 * one positional array, signs the call with the user's id and password, and sends the
 * application's mobile-parameter object as well. onPostExecute turns a null result, a success or a
 * failure into onNoWeb, onSuccess or onFail under METHOD_XFXC_POST_SITE_JOIN_TASK.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class XFXCPostSiteJoinTask extends AsyncTask<String, Void, MciResult> {

	private TaskCallBack mCallBack;
	private String mobileParam;
	private String siteCode;
	private String name;
	private String mobiCode;
	private boolean mobiCodeIsTest;
	private String company;
	private String verifyCode;
	private int op;
	private int type;

	public XFXCPostSiteJoinTask(TaskCallBack CallBack, String mobileParam,
			String siteCode, String name, String mobiCode,
			boolean mobiCodeIsTest, String company, String verifyCode, int op,int type) {
		this.mCallBack = CallBack;
		this.mobileParam = mobileParam;
		this.siteCode = siteCode;
		this.name = name;
		this.mobiCode = mobiCode;
		this.mobiCodeIsTest = mobiCodeIsTest;
		this.company = company;
		this.verifyCode = verifyCode;
		this.op = op;
		this.type=type;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected MciResult doInBackground(String... params) {
		MciResult result = null;
		// A cancelled task returns null without a request, and AsyncTask then calls onCancelled
		// rather than onPostExecute.
		if (!this.isCancelled()) {
			Object[] arrParam = null;
			// The trailing comma adds no element, so the array still holds nine values. Their
			// order is the order in which getResult receives them.
			arrParam = new Object[] { mobileParam, siteCode, name, mobiCode,
					mobiCodeIsTest, company, verifyCode, op, type ,};
			Type zipType = new TypeToken<Object>() {
			}.getType();
			WebHttpService mService = new WebHttpService(zipType, zipType);
			// This task requires a logged-in user. Unlike the fetch tasks, it reads the user
			// record and its password with no login check.
			result = mService.getResult("v10", "PostHvSiteJoin", KLApplication
					.getInstance().getSignatureInstence(
							Integer.toString(UserUtil.getFUID()),
							UserUtil.getUserInfo().getPassword()),
					KLApplication.getInstance().getMobileParamInstence(),
					XFXCTaskParam.paraPostSiteJoin, arrParam);
		}
		return result;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_XFXC_POST_SITE_JOIN_TASK);
			} else {
				if (result.getSuccess()) {
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_XFXC_POST_SITE_JOIN_TASK,result.getContent());
				} else {
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_XFXC_POST_SITE_JOIN_TASK, result.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}
}
