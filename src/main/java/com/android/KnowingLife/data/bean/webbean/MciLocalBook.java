package com.android.KnowingLife.data.bean.webbean;

/**
 * A number of the phone's contacts as backed up to the server (PostSysUserLocal / GetSysUserLocal).
 */
public class MciLocalBook {
	private String FName;
	private String FMobiPhone;

	public String getFName() { return FName; }
	public void setFName(String FName) { this.FName = FName; }
	public String getFMobiPhone() { return FMobiPhone; }
	public void setFMobiPhone(String FMobiPhone) { this.FMobiPhone = FMobiPhone; }
}
