/*
 * Serializable base record for a business entry. It holds ids, title, content, type, state and
 * publish time, plus the attention and comment counters and the viewer's attention flag.
 * CommodityInfo extends it, so all of these fields are serialized with a CommodityInfo as well.
 * Each field is private with a plain getter and setter and no validation; unset numbers stay 0 and
 * unset strings stay null.
 */
package com.android.KnowingLife.xfxc.commodity.bean;

import java.io.Serializable;

public class HvBasic implements Serializable {
	
	/**
	 * Fixed at 1, so serialized forms stay readable across compatible field changes; changing it
	 * makes previously serialized objects fail to load.
	 */
	private static final long serialVersionUID = 1L;
	
	private String FBID;//	业务ID
	/**
	 * Held as an int here, while HvCustomTags keeps its FUID as a String.
	 */
	private int FUID;//	发布人ID
	private String FSCode;//	标识码
	private String FRID;//	指向的对象ID
	private String ReRName;//	指向的对象名
	private String FTitle;//	业务标题
	private String FContent;//	业务信息内容
	private int FType;//	业务类型
	/**
	 * This count and FRemarkCount are what the list adapter shows as plain numbers on each row.
	 */
	private int FAttentionCount;//	关注数
	private int FRemarkCount;//	评论数
	private int FState;//	状态
	private String FPubTime;//	发布时间
	/**
	 * Kept as an int rather than a boolean, so its meaning rests on the numeric values the server
	 * sends.
	 */
	private int IsAttented;//	是否已关注
	
	
	public int getIsAttented() {
		return IsAttented;
	}
	public void setIsAttented(int isAttented) {
		IsAttented = isAttented;
	}
	public String getFBID() {
		return FBID;
	}
	public void setFBID(String fBID) {
		FBID = fBID;
	}
	public int getFUID() {
		return FUID;
	}
	public void setFUID(int fUID) {
		FUID = fUID;
	}
	public String getFSCode() {
		return FSCode;
	}
	public void setFSCode(String fSCode) {
		FSCode = fSCode;
	}
	public String getFRID() {
		return FRID;
	}
	public void setFRID(String fRID) {
		FRID = fRID;
	}
	public String getFTitle() {
		return FTitle;
	}
	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}
	public String getFContent() {
		return FContent;
	}
	public void setFContent(String fContent) {
		FContent = fContent;
	}
	public int getFType() {
		return FType;
	}
	public void setFType(int fType) {
		FType = fType;
	}
	public int getFAttentionCount() {
		return FAttentionCount;
	}
	public void setFAttentionCount(int fAttentionCount) {
		FAttentionCount = fAttentionCount;
	}
	public int getFRemarkCount() {
		return FRemarkCount;
	}
	public void setFRemarkCount(int fRemarkCount) {
		FRemarkCount = fRemarkCount;
	}
	public int getFState() {
		return FState;
	}
	public void setFState(int fState) {
		FState = fState;
	}
	public String getFPubTime() {
		return FPubTime;
	}
	public void setFPubTime(String fPubTime) {
		FPubTime = fPubTime;
	}
	public String getReRName() {
		return ReRName;
	}
	public void setReRName(String reRName) {
		ReRName = reRName;
	}
}
