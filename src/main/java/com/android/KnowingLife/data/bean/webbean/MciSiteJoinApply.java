/*
 * Holds one pending join request: the requesting user's id and serial number, the kind of request,
 * name, mobile, company and join time. It has no setters, so its values arrive only through
 * field-level deserialization such as Gson's.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * A user's request to join a site; OpType is the kind of request.
 */
public class MciSiteJoinApply implements Serializable {
	private static final long serialVersionUID = 1L;
	private int FUID;
	private String FSerialNo;
	private int OpType;
	private String FName;
	private String FMobiCode;
	private String FCompany;
	private String FJoinTime;

	public int getFUID() { return FUID; }
	public String getFSerialNo() { return FSerialNo; }
	public int getOpType() { return OpType; }
	public String getFName() { return FName; }
	public String getFMobiCode() { return FMobiCode; }
	public String getFCompany() { return FCompany; }
	public String getFJoinTime() { return FJoinTime; }
}
