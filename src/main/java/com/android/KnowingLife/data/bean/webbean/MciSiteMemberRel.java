package com.android.KnowingLife.data.bean.webbean;

/**
 * A relation between two members of a site (GetSiteMemberRel), stored in TbMemberRelative.
 */
public class MciSiteMemberRel {
	private String FSCode;
	private String FMainSMID;
	private String FSlaveSMID;
	private String FName;
	private String FSlaveHeadURL;
	private String FMemo;
	private int FOrderNo;
	private boolean FIsDeleted;
}
