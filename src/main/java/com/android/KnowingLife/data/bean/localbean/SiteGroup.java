package com.android.KnowingLife.data.bean.localbean;

/**
 * A group header of the site lists; flag tells what its children are (in a site's directory: 0 members,
 * 1 directories, 2 child sites).
 */
public class SiteGroup {
	private String name;
	private int flag;
	private boolean selected;

	public SiteGroup(String name, int flag, boolean selected) {
		this.name = name;
		this.flag = flag;
		this.selected = selected;
	}

	public String getName() { return name; }
	public int getFlag() { return flag; }
}
