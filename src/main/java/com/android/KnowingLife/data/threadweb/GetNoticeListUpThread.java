/*
 * Fetches one page of notices for a site and column on a background thread through the
 * GetNoticeListUp web method, then reports the outcome to the callback given at construction. The
 * constructor only stores the request values. run builds the positional argument array and signs
 * the request with the current user's id and password plus the mobile parameters. It then hands
 * the MciResult to callBack, which routes it to onSuccecss or onFailed.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.MediaConstant;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/*
 * 专门给公告列表上拖刷新使用的线程
 */
public class GetNoticeListUpThread extends BaseWebThread implements Runnable {
	private String siteCode;
	private String cid;
	private int orderType;
	private List<String> headTopIds;
	private String lastGetTime;

	public GetNoticeListUpThread(WebThreadCallBackInterface callback,
			String siteCode, String cid, int orderType,
			List<String> headTopIds, String lastGetTime) {
		this.callback = callback;
		this.siteCode = siteCode;
		this.cid = cid;
		this.orderType = orderType;
		this.headTopIds = headTopIds;
		this.lastGetTime = lastGetTime;
	}

	@Override
	public void run() {
		Type type = new TypeToken<List<MciMediaNoticeRow>>() {
		}.getType();
		// A missing list is sent as an empty list rather than null.
		if (headTopIds == null){
			headTopIds = new ArrayList<String>();
		}
		// Values pair with TaskParam.paraGetNoticeListUp by position, so this order must follow
		// its names: siteCode, cid, orderType, headTopIds, pageSize, lastGetTime. The page size is
		// fixed at 20 rows.
		Object[] paramValue = { siteCode, cid, MediaConstant.mediaNoticeOrderType, headTopIds, 20, lastGetTime };
		WebHttpService mService = new WebHttpService(type, type);
		MciResult mResult = mService.getResult(
				"v10",
				ServiceInterface.METHOD_GET_NOTICE_LISTUP,
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo().getPassword()), KLApplication
						.getInstance().getMobileParamInstence(),
				TaskParam.paraGetNoticeListUp, paramValue);
		callBack(mResult);
	}

	/** 回调 */
	private void callBack(MciResult mResult) {
		// A null result reaches onFailed as null, so onFailed must accept a null argument.
		if (mResult == null) {
			callback.onFailed(mResult);
		} else {
			if (mResult.getSuccess())
				callback.onSuccecss(mResult);
			else {
				callback.onFailed(mResult);
			}
		}
	}
}
