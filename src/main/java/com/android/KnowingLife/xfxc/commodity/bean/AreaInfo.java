/*
 * Carries one region for the region pickers: its id, its parent's id, short and full names, grade,
 * order and a deleted flag. It adds an isSelect flag that marks the chosen row and is not part of
 * the region itself.
 */
package com.android.KnowingLife.xfxc.commodity.bean;

/**
 * A region as the region pickers list it; isSelect marks the picked one.
 */
public class AreaInfo {
	private String FRID;
	private String FUpRID;
	private String FName;
	private String FFullName;
	private int FGradeCode;
	private int FOrderNo;
	private boolean FIsDeleted;
	/**
	 * Starts false. DialogListViewAdapter reads it to draw the row blue with a check mark;
	 * selecting another region means clearing the old entry's flag.
	 */
	private boolean isSelect;

	public String getFRID() { return FRID; }
	public void setFRID(String FRID) { this.FRID = FRID; }
	public void setFUpRID(String FUpRID) { this.FUpRID = FUpRID; }
	public String getFName() { return FName; }
	public void setFName(String FName) { this.FName = FName; }
	public String getFFullName() { return FFullName; }
	public void setFFullName(String FFullName) { this.FFullName = FFullName; }
	public void setFGradeCode(int FGradeCode) { this.FGradeCode = FGradeCode; }
	public void setFOrderNo(int FOrderNo) { this.FOrderNo = FOrderNo; }
	public void setFIsDeleted(boolean FIsDeleted) { this.FIsDeleted = FIsDeleted; }
	public boolean isSelect() { return isSelect; }
	public void setSelect(boolean isSelect) { this.isSelect = isSelect; }
}
