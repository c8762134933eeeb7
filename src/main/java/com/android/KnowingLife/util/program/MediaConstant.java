package com.android.KnowingLife.util.program;

/**
 * Media tab state: preference keys of the chosen site and column, and the notice order.
 */
public class MediaConstant {
	public static final String selectedMediaSite = "selectedMediaSite";
	public static final String selectedMediaSiteColumn = "selectedMediaSiteColumn";
	/** Order of the notice list sent with GetNoticeListUp (0 by time). */
	public static int mediaNoticeOrderType = 0;
}
