/*
 * Holds one relation between two members of a site as a plain bean: the site code, the main and
 * slave member ids, a name, the slave's head picture URL, a memo and a deleted flag, with the same
 * field names as MciSiteMemberRel minus FOrderNo.
 */
package com.android.KnowingLife.data.bean.localbean;

import java.io.Serializable;

/**
 * A relation of a member (head of household FMainSMID) to another member of the site.
 */
public class SiteMemberRelItem implements Serializable {
	/**
	 * Kept at 1 so copies serialized earlier still read back while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String FSCode;
	private String FMainSMID;
	private String FSlaveSMID;
	private String FName;
	private String FSlaveHeadURL;
	private String FMemo;
	private boolean FIsDeleted;

	public String getFSCode() { return FSCode; }
	public void setFSCode(String FSCode) { this.FSCode = FSCode; }
	public String getFMainSMID() { return FMainSMID; }
	public void setFMainSMID(String FMainSMID) { this.FMainSMID = FMainSMID; }
	public String getFSlaveSMID() { return FSlaveSMID; }
	public void setFSlaveSMID(String FSlaveSMID) { this.FSlaveSMID = FSlaveSMID; }
	public String getFName() { return FName; }
	public void setFName(String FName) { this.FName = FName; }
	public String getFSlaveHeadURL() { return FSlaveHeadURL; }
	public void setFSlaveHeadURL(String FSlaveHeadURL) { this.FSlaveHeadURL = FSlaveHeadURL; }
	public String getFMemo() { return FMemo; }
	public void setFMemo(String FMemo) { this.FMemo = FMemo; }
	public void setFIsDeleted(boolean FIsDeleted) { this.FIsDeleted = FIsDeleted; }
}
