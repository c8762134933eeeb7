package com.android.KnowingLife.data.bean.webbean;

/**
 * A site the user has joined, stored with the user's sites.
 */
public class MciSiteInfoJoin {
	private String FSCode;
	private String FUpSCode;
	private String FName;
	private int FStatusCode;

	public void setFSCode(String FSCode) { this.FSCode = FSCode; }
	public void setFUpSCode(String FUpSCode) { this.FUpSCode = FUpSCode; }
	public void setFName(String FName) { this.FName = FName; }
	public void setFStatusCode(int FStatusCode) { this.FStatusCode = FStatusCode; }
}
