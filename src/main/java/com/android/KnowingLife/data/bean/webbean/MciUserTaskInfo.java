package com.android.KnowingLife.data.bean.webbean;

/**
 * One of today's tasks (GetSysTodayTask): what to do, the coins it gives, whether it is done.
 */
public class MciUserTaskInfo {
	private String FName;
	private int FCoin;
	private boolean FIsFinished;

	public String getFName() { return FName; }
	public int getFCoin() { return FCoin; }
	public boolean isFIsFinished() { return FIsFinished; }
}
