package com.android.KnowingLife.component.UserCenter;

import android.content.Context;

import com.android.KnowingLife.data.bean.webbean.MciSiteUserGroup;

import java.util.List;

/**
 * The single-choice JoinSiteSingleChoiceDialog over a site's user groups, showing their names.
 */
public class UserGroupSingleChoiceDialog extends JoinSiteSingleChoiceDialog {

	public UserGroupSingleChoiceDialog(Context context, List<MciSiteUserGroup> groups) {
		super(context, groups);
	}

	@Override
	protected String getItemText(Object item) {
		return ((MciSiteUserGroup) item).getFName();
	}
}
