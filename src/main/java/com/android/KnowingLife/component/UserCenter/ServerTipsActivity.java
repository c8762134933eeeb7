/*
 * Shows the terms text in the shared single-text layout under its own title; the page takes no
 * input and loads no data.
 */
package com.android.KnowingLife.component.UserCenter;

import android.os.Bundle;
import android.widget.TextView;

import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.xfxc.R;

/**
 * 服务条款, opened from the registration screen.
 */
public class ServerTipsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_text);
		TitleBar.init(this, R.string.server_tips_title);
		((TextView) findViewById(R.id.screens_a_text)).setText(R.string.server_tips_text);
	}
}
