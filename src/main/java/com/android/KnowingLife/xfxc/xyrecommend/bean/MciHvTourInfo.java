/*
 * Detail-level recommendation data that adds an address, a position string, body text, content
 * images and an attention flag to the list-row fields of MciHvTourList. Each addition has a getter
 * and setter. The four-argument constructor leaves all of these unset, along with the inherited
 * tag, merchant, distance and image fields.
 */
package com.android.KnowingLife.xfxc.xyrecommend.bean;

import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvImage;

import java.util.List;

/**
 * 云推荐数据
 *
 */
public class MciHvTourInfo extends MciHvTourList {
	private static final long	serialVersionUID	= 1L;
	public String				FAddress;			// 商家地址
	public String				FPosXY;				// 坐标
	public String				FContent;			// 内容
	public List<MciHvImage>		FImages;			// 内容图
	/**
	 * An int rather than a boolean; it defaults to 0 and can only be changed through
	 * setIsAttented.
	 */
	private int 				IsAttented;
	
	
	
	public String getFAddress() {
		return FAddress;
	}

	public void setFAddress(String fAddress) {
		FAddress = fAddress;
	}

	public MciHvTourInfo(String id, String fTitle, int fAttentionCount, int fRemarkCount) {
		super(id, fTitle, fAttentionCount, fRemarkCount);
	}

	/**
	 * The first eight arguments go to MciHvTourList; the last four fill this class's own fields.
	 */
	public MciHvTourInfo(String id, String fTitle, int fAttentionCount, int fRemarkCount, String fTagName, String reRName, String fDistance, String fTitleImg,
			String fAddress, String fPosXY, String fContent, List<MciHvImage> fImages) {
		super(id, fTitle, fAttentionCount, fRemarkCount, fTagName, reRName, fDistance, fTitleImg);
		FAddress = fAddress;
		FPosXY = fPosXY;
		FContent = fContent;
		FImages = fImages;
	}

	public String getFPosXY() {
		return FPosXY;
	}

	public void setFPosXY(String fPosXY) {
		FPosXY = fPosXY;
	}

	public String getFContent() {
		return FContent;
	}

	public void setFContent(String fContent) {
		FContent = fContent;
	}

	public List<MciHvImage> getFImages() {
		return FImages;
	}

	public void setFImages(List<MciHvImage> fImages) {
		FImages = fImages;
	}

	public int getIsAttented() {
		return IsAttented;
	}

	public void setIsAttented(int isAttented) {
		IsAttented = isAttented;
	}
	
	

}
