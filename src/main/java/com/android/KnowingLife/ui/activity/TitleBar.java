package com.android.KnowingLife.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.KnowingLife.xfxc.R;

/**
 * The title bar of layout screens_a_title: sets the title, lets Back finish the screen and hands
 * out the action button, which stays hidden until a screen shows it.
 */
public class TitleBar {
	public static Button init(final Activity activity, int titleId) {
		((TextView) activity.findViewById(R.id.screens_a_title)).setText(titleId);
		activity.findViewById(R.id.screens_a_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		return (Button) activity.findViewById(R.id.screens_a_action);
	}
}
