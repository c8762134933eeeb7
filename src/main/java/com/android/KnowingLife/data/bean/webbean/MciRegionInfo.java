package com.android.KnowingLife.data.bean.webbean;

/**
 * A region (tbAreaPartTable); FUpRID is the region it lies in, FGradeCode its level.
 */
public class MciRegionInfo {
	private String FRID;
	private String FUpRID;
	private String FName;
	private String FFullName;
	private int FGradeCode;
	private int FOrderNo;
	private boolean FIsDeleted;

	public String getFRID() { return FRID; }
	public String getFUpRID() { return FUpRID; }
	public String getFName() { return FName; }
	public String getFFullName() { return FFullName; }
	public int getFGradeCode() { return FGradeCode; }
	public int getFOrderNo() { return FOrderNo; }
	public boolean getIsFIsDeleted() { return FIsDeleted; }
}
