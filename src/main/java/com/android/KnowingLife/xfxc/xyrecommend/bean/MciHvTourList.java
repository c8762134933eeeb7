/*
 * Serializable row data read by the list adapter: tag name, merchant name, distance text and title
 * image, on top of the id, title and counts passed to MciHvBasic. Subclasses such as MciHvTourInfo
 * add detail fields. The four-argument constructor leaves these four fields null.
 */
package com.android.KnowingLife.xfxc.xyrecommend.bean;

import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvBasic;

import java.io.Serializable;

/**
 * 云推荐数据
 *
 */
public class MciHvTourList extends MciHvBasic implements Serializable {
	private static final long	serialVersionUID	= 1L;
	public String				FTagName;			// 标签名称	
	public String				ReRName;			// 商家名称
	/**
	 * Kept as text; the list adapter shows only the digits before its first dot, as whole
	 * kilometres.
	 */
	public String				FDistance;			// 距离
	public String				FTitleImg;			// Title图

	public String getFTagName() {
		return FTagName;
	}

	public void setFTagName(String fTagName) {
		FTagName = fTagName;
	}

	public MciHvTourList(String id, String fTitle, int fAttentionCount, int fRemarkCount, String fTagName,
			String reRName, String fDistance, String fTitleImg) {
		super(id, fTitle, fAttentionCount, fRemarkCount);
		FTagName = fTagName;
		ReRName = reRName;
		FDistance = fDistance;
		FTitleImg = fTitleImg;
	}

	public MciHvTourList(String id, String fTitle, int fAttentionCount, int fRemarkCount) {
		super(id, fTitle, fAttentionCount, fRemarkCount);
	}

	

	public String getReRName() {
		return ReRName;
	}

	public void setReRName(String reRName) {
		ReRName = reRName;
	}

	public String getFDistance() {
		return FDistance;
	}

	public void setFDistance(String fDistance) {
		FDistance = fDistance;
	}

	public String getFTitleImg() {
		return FTitleImg;
	}

	public void setFTitleImg(String fTitleImg) {
		FTitleImg = fTitleImg;
	}


}
