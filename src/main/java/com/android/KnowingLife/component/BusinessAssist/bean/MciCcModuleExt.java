package com.android.KnowingLife.component.BusinessAssist.bean;

/**
 * A module of the modules tab (GetHvModuleList), cached in TbStModuleExt.
 * FType picks the module; FUpCMID is empty for a top-level module.
 */
public class MciCcModuleExt {
	private String FCMID;
	private String FUpCMID;
	private String FName;
	private String FSummer;
	private int FType;
	private Integer FGroupTag;
	private Integer FOrder;
	private boolean FEnabled;

	public String getFUpCMID() { return FUpCMID; }
	public int getFType() { return FType; }
	public Integer getFGroupTag() { return FGroupTag; }
	public Integer getFOrder() { return FOrder; }
	public boolean isFEnabled() { return FEnabled; }
}
