package com.android.KnowingLife.component.UserCenter;

import android.content.Context;

import java.util.List;

/**
 * The single-choice JoinSiteSingleChoiceDialog under the name this screen uses.
 */
public class JoinIsGroupSiteSingleChoiceDialog extends JoinSiteSingleChoiceDialog {

	public JoinIsGroupSiteSingleChoiceDialog(Context context, List<String> items) {
		super(context, items);
	}
}
