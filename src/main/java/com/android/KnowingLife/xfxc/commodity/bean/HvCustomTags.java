/*
 * Plain record for a custom tag, pairing its server fields with a local isSelect flag. Unlike
 * HvBasic it is not Serializable, so it cannot be put in an Intent as a Serializable extra.
 */
package com.android.KnowingLife.xfxc.commodity.bean;

public class HvCustomTags {

	private String FTID;
	private String FUID;
	private String FSCode;
	private String FName;
	private int FType;
	private int FOrder;
	/**
	 * Starts false; setSelect is its only writer in this class, so selection state lives only on
	 * this object.
	 */
	private boolean isSelect = false;
	
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getFTID() {
		return FTID;
	}
	public void setFTID(String fTID) {
		FTID = fTID;
	}
	public String getFUID() {
		return FUID;
	}
	public void setFUID(String fUID) {
		FUID = fUID;
	}
	public String getFSCode() {
		return FSCode;
	}
	public void setFSCode(String fSCode) {
		FSCode = fSCode;
	}
	public String getFName() {
		return FName;
	}
	public void setFName(String fName) {
		FName = fName;
	}
	public int getFType() {
		return FType;
	}
	public void setFType(int fType) {
		FType = fType;
	}
	public int getFOrder() {
		return FOrder;
	}
	public void setFOrder(int fOrder) {
		FOrder = fOrder;
	}
}
