/*
 * Read-only finance company entry that adds an id, title picture and summary to HvBasic.
 * MciHvFinancialInfo extends it with no new fields.
 */
package com.android.KnowingLife.xfxc.bean;

import com.android.KnowingLife.xfxc.commodity.bean.HvBasic;

/**
 * A finance company in the list (GetHvFinanceList).
 */
public class MciHvFinancialList extends HvBasic {
	private static final long serialVersionUID = 1L;
	private String Id;
	private String FTitleImgUrl;
	private String FSummary;

	public String getId() { return Id; }
	public String getFTitleImgUrl() { return FTitleImgUrl; }
	public String getFSummary() { return FSummary; }
}
