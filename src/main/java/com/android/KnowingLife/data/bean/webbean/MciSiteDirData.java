package com.android.KnowingLife.data.bean.webbean;

import com.android.KnowingLife.data.bean.localbean.SiteDirListItem;

import java.util.List;

/**
 * Answer of GetSiteDir: a page of a site's directories and the names of its member fields, in order.
 */
public class MciSiteDirData {
	private List<SiteDirListItem> LDirs;
	private List<MciFieldName> LFieldNames;

	public List<SiteDirListItem> getLDirs() { return LDirs; }
	public List<MciFieldName> getLFieldNames() { return LFieldNames; }

	/** The label FByName a site gives member field FFieldCode, shown at position FByIndex. */
	public static class MciFieldName {
		private int FFieldCode;
		private String FByName;
		private int FByIndex;
	}
}
