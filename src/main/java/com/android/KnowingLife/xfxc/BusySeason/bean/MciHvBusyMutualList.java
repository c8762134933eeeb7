/*
 * Read-only list entry of a busy-season help request. With no constructor or setters, every field
 * stays at its default (null or 0) unless something outside this class fills it.
 * MciHvBusyMutualInfo builds on it.
 */
package com.android.KnowingLife.xfxc.BusySeason.bean;

import com.android.KnowingLife.xfxc.commodity.bean.RemarkInfo;

import java.io.Serializable;

/**
 * A busy-season help request in the lists (GetHvBusyMutualList), with its latest comment FRemark.
 * FState: 1 draft, 2 published, 5 expired.
 */
public class MciHvBusyMutualList implements Serializable {
	/**
	 * A fixed serial version lets serialized copies be read back as long as the field set stays
	 * the same.
	 */
	private static final long serialVersionUID = 1L;
	private String Id;
	private String FTitle;
	private String FContent;
	private String FSName;
	private String ReUserName;
	private String FPubTime;
	private String FValidDate;
	private int FState;
	/**
	 * FRemarkCount counts all comments, while FRemark holds a single comment object. Nothing here
	 * guarantees FRemark is non-null, so readers check it before use.
	 */
	private int FRemarkCount;
	private RemarkInfo FRemark;

	public String getId() { return Id; }
	public String getFTitle() { return FTitle; }
	public String getFContent() { return FContent; }
	public String getFSName() { return FSName; }
	public String getReUserName() { return ReUserName; }
	public String getFPubTime() { return FPubTime; }
	public String getFValidDate() { return FValidDate; }
	public int getFState() { return FState; }
	public int getFRemarkCount() { return FRemarkCount; }
	public RemarkInfo getFRemark() { return FRemark; }
}
