/*
 * Shows one string resource in the shared single-text layout under a title bar; nothing is loaded
 * or saved, so the page is the same each time it opens.
 */
package com.android.KnowingLife.component.UserCenter;

import android.os.Bundle;
import android.widget.TextView;

import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.xfxc.R;

/**
 * 小助手: the account tab's helper row, a page of help and thanks.
 */
public class AppCenterThankActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_text);
		TitleBar.init(this, R.string.app_center_thank_title);
		((TextView) findViewById(R.id.screens_a_text)).setText(R.string.app_center_thank_text);
	}
}
