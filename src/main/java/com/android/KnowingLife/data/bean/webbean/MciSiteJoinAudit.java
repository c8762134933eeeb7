package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;
import java.util.List;

/**
 * A site with the join requests waiting for the user's audit (GetHvSiteJoinAudit) and its user groups.
 */
public class MciSiteJoinAudit implements Serializable {
	private static final long serialVersionUID = 1L;
	private String FSCode;
	private String FName;
	private boolean FIsGroupSite;
	private List<MciSiteJoinApply> LJoinUsers;
	private List<MciSiteUserGroup> LUserGroups;

	public String getFSCode() { return FSCode; }
	public String getFName() { return FName; }
	public boolean getIsFIsGroupSite() { return FIsGroupSite; }
	public List<MciSiteJoinApply> getLJoinUsers() { return LJoinUsers; }
	public List<MciSiteUserGroup> getLUserGroups() { return LUserGroups; }
}
