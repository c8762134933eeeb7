package com.android.KnowingLife.xfxc.bean;

/**
 * A feedback as posted (PostFeedback): its type and text.
 */
public class MciHvFeedBackBody {
	private int FTypeCode;
	private String FContent;

	public void setFTypeCode(int FTypeCode) { this.FTypeCode = FTypeCode; }
	public void setFContent(String FContent) { this.FContent = FContent; }
}
