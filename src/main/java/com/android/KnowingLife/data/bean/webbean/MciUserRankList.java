package com.android.KnowingLife.data.bean.webbean;

/**
 * A line of the score ranking (GetSysUserRankList); the last line is the user's own.
 */
public class MciUserRankList {
	private int FRank;
	private int FRankVar;
	private int FScore;
	private String FUserName;
	private String FHeadURL;

	public int getFRank() { return FRank; }
	public int getFRankVar() { return FRankVar; }
	public int getFScore() { return FScore; }
	public String getFUserName() { return FUserName; }
	public String getFHeadURL() { return FHeadURL; }
}
