package com.android.KnowingLife.data.bean.webbean;

/**
 * An entry of the data dictionary (tbDataDict), used for interest tags.
 */
public class MciDataDict {
	private String FDDID;
	private String FUpDDID;
	private String FName;
	private int FOrderNo;

	public String getFName() { return FName; }
	public void setFName(String FName) { this.FName = FName; }
}
