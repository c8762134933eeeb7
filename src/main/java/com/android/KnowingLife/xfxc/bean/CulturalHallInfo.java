/*
 * Read-only cultural hall activity entry holding its place, times, pictures and visibility, on top
 * of HvBasic. This class's own code sets none of its fields.
 */
package com.android.KnowingLife.xfxc.bean;

import com.android.KnowingLife.component.BusinessAssist.bean.MciCcImage;
import com.android.KnowingLife.xfxc.commodity.bean.HvBasic;

import java.util.List;

/**
 * A cultural hall activity (GetHvActiveList, GetHvActiveInfo). FActiveState: 0 coming, 1 running, 2 over;
 * FShowType 0 public, 1 own village only.
 */
public class CulturalHallInfo extends HvBasic {
	private static final long serialVersionUID = 1L;
	private String Id;
	private String FSName;
	private int FActiveType;
	private int FActiveState;
	private int FShowType;
	/**
	 * Start and end times are kept as received strings; nothing here parses or compares them.
	 */
	private String FStartTime;
	private String FEndTime;
	private String FTitleImgUrl;
	/**
	 * This FAddress is an MciHvAddress object, unlike the plain string FAddress inside that
	 * object.
	 */
	private MciHvAddress FAddress;
	/**
	 * Nothing here guarantees a non-null picture list, so callers check it before iterating.
	 */
	private List<MciCcImage> FImages;

	public String getId() { return Id; }
	public String getFSName() { return FSName; }
	public int getFActiveType() { return FActiveType; }
	public int getFActiveState() { return FActiveState; }
	public int getFShowType() { return FShowType; }
	public String getFStartTime() { return FStartTime; }
	public String getFEndTime() { return FEndTime; }
	public String getFTitleImgUrl() { return FTitleImgUrl; }
	public MciHvAddress getFAddress() { return FAddress; }
	public List<MciCcImage> getFImages() { return FImages; }
}
