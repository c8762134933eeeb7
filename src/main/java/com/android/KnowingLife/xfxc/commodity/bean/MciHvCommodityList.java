/*
 * Adds a title image URL and distance to MciHvBasic. Here FDistance is a double rather than text,
 * so no string parsing is needed.
 */
package com.android.KnowingLife.xfxc.commodity.bean;

public class MciHvCommodityList extends MciHvBasic{
	private String FTitleImgUrl;//	缩略图 
	private double FDistance;
	
	public String getFTitleImgUrl() {
		return FTitleImgUrl;
	}
	public void setFTitleImgUrl(String fTitleImgUrl) {
		FTitleImgUrl = fTitleImgUrl;
	}
	public double getFDistance() {
		return FDistance;
	}
	public void setFDistance(double fDistance) {
		FDistance = fDistance;
	}
	
	
}
