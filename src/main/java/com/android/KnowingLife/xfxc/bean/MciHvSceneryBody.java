/*
 * Holds a scenery post that callers fill through setters before it is sent. It has no getters, so
 * its fields are read only by whatever turns it into the request body.
 */
package com.android.KnowingLife.xfxc.bean;

import java.util.List;

/**
 * A scenery post as sent (PostHvAddScenery).
 */
public class MciHvSceneryBody {
	private String FSCode;
	private String FRID;
	private String ReRName;
	private String FTitle;
	private String FContent;
	/**
	 * FType and FState are plain ints. No range is checked here, so any value passes through as
	 * set.
	 */
	private int FType;
	private int FState;
	private String FAddress;
	private String FPosXY;
	private List<MciHvTag> FTags;

	public void setFSCode(String FSCode) { this.FSCode = FSCode; }
	public void setFRID(String FRID) { this.FRID = FRID; }
	public void setReRName(String ReRName) { this.ReRName = ReRName; }
	public void setFTitle(String FTitle) { this.FTitle = FTitle; }
	public void setFContent(String FContent) { this.FContent = FContent; }
	public void setFType(int FType) { this.FType = FType; }
	public void setFState(int FState) { this.FState = FState; }
	public void setFAddress(String FAddress) { this.FAddress = FAddress; }
	public void setFPosXY(String FPosXY) { this.FPosXY = FPosXY; }
	/**
	 * The caller's list is stored by reference, not copied, so later edits to that list show up in
	 * the post.
	 */
	public void setFTags(List<MciHvTag> FTags) { this.FTags = FTags; }
}
