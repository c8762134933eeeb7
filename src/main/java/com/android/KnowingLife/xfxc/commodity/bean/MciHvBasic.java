/*
 * Light record with only id, title, counts and attention flag. It is neither Serializable nor
 * derived from HvBasic. MciHvCommodityList builds on it.
 */
package com.android.KnowingLife.xfxc.commodity.bean;

public class MciHvBasic {
	private String Id;//	物权信息Id
	private String FTitle;//	业务标题
	private int FAttentionCount;//	关注数
	private int FRemarkCount;//	评论数
	/**
	 * An int flag, like HvBasic's field of the same name, not a boolean.
	 */
	private int IsAttented;//	是否已关注
	
	public int getIsAttented() {
		return IsAttented;
	}
	public void setIsAttented(int isAttented) {
		IsAttented = isAttented;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getFTitle() {
		return FTitle;
	}
	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}
	public int getFAttentionCount() {
		return FAttentionCount;
	}
	public void setFAttentionCount(int fttentionCount) {
		FAttentionCount = fttentionCount;
	}
	public int getFRemarkCount() {
		return FRemarkCount;
	}
	public void setFRemarkCount(int fRemarkCount) {
		FRemarkCount = fRemarkCount;
	}
}
