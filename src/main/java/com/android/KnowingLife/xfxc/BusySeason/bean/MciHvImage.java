package com.android.KnowingLife.xfxc.BusySeason.bean;

import java.io.Serializable;

/**
 * A picture of a post: its server id and address.
 */
public class MciHvImage implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Id;
	private String Url;

	public String getUrl() { return Url; }
}
