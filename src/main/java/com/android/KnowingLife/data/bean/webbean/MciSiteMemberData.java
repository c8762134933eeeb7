package com.android.KnowingLife.data.bean.webbean;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;

import java.util.List;

/**
 * Answer of GetHvSiteData: a page of a site's members and their phone numbers.
 */
public class MciSiteMemberData {
	private List<SiteMemberDetail> LMembers;
	private List<MciMemberPhone> LPhones;

	public List<SiteMemberDetail> getLMembers() { return LMembers; }
	public List<MciMemberPhone> getLPhones() { return LPhones; }

	/** A number of member FSMID, for member field FFieldCode (mobile, office...). */
	public static class MciMemberPhone {
		private String FSMID;
		private int FFieldCode;
		private String FPhoneCode;
		private String FRegionName;
	}
}
