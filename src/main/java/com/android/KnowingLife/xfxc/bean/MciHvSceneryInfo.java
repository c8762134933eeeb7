package com.android.KnowingLife.xfxc.bean;

import com.android.KnowingLife.xfxc.commodity.bean.HvBasic;

import java.util.List;

/**
 * A scenery post in full (GetHvSceneryInfo), with its pictures.
 */
public class MciHvSceneryInfo extends HvBasic {
	private static final long serialVersionUID = 1L;
	private List<MciHvImage> FImgData;

	public List<MciHvImage> getFImgData() { return FImgData; }
}
