package com.android.KnowingLife.xfxc.bean;

import com.android.KnowingLife.xfxc.commodity.bean.HvBasic;

/**
 * A become-rich article in the list (GetHvRichQuickList); FFrom is its source.
 */
public class MciHvRichQuickList extends HvBasic {
	private static final long serialVersionUID = 1L;
	private String Id;
	private String FFrom;
	private String FTitleImgUrl;

	public String getId() { return Id; }
	public String getFFrom() { return FFrom; }
	public String getFTitleImgUrl() { return FTitleImgUrl; }
}
