package com.android.KnowingLife.xfxc.bean;

/**
 * A banner of the finance page (GetHvFinanceImages).
 */
public class MciHvFinancialAdList {
	private String FImageUrl;
	private String FSummary;

	public String getFImageUrl() { return FImageUrl; }
	public String getFSummary() { return FSummary; }
}
