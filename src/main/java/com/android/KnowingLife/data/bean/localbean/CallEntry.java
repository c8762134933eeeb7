package com.android.KnowingLife.data.bean.localbean;

import java.io.Serializable;

/**
 * A call-log entry, with the site member the number belongs to when it is one (IsCanCollect 1).
 */
public class CallEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sPhoneNum;
	private String sName;
	private String sCName;
	private String sRegion;
	private String sImageURL = "";
	private String Job;
	private String SiteCode;
	private String SiteMemberId;
	/** 1 when the number is not in the phone's contacts */
	private int IsAdd;
	private int IsCanCollect;
	private int IsCollect;
	/** call time, ms */
	private long lDate;
	/** call type as in CallLog.Calls.TYPE */
	private int iType;
	/** seconds */
	private long lDuration;

	public String getsPhoneNum() { return sPhoneNum; }
	public String getsName() { return sName; }
	public String getsCName() { return sCName; }
	public String getsRegion() { return sRegion; }
	public String getsImageURL() { return sImageURL; }
	public String getJob() { return Job; }
	public String getSiteCode() { return SiteCode; }
	public String getSiteMemberId() { return SiteMemberId; }
	public int getIsAdd() { return IsAdd; }
	public int getIsCanCollect() { return IsCanCollect; }
	public int getIsCollect() { return IsCollect; }
	public void setIsCollect(int IsCollect) { this.IsCollect = IsCollect; }
	public long getlDate() { return lDate; }
	public int getiType() { return iType; }
	public long getlDuration() { return lDuration; }
}
