package com.android.KnowingLife.data.bean.webbean;

/**
 * The VoIP account the IM service logs in with.
 */
public class MciUserCloVoip {
	private String FVoipAccount;
	private String FVoipPwd;
}
