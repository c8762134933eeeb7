/*
 * Holds a user found by mobile number: id, names, phone, VoIP account and two head-picture URLs.
 * Only the phone number and the VoIP account have getters; the rest can only be set.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * A user with a VoIP account, found by phone number (chat partner).
 */
public class MciCloVoipInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A long here, while MciUser and MciSiteJoinApply keep their FUID as an int.
	 */
	private long FUID;
	private String FName;
	private String FUserName;
	private String FMobiPhone;
	private String FVoipAccount;
	private String FHeadURL;
	private String FHeadBigURL;

	public void setFUID(long FUID) { this.FUID = FUID; }
	public void setFName(String FName) { this.FName = FName; }
	public void setFUserName(String FUserName) { this.FUserName = FUserName; }
	public String getFMobiPhone() { return FMobiPhone; }
	public void setFMobiPhone(String FMobiPhone) { this.FMobiPhone = FMobiPhone; }
	public String getFVoipAccount() { return FVoipAccount; }
	public void setFVoipAccount(String FVoipAccount) { this.FVoipAccount = FVoipAccount; }
	public void setFHeadURL(String FHeadURL) { this.FHeadURL = FHeadURL; }
	public void setFHeadBigURL(String FHeadBigURL) { this.FHeadBigURL = FHeadBigURL; }
}
