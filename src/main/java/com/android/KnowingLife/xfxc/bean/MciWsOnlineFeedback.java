package com.android.KnowingLife.xfxc.bean;

import com.android.KnowingLife.data.bean.webbean.MciUser;

/**
 * A feedback with the answer to it (GetFeedbackList), and who sent it.
 */
public class MciWsOnlineFeedback {
	private String FContent;
	private String FReplyContent;
	private String FTime;
	private MciUser MciFeedbackUser;
	private MciUserGrade MciUserGrade;

	public String getFContent() { return FContent; }
	public String getFReplyContent() { return FReplyContent; }
	public String getFTime() { return FTime; }
	public MciUser getMciFeedbackUser() { return MciFeedbackUser; }
	public MciUserGrade getMciUserGrade() { return MciUserGrade; }
}
