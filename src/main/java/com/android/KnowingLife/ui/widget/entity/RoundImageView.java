package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round head picture of CircleImageView under the name the account screens use.
 */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
