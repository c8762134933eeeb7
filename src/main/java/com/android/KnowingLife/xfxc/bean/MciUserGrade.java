package com.android.KnowingLife.xfxc.bean;

/**
 * A user's grade: its name and the crowns, suns, moons and stars it is drawn with.
 */
public class MciUserGrade {
	private String FName;
	private int FCrownCount;
	private int FSunCount;
	private int FMoonCount;
	private int FStarCount;

	public String getFName() { return FName; }
	public int getFCrownCount() { return FCrownCount; }
	public int getFSunCount() { return FSunCount; }
	public int getFMoonCount() { return FMoonCount; }
	public int getFStarCount() { return FStarCount; }
}
