/*
 * Holds a site offered for joining: its code, name, memo, region, head pictures, group flag, the
 * fields a join needs, verify and recommend codes, record type and two join flags. Every field
 * except FMemo, FRegionName and FHeadBigURL has both a getter and a setter.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * A site found by PostHvSiteSearch, or built from a listed site to join it.
 * FVerifyCode 4: not joinable from the search; FIsAllowVerifyJoin: joining by verify code allowed.
 */
public class MciSiteInfoSearch implements Serializable {
	/**
	 * Fixed at 1; changing it stops copies serialized before the change from deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private String FSCode;
	private String FName;
	private String FMemo;
	private String FRegionName;
	private String FHeadURL;
	private String FHeadBigURL;
	private boolean FIsGroupSite;
	private String FJoinNeedField;
	private int FVerifyCode;
	private int FRecommCode;
	private int FRecType;
	private boolean FIsAllowVerifyJoin;
	private boolean FIsJoined;

	public String getFSCode() { return FSCode; }
	public void setFSCode(String FSCode) { this.FSCode = FSCode; }
	public String getFName() { return FName; }
	public void setFName(String FName) { this.FName = FName; }
	public String getFMemo() { return FMemo; }
	public String getFRegionName() { return FRegionName; }
	public String getFHeadURL() { return FHeadURL; }
	public void setFHeadURL(String FHeadURL) { this.FHeadURL = FHeadURL; }
	public void setFHeadBigURL(String FHeadBigURL) { this.FHeadBigURL = FHeadBigURL; }
	/**
	 * This getter uses the get prefix, while the two join flags below use is; callers and
	 * reflection must use these exact names.
	 */
	public boolean getFIsGroupSite() { return FIsGroupSite; }
	public void setFIsGroupSite(boolean FIsGroupSite) { this.FIsGroupSite = FIsGroupSite; }
	public String getFJoinNeedField() { return FJoinNeedField; }
	public void setFJoinNeedField(String FJoinNeedField) { this.FJoinNeedField = FJoinNeedField; }
	public int getFVerifyCode() { return FVerifyCode; }
	/**
	 * No range check: any int is stored as given, including the value 4 described above.
	 */
	public void setFVerifyCode(int FVerifyCode) { this.FVerifyCode = FVerifyCode; }
	public int getFRecommCode() { return FRecommCode; }
	public void setFRecommCode(int FRecommCode) { this.FRecommCode = FRecommCode; }
	public int getFRecType() { return FRecType; }
	public void setFRecType(int FRecType) { this.FRecType = FRecType; }
	public boolean isFIsAllowVerifyJoin() { return FIsAllowVerifyJoin; }
	public void setFIsAllowVerifyJoin(boolean FIsAllowVerifyJoin) { this.FIsAllowVerifyJoin = FIsAllowVerifyJoin; }
	public boolean isFIsJoined() { return FIsJoined; }
	public void setFIsJoined(boolean FIsJoined) { this.FIsJoined = FIsJoined; }
}
