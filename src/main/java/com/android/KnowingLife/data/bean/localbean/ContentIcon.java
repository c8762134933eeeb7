package com.android.KnowingLife.data.bean.localbean;

/**
 * An entry of an icon menu: text and picture resource ids, and a type telling entries apart.
 */
public class ContentIcon {
	private int stringID;
	private int sourceID;
	private int type;

	public ContentIcon() {
	}

	public ContentIcon(int stringID, int sourceID, int type) {
		this.stringID = stringID;
		this.sourceID = sourceID;
		this.type = type;
	}
	public int getStringID() { return stringID; }
	public void setStringID(int stringID) { this.stringID = stringID; }
	public int getSourceID() { return sourceID; }
	public void setSourceID(int sourceID) { this.sourceID = sourceID; }
	public int getType() { return type; }
}
