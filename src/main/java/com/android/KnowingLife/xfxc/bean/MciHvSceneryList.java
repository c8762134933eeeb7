package com.android.KnowingLife.xfxc.bean;

import com.android.KnowingLife.xfxc.commodity.bean.HvBasic;

import java.util.List;

/**
 * A scenery post in the waterfall (GetHvSceneryList): cover picture, picture count and tags.
 */
public class MciHvSceneryList extends HvBasic {
	private static final long serialVersionUID = 1L;
	private String Id;
	private String FTitleImg;
	private int FImgCount;
	private List<MciHvTag> FTags;

	public String getId() { return Id; }
	public String getFTitleImg() { return FTitleImg; }
	public int getFImgCount() { return FImgCount; }
	public List<MciHvTag> getFTags() { return FTags; }
}
