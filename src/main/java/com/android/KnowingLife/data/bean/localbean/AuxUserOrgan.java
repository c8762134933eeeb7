package com.android.KnowingLife.data.bean.localbean;

/**
 * A company of the logged-in user (tbUserOrgan); FUOID identifies it, FIsDefault marks the one in use.
 */
public class AuxUserOrgan {
	private String FUOID;
	private int FUID;
	private String FName;
	private boolean FIsDefault;

	public String getFUOID() { return FUOID; }
	public void setFUOID(String FUOID) { this.FUOID = FUOID; }
	public int getFUID() { return FUID; }
	public void setFUID(int FUID) { this.FUID = FUID; }
	public String getFName() { return FName; }
	public void setFName(String FName) { this.FName = FName; }
	public boolean isFIsDefault() { return FIsDefault; }
	public void setFIsDefault(boolean FIsDefault) { this.FIsDefault = FIsDefault; }
}
