package com.android.KnowingLife.xfxc.BusySeason.bean;

import java.io.Serializable;

/**
 * Id, title and counts shared by the list entries of the modules (recommend list).
 */
public class MciHvBasic implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Id;
	private String FTitle;
	private int FAttentionCount;
	private int FRemarkCount;

	public MciHvBasic(String id, String fTitle, int fAttentionCount, int fRemarkCount) {
		Id = id;
		FTitle = fTitle;
		FAttentionCount = fAttentionCount;
		FRemarkCount = fRemarkCount;
	}

	public String getId() { return Id; }
	public String getFTitle() { return FTitle; }
	public int getFAttentionCount() { return FAttentionCount; }
	public int getFRemarkCount() { return FRemarkCount; }
}
