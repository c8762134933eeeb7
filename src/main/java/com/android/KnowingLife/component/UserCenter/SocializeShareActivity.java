/*
 * Matches each tapped row to a SHARE_MEDIA by its position and hands the share to
 * WXEntry.initDate, passing the two 2 values and this activity. The screen keeps no state of its
 * own.
 */
package com.android.KnowingLife.component.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.ui.widget.entity.WXEntry;
import com.android.KnowingLife.xfxc.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享: recommends the app on the chosen platform through WXEntry; a share that succeeds earns
 * score (flag and type 2).
 */
public class SocializeShareActivity extends BaseActivity {
	/** In the order of the labels in R.array.socialize_share_platforms. */
	private static final SHARE_MEDIA[] PLATFORMS = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
			SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.socialize_share_title);
		ListView lv = (ListView) findViewById(R.id.screens_a_list);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.socialize_share_platforms)));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row index picks the platform, so the third row shares to QZONE. PLATFORMS
				// and the label array must match in length and order, or a tap reaches the wrong
				// platform or goes past the end of the array.
				WXEntry.initDate(2, 2, PLATFORMS[position], SocializeShareActivity.this);
			}
		});
	}
}
