package com.android.KnowingLife.component.BusinessAssist.bean;

import java.io.Serializable;

/**
 * A picture of a published item: its server id and address.
 */
public class MciCcImage implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Id;
	private String Url;

	public int getId() { return Id; }
	public void setId(int Id) { this.Id = Id; }
	public String getUrl() { return Url; }
	public void setUrl(String Url) { this.Url = Url; }
}
