/*
 * Sends the login request, signed with the typed user name and password and carrying the device
 * parameters from KLApplication, then passes the parsed MciUser to the callback. The constructor
 * sets the callback that reportResult relies on. A null or unsuccessful result goes to onFailed
 * rather than onSuccecss. The request runs on whichever thread calls run.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 登录: signs PostSysUserLogin with the user name and password; the answer is the MciUser.
 */
public class LoginThread extends BaseWebThread {
	private String userName;
	private String password;

	public LoginThread(WebThreadCallBackInterface callback, String userName, String password) {
		this.callback = callback;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void run() {
		Type type = new TypeToken<MciUser>() {
		}.getType();
		WebHttpService mService = new WebHttpService(type, type);
		reportResult(mService.getResult("v10", ServiceInterface.METHOD_USER_LOGIN,
				KLApplication.getInstance().getSignatureInstence(userName, password),
				KLApplication.getInstance().getMobileParamInstence(), TaskParam.paraUserLogin, null));
	}
}
