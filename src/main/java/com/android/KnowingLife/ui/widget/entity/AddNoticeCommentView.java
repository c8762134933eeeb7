package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar holding a comment input on a notice screen.
 */
public class AddNoticeCommentView extends LinearLayout {

	public AddNoticeCommentView(Context context) {
		super(context);
	}

	public AddNoticeCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
