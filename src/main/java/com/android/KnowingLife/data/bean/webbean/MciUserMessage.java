package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * A message to the user (tbUserMessage); FType is its kind (user, system or organisation message).
 */
public class MciUserMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String FID;
	private String FTitle;
	private String FContent;
	private String FSender;
	private String FSendTime;
	private int FType;

	public String getFID() { return FID; }
	public String getFTitle() { return FTitle; }
	public String getFContent() { return FContent; }
	public String getFSender() { return FSender; }
	public String getFSendTime() { return FSendTime; }
	public int getFType() { return FType; }
}
