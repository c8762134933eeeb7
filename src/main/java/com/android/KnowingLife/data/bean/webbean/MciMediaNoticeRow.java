package com.android.KnowingLife.data.bean.webbean;

/**
 * A row of a notice list (GetNoticeListUp) or a notice's body.
 */
public class MciMediaNoticeRow {
	private String FNID;
	private String FTitle;
	private String FPubTime;
	private String FContent;

	public String getFNID() { return FNID; }
	public String getFTitle() { return FTitle; }
	public String getFPubTime() { return FPubTime; }
	public String getFContent() { return FContent; }
}
