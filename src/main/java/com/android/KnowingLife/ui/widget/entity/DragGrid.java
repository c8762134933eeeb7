package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the user's own interest tags.
 */
public class DragGrid extends GridView {

	public DragGrid(Context context) {
		super(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
