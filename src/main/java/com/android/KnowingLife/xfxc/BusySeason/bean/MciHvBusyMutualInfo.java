package com.android.KnowingLife.xfxc.BusySeason.bean;

import java.util.List;

/**
 * A busy-season help request in full (GetHvBusyMutualInfo): publisher, contact and pictures.
 */
public class MciHvBusyMutualInfo extends MciHvBusyMutualList {
	private static final long serialVersionUID = 1L;
	private int FUID;
	private String FContact;
	private List<MciHvImage> FImages;

	public int getFUID() { return FUID; }
}
