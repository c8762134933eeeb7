package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A user's grade as a row of symbols: one crown, sun, moon or star per unit of each.
 */
public class GradeView extends TextView {

	public GradeView(Context context) {
		super(context);
	}

	public GradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParam(int crownCount, int sunCount, int moonCount, int starCount) {
		StringBuilder grade = new StringBuilder();
		append(grade, "♛", crownCount);
		append(grade, "☀", sunCount);
		append(grade, "☾", moonCount);
		append(grade, "★", starCount);
		setText(grade.toString());
	}

	private static void append(StringBuilder grade, String symbol, int count) {
		for (int i = 0; i < count; i++) {
			grade.append(symbol);
		}
	}
}
