/*
 * Serializable record for one commodity entry. It adds location, address, contact, tag and image
 * fields to those shared through HvBasic. The list and details tasks decode server responses into
 * it, and the list adapter reads FTitleImgUrl, Id and FDistance from it.
 */
package com.android.KnowingLife.xfxc.commodity.bean;

import java.util.List;

public class CommodityInfo extends HvBasic{
	
	private static final long serialVersionUID = 1L;
	
	private String FTID;//	物权标签
	/**
	 * Held as text; with distance display on, the adapter parses the digits before the first "."
	 * as kilometres, so it expects a value containing a dot.
	 */
	private String FDistance;//	距离
	private String FProdAddress;//	物权地址
	private String FProdInfo;//	具体信息
	private String FTitleImgUrl;//	缩略图
	/**
	 * A list of HvImage objects; it travels with this Serializable record, so each element must
	 * itself be serializable when the record is serialized.
	 */
	private List<HvImage> FImgData;//	图片地址
	private String FContact;//	联系方式
	private String FPosXY;//	位置信息
	/**
	 * This is the value the adapter puts in the "id" extra when opening the details screen.
	 */
	private String Id;//	物权信息Id
	private String FTagName;//	物权标签
	public String getFDistance() {
		return FDistance;
	}
	public void setFDistance(String fDistance) {
		FDistance = fDistance;
	}
	public String getFTagName() {
		return FTagName;
	}
	public void setFTagName(String fTagName) {
		FTagName = fTagName;
	}
	public List<HvImage> getFImgData() {
		return FImgData;
	}
	public void setFImgData(List<HvImage> fImgData) {
		FImgData = fImgData;
	}
	public String getFTitleImgUrl() {
		return FTitleImgUrl;
	}
	public void setFTitleImgUrl(String fTitleImgUrl) {
		FTitleImgUrl = fTitleImgUrl;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getFTID() {
		return FTID;
	}
	public void setFTID(String fTID) {
		FTID = fTID;
	}
	public String getFProdAddress() {
		return FProdAddress;
	}
	public void setFProdAddress(String fProdAddress) {
		FProdAddress = fProdAddress;
	}
	public String getFProdInfo() {
		return FProdInfo;
	}
	public void setFProdInfo(String fProdInfo) {
		FProdInfo = fProdInfo;
	}
	public String getFContact() {
		return FContact;
	}
	public void setFContact(String fContact) {
		FContact = fContact;
	}
	public String getFPosXY() {
		return FPosXY;
	}
	public void setFPosXY(String fPosXY) {
		FPosXY = fPosXY;
	}
}
