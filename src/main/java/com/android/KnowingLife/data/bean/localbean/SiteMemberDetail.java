/*
 * Holds one site member as plain fields, mostly read through getters. Only the two remark flags,
 * the collect flag and sortLetters can be set afterwards. The class is Serializable with a fixed
 * id, so a whole member can be put into an Intent extra or a Bundle.
 */
package com.android.KnowingLife.data.bean.localbean;

import java.io.Serializable;

/**
 * A member of a site (TbMemberDetail). FSMID identifies it, FSDID is its directory.
 */
public class SiteMemberDetail implements Serializable {
	/**
	 * Fixed id, so adding or removing fields still lets older serialized copies load, with missing
	 * fields at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The member's key; it is a string, not an int.
	 */
	private String FSMID;
	private String FSCode;
	private String FSDID;
	private String FName;
	private String FPinYin;
	private String FSex;
	private String FCName;
	private String FJob;
	private String FSKill;
	private int FLiveType;
	private int FRelation;
	private String FBlookType;
	private String FAddress;
	private String FEmail;
	private String FQQ;
	private String FMSN;
	private String FCarNumber;
	private String FMemo;
	private String FMicroUrl;
	private String FFavorite;
	private String FPosXY;
	private String FHeadURL;
	private String FHeadBigURL;
	private String FHeadBackURL;
	private int FAverCons;
	private int FAverScore;
	private int FPhoneRightCode;
	private int FOrderNo;
	private boolean FNID;
	private boolean FIsOpenRemark;
	private boolean FIsRemark;
	private boolean FIsCollect;
	/**
	 * Strings that are never set stay null, ints stay 0 and flags stay false.
	 */
	private boolean FIsDeleted;
	/** first letter of the name, for the sorted list */
	private String sortLetters;

	public String getFSMID() { return FSMID; }
	public String getFSCode() { return FSCode; }
	public String getFSDID() { return FSDID; }
	public String getFName() { return FName; }
	public String getFPinYin() { return FPinYin; }
	public String getFSex() { return FSex; }
	public String getFCName() { return FCName; }
	public String getFJob() { return FJob; }
	public String getFSKill() { return FSKill; }
	public int getFLiveType() { return FLiveType; }
	public int getFRelation() { return FRelation; }
	public String getFBlookType() { return FBlookType; }
	public String getFAddress() { return FAddress; }
	public String getFEmail() { return FEmail; }
	public String getFQQ() { return FQQ; }
	public String getFMSN() { return FMSN; }
	public String getFCarNumber() { return FCarNumber; }
	public String getFMemo() { return FMemo; }
	public String getFMicroUrl() { return FMicroUrl; }
	public String getFFavorite() { return FFavorite; }
	public String getFPosXY() { return FPosXY; }
	public String getFHeadURL() { return FHeadURL; }
	public String getFHeadBigURL() { return FHeadBigURL; }
	public String getFHeadBackURL() { return FHeadBackURL; }
	public int getFAverCons() { return FAverCons; }
	public int getFAverScore() { return FAverScore; }
	public int getFPhoneRightCode() { return FPhoneRightCode; }
	public boolean isFNID() { return FNID; }
	public boolean isFIsOpenRemark() { return FIsOpenRemark; }
	/**
	 * The remark flags can change after loading, while the other fields keep the values they were
	 * filled with.
	 */
	public void setFIsOpenRemark(boolean FIsOpenRemark) { this.FIsOpenRemark = FIsOpenRemark; }
	public boolean isFIsRemark() { return FIsRemark; }
	public void setFIsRemark(boolean FIsRemark) { this.FIsRemark = FIsRemark; }
	public void setFIsCollect(boolean FIsCollect) { this.FIsCollect = FIsCollect; }
	/**
	 * Not derived here from FName or FPinYin; it stays null until setSortLetters is called, so any
	 * sort by it must set it first.
	 */
	public String getSortLetters() { return sortLetters; }
	public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
}
