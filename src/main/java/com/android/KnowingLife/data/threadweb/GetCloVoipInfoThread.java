/*
 * Asks the server for the VoIP account registered to the given phone numbers and passes the parsed
 * MciCloVoipInfo to the callback through BaseWebThread.reportResult. run does the request on the
 * thread that calls it. AddSiteMemberDetailInfoThread calls run directly, once for each number.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取VOIP信息 (GetSysCloVoipInfo): the chat account registered for the given phone numbers.
 */
public class GetCloVoipInfoThread extends BaseWebThread {
	private String[] phones;

	public GetCloVoipInfoThread(WebThreadCallBackInterface callback, String[] phones) {
		this.callback = callback;
		this.phones = phones;
	}

	@Override
	public void run() {
		Type type = new TypeToken<MciCloVoipInfo>() {
		}.getType();
		WebHttpService mService = new WebHttpService(type, type);
		// The request is signed as the logged-in user. A FUID of 0 is sent as an empty string, and
		// so is the password when no user is stored.
		reportResult(mService.getResult("v10", ServiceInterface.METHOD_GET_CLO_VOIP_INFO,
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, new String[] { "phones" }, new Object[] { phones }));
	}
}
