package com.android.KnowingLife.component.ContactGroup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.xfxc.R;

/**
 * 地图: where a member lives ("posX", "posY", "address") or a recommended place is ("posXY" as
 * "x,y"). A map is a renderer: this plain stand-in shows the address and the coordinates.
 */
public class MapViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_text);
		TitleBar.init(this, R.string.screens_b_map_title);
		Intent intent = getIntent();
		String posXY = intent.getStringExtra("posXY");
		if (posXY == null) {
			posXY = intent.getDoubleExtra("posX", 0) + "," + intent.getDoubleExtra("posY", 0);
		}
		String address = intent.getStringExtra("address");
		((TextView) findViewById(R.id.screens_a_text)).setText(getString(R.string.screens_b_map_text,
				address == null ? "" : address, posXY));
	}
}
