package com.android.KnowingLife.thirdpart.ccp;

/**
 * One conversation of the conversation tab: with whom, the last message and its time, unread count.
 */
public class IMConversation {
	private String id;
	private String contact;
	private String recentMessage;
	private String dateCreated;
	private int unreadCount;

	public IMConversation(String id, String contact, String recentMessage, String dateCreated, int unreadCount) {
		this.id = id;
		this.contact = contact;
		this.recentMessage = recentMessage;
		this.dateCreated = dateCreated;
		this.unreadCount = unreadCount;
	}

	public String getId() {
		return id;
	}

	public String getContact() {
		return contact;
	}

	public String getRecentMessage() {
		return recentMessage;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public int getUnreadCount() {
		return unreadCount;
	}
}
