/*
 * Body for posting an activity, with setters only. A screen fills each field before sending, and
 * any field it leaves unset stays null or 0.
 */
package com.android.KnowingLife.xfxc.bean;

/**
 * A cultural hall activity as posted (PostHvAddActive, PostHvModifyActive).
 */
public class MciHvCulturalHallBody {
	private String FSCode;
	private int FType;
	private int FState;
	private String FTitle;
	private String FContent;
	private String FRID;
	private String ReRName;
	/**
	 * FAID, FRID and ReRName share names with MciHvAddress's getters, so all three can be copied
	 * from one chosen address.
	 */
	private String FAID;
	/**
	 * Times are plain strings in whatever format the caller writes; nothing here checks them.
	 */
	private String FStartTime;
	private String FEndTime;
	/**
	 * FShowType and FActiveState share names with CulturalHallInfo's fields, whose codes that
	 * class lists. No values are checked here.
	 */
	private int FShowType;
	private int FActiveState;
	private int FActiveType;

	public void setFSCode(String FSCode) { this.FSCode = FSCode; }
	public void setFType(int FType) { this.FType = FType; }
	public void setFState(int FState) { this.FState = FState; }
	public void setFTitle(String FTitle) { this.FTitle = FTitle; }
	public void setFContent(String FContent) { this.FContent = FContent; }
	public void setFRID(String FRID) { this.FRID = FRID; }
	public void setReRName(String ReRName) { this.ReRName = ReRName; }
	public void setFAID(String FAID) { this.FAID = FAID; }
	public void setFStartTime(String FStartTime) { this.FStartTime = FStartTime; }
	public void setFEndTime(String FEndTime) { this.FEndTime = FEndTime; }
	public void setFShowType(int FShowType) { this.FShowType = FShowType; }
	public void setFActiveState(int FActiveState) { this.FActiveState = FActiveState; }
	public void setFActiveType(int FActiveType) { this.FActiveType = FActiveType; }
}
