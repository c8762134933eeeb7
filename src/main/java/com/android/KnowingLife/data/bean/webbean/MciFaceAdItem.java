package com.android.KnowingLife.data.bean.webbean;

/**
 * A welcome-screen ad: its picture and the notice it links to.
 */
public class MciFaceAdItem {
	private String FNID;
	private String FImgUrl;

	public String getFNID() { return FNID; }
	public String getFImgUrl() { return FImgUrl; }
}
