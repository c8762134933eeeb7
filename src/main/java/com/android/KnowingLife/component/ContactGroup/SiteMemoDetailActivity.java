package com.android.KnowingLife.component.ContactGroup;

import android.os.Bundle;
import android.widget.TextView;

import com.android.KnowingLife.component.Media.MediaNoticeDetailActivity;
import com.android.KnowingLife.xfxc.R;

/**
 * 简介: the intro of a site or a member, a notice whose id is the site code or the member id
 * ("noticeID"), shown like any notice; titled by "siteName" when given, else 简介.
 */
public class SiteMemoDetailActivity extends MediaNoticeDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getStringExtra("siteName") == null) {
			((TextView) findViewById(R.id.screens_a_title)).setText(R.string.screens_b_memo_title);
		}
	}
}
