package com.android.KnowingLife.data.bean.webbean;

/**
 * A picture sent with a post; FTagName is its placeholder in the text ("<--img0-->").
 */
public class MciMediaNoticeImage {
	private String FTagName;
	private String FUrl;

	public void setFTagName(String FTagName) { this.FTagName = FTagName; }
	public void setFUrl(String FUrl) { this.FUrl = FUrl; }
}
