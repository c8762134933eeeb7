/*
 * Holds one comment on a notice: its writer, text, time and the replied-to name. Only the writer's
 * id and the time have getters.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * A comment (GetHvRemarkList, GetCcRemarkList); FReplyUName names the commenter replied to.
 */
public class MciMediaNoticeRemark implements Serializable {
	private static final long serialVersionUID = 1L;
	private String FNRID;
	private String FNID;
	private int FUID;
	private String FUserName;
	private String FHeadURL;
	private String FRemark;
	private String FTime;
	private String FReplyUName;

	public int getFUID() { return FUID; }
	public String getFTime() { return FTime; }
}
