package com.android.KnowingLife.xfxc.bean;

/**
 * A banner of the become-rich page (GetHvRichImages).
 */
public class MciRichTopImg {
	private String FTitle;
	private MciHvImage HvImage;

	public String getFTitle() { return FTitle; }
	public MciHvImage getHvImage() { return HvImage; }
}
