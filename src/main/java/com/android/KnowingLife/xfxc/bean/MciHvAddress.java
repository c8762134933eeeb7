/*
 * A place record with setters for every field except FAID. A screen can change the village, name,
 * street and default flag, but not the id it received.
 */
package com.android.KnowingLife.xfxc.bean;

import java.io.Serializable;

/**
 * An address where activities take place (village FRID, ReRName, and the street address).
 */
public class MciHvAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	private String FAID;
	private String FRID;
	private String ReRName;
	private String FAddress;
	/**
	 * True marks this address as the default. The setter changes only this object.
	 */
	private boolean FIsDefault;

	public String getFAID() { return FAID; }
	public String getFRID() { return FRID; }
	public void setFRID(String FRID) { this.FRID = FRID; }
	public String getReRName() { return ReRName; }
	public void setReRName(String ReRName) { this.ReRName = ReRName; }
	public String getFAddress() { return FAddress; }
	public void setFAddress(String FAddress) { this.FAddress = FAddress; }
	public boolean isFIsDefault() { return FIsDefault; }
	public void setFIsDefault(boolean FIsDefault) { this.FIsDefault = FIsDefault; }
}
