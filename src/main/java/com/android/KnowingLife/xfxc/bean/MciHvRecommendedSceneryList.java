package com.android.KnowingLife.xfxc.bean;

/**
 * A recommended scenery topic (a tag) of the scenery banner.
 */
public class MciHvRecommendedSceneryList {
	private String FTID;
	private String ReTName;
	private String FTitleImg;

	public String getFTID() { return FTID; }
	public String getReTName() { return ReTName; }
	public String getFTitleImg() { return FTitleImg; }
}
