package com.android.KnowingLife.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of join requests on the audit screen.
 */
public class BillListView extends ListView {

	public BillListView(Context context) {
		super(context);
	}

	public BillListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
