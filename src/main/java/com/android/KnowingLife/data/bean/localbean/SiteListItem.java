/*
 * Holds one site as plain fields with getters. Only the code, name, memo, group-site, real-audit
 * and joined values have setters, so those are the only ones code here can change after the object
 * is filled. It is Serializable with a fixed id, and every field is a String, int or boolean.
 */
package com.android.KnowingLife.data.bean.localbean;

import java.io.Serializable;

/**
 * A site of the site lists: its base info (TBSiteBaseInfo) and the user's relation to it (Tbuser_Site).
 * IType is the list it belongs to, FStatusCode the join state (2 joined), FOldRightCode/FNewRightCode
 * the right code of the stored and of the current data.
 */
public class SiteListItem implements Serializable {
	/**
	 * With a fixed id, adding or removing fields keeps the id the same, so older serialized copies
	 * still load, and fields they lack take their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The site's key, and one of the few fields that has a setter.
	 */
	private String FSCode;
	private String FUpSCode;
	private String FName;
	private String FMemo;
	private String FCreator;
	private boolean FHasIntro;
	private String FHeadURL;
	private String FHeadBigURL;
	private String FLinkPerson;
	private String FLinkPhone;
	private String FLinkEmail;
	private String FRegionName;
	private int FSiteType;
	private boolean FIsGroupSite;
	private boolean FIsRealAudit;
	private boolean FIsOpenRemark;
	private String FJoinNeedField;
	private int FVerifyCode;
	private int FRecommCode;
	private int FMembCount;
	private int IType;
	/**
	 * An int default of 0 when never set, which is not the joined value 2.
	 */
	private int FStatusCode;
	private int FRecType;
	private int FAppVerCode;
	private int FDataRightCode;
	private int FOldRightCode;
	private int FNewRightCode;
	/**
	 * Both fetch times are kept as strings as received; nothing here parses them.
	 */
	private String FDirLastGetTime;
	private String FMemberLastGetTime;
	private boolean FIsNeedRedown;
	private boolean FIsGroupUser;
	private boolean FIsUserBind;
	private int FUserBindState;
	/**
	 * Has its own setter, so a site can be marked joined or not without changing FStatusCode.
	 */
	private boolean FIsJoined;

	public String getFSCode() { return FSCode; }
	public void setFSCode(String FSCode) { this.FSCode = FSCode; }
	public String getFName() { return FName; }
	public void setFName(String FName) { this.FName = FName; }
	public String getFMemo() { return FMemo; }
	public void setFMemo(String FMemo) { this.FMemo = FMemo; }
	public String getFCreator() { return FCreator; }
	public boolean getFHasIntro() { return FHasIntro; }
	public String getFHeadURL() { return FHeadURL; }
	public String getFHeadBigURL() { return FHeadBigURL; }
	public String getFLinkPerson() { return FLinkPerson; }
	public String getFLinkPhone() { return FLinkPhone; }
	public String getFLinkEmail() { return FLinkEmail; }
	public String getFRegionName() { return FRegionName; }
	public int getFSiteType() { return FSiteType; }
	public boolean getFIsGroupSite() { return FIsGroupSite; }
	/**
	 * Besides FIsJoined, these two flags are the only booleans that can be changed after the
	 * object is filled.
	 */
	public void setFIsGroupSite(boolean FIsGroupSite) { this.FIsGroupSite = FIsGroupSite; }
	public boolean getFIsRealAudit() { return FIsRealAudit; }
	public void setFIsRealAudit(boolean FIsRealAudit) { this.FIsRealAudit = FIsRealAudit; }
	public boolean getFIsOpenRemark() { return FIsOpenRemark; }
	public String getFJoinNeedField() { return FJoinNeedField; }
	public int getFVerifyCode() { return FVerifyCode; }
	public int getFRecommCode() { return FRecommCode; }
	public int getFMembCount() { return FMembCount; }
	public int getIType() { return IType; }
	public int getFStatusCode() { return FStatusCode; }
	public int getFRecType() { return FRecType; }
	public int getFAppVerCode() { return FAppVerCode; }
	public int getFDataRightCode() { return FDataRightCode; }
	public int getFOldRightCode() { return FOldRightCode; }
	public int getFNewRightCode() { return FNewRightCode; }
	public String getFDirLastGetTime() { return FDirLastGetTime; }
	public String getFMemberLastGetTime() { return FMemberLastGetTime; }
	public boolean isFIsNeedRedown() { return FIsNeedRedown; }
	public boolean isFIsGroupUser() { return FIsGroupUser; }
	public boolean isFIsUserBind() { return FIsUserBind; }
	public int getFUserBindState() { return FUserBindState; }
	public boolean isFIsJoined() { return FIsJoined; }
	/**
	 * Changes only FIsJoined; FStatusCode keeps its stored value.
	 */
	public void setFIsJoined(boolean FIsJoined) { this.FIsJoined = FIsJoined; }
}
