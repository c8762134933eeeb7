package com.android.KnowingLife.xfxc.bean;

/**
 * A finance company in full (GetHvFinanceInfo).
 */
public class MciHvFinancialInfo extends MciHvFinancialList {
	private static final long serialVersionUID = 1L;
}
