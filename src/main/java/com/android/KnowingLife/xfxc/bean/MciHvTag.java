package com.android.KnowingLife.xfxc.bean;

import java.io.Serializable;

/**
 * A scenery tag (GetHvSceneryTags); isSelect is its state in a tag picker.
 */
public class MciHvTag implements Serializable {
	private static final long serialVersionUID = 1L;
	private String FTID;
	private String FUID;
	private String FSCode;
	private String FName;
	private int FType;
	private int FOrder;
	private boolean isSelect = false;

	public String getFTID() { return FTID; }
	public String getFName() { return FName; }
	public boolean isSelect() { return isSelect; }
	public void setSelect(boolean isSelect) { this.isSelect = isSelect; }
}
