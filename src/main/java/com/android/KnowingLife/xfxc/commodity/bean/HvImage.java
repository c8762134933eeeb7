package com.android.KnowingLife.xfxc.commodity.bean;

import java.io.Serializable;

/**
 * A picture of a post: its server id and address.
 */
public class HvImage implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Id;
	private String Url;

	public int getId() { return Id; }
	public String getUrl() { return Url; }
}
