package com.android.KnowingLife.data.bean.webbean;

import com.android.KnowingLife.data.bean.localbean.SiteListItem;

import java.util.List;

/**
 * Answer of GetHvSiteList: the user's sites (joined, applied, recommended).
 */
public class MciSiteInfoUser {
	private List<SiteListItem> LSites;
	/** time of this answer, sent back as lastGetTime next time */
	private String FLastGetTime;

	public List<SiteListItem> getLSites() { return LSites; }
}
