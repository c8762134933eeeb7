package com.android.KnowingLife.data.bean.webbean;

/**
 * A site the user has joined, as sent with GetHvSiteList: its code, join state and the right code of the stored data.
 */
public class MciJoinedSiteParam {
	private String FSCode;
	private int FStatusCode;
	private int FNewRightCode;
}
