package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBService;

import java.util.List;

/**
 * 补充成员详情: after a download, asks for the chat (VoIP) account of each stored member mobile
 * number of the site (all sites when siteCode is null) and keeps the answers in the local VoIP
 * cache that the call log and member screens read first.
 */
public class AddSiteMemberDetailInfoThread implements Runnable, WebThreadCallBackInterface {
	private String siteCode;

	public AddSiteMemberDetailInfoThread(String siteCode) {
		this.siteCode = siteCode;
	}

	@Override
	public void run() {
		List<String> phones = new DBService().getSiteMemberMobilePhones(siteCode);
		for (String phone : phones) {
			new GetCloVoipInfoThread(this, new String[] { phone }).run();
		}
	}

	@Override
	public void onSuccecss(MciResult mResult) {
		new DBService().insertOrUpdateVoipUserInfo((MciCloVoipInfo) mResult.getContent());
	}

	@Override
	public void onFailed(MciResult mResult) {
	}
}
