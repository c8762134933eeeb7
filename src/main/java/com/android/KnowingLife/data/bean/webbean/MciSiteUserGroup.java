/*
 * Holds a site user group's id and name, both readable and writable; being Serializable lets a
 * serialized MciSiteJoinAudit carry its group list.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * A user group of a site.
 */
public class MciSiteUserGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	private String FSUGID;
	private String FName;

	public String getFSUGID() { return FSUGID; }
	public void setFSUGID(String FSUGID) { this.FSUGID = FSUGID; }
	public String getFName() { return FName; }
	public void setFName(String FName) { this.FName = FName; }
}
