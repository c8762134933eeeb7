/*
 * Holds the user's profile as the server returns it: identity, sex, phone, region id, head
 * pictures, coins, score, task and unread counters, the last message title, a local count,
 * organisations, grade and the nested cloud account. Only the user name and the password have
 * setters, so these two are the only fields the client changes after deserialization.
 */
package com.android.KnowingLife.data.bean.webbean;

import com.android.KnowingLife.xfxc.bean.MciUserGrade;

import java.util.List;

/**
 * The user (PostSysUserLogin, GetSysUserInfo): profile, unread counts, grade, companies and VoIP account.
 * Password is not sent by the server; it is kept with the stored user for signing later calls.
 */
public class MciUser {
	/**
	 * An int, while MciCloVoipInfo stores FUID as a long; an id above Integer.MAX_VALUE would not
	 * fit here.
	 */
	private int FUID;
	private String FUserName;
	private String FName;
	private String FSex;
	private String FMobiPhone;
	private String FRID;
	private String FHeadURL;
	private String FHeadURLBig;
	private int FCoin;
	private int FScore;
	private int FUnTaskCount;
	private int FUnReadUsrCount;
	private int FUnReadSysCount;
	private int FUnReadOrgCount;
	private String FLastMsgTitle;
	private int FLocalCount;
	/**
	 * Plain strings, not beans; the list is null when the answer has no LOrgan key.
	 */
	private List<String> LOrgan;
	private MciUserGrade OUserGrade;
	/**
	 * Null when the answer has no OUserCloAcc key, so reaching the VoIP account through
	 * getOUserCloAcc().getOVoipAccount() needs two null checks.
	 */
	private MciUserCloAcc OUserCloAcc;
	private String Password;

	public int getFUID() { return FUID; }
	public String getFUserName() { return FUserName; }
	public void setFUserName(String FUserName) { this.FUserName = FUserName; }
	public String getFName() { return FName; }
	public String getFSex() { return FSex; }
	public String getFMobiPhone() { return FMobiPhone; }
	public String getFRID() { return FRID; }
	public String getFHeadURL() { return FHeadURL; }
	public String getFHeadURLBig() { return FHeadURLBig; }
	public int getFCoin() { return FCoin; }
	public int getFScore() { return FScore; }
	public int getFUnTaskCount() { return FUnTaskCount; }
	public int getFUnReadUsrCount() { return FUnReadUsrCount; }
	public int getFUnReadSysCount() { return FUnReadSysCount; }
	public int getFUnReadOrgCount() { return FUnReadOrgCount; }
	public String getFLastMsgTitle() { return FLastMsgTitle; }
	public int getFLocalCount() { return FLocalCount; }
	public List<String> getLOrgan() { return LOrgan; }
	public MciUserGrade getOUserGrade() { return OUserGrade; }
	public MciUserCloAcc getOUserCloAcc() { return OUserCloAcc; }
	public String getPassword() { return Password; }
	public void setPassword(String Password) { this.Password = Password; }

	/** The user's cloud-communication account; OVoipAccount is null until a phone is bound. */
	public static class MciUserCloAcc {
		private MciUserCloVoip OVoipAccount;

		public MciUserCloVoip getOVoipAccount() { return OVoipAccount; }
	}
}
