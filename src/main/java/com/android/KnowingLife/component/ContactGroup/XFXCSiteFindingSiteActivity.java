/*
 * Collects a region from an AreaWheel picker and a search keyword, then opens
 * XFXCSiteSearchListActivity with them. The picker's submit callback stores the province, city and
 * county ids and the display text in fields. The search button reads those fields when it is
 * tapped, so a search before any pick sends empty strings for rid and address.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.ui.widget.adapter.OnSelectAreaDialogListener;
import com.android.KnowingLife.ui.widget.dialog.AreaWheel;
import com.android.KnowingLife.xfxc.R;

/**
 * 查找组织: a region (AreaWheel over the local regions) and a keyword, searched in
 * XFXCSiteSearchListActivity as "rid" (the finest level picked), "address" and "key".
 */
public class XFXCSiteFindingSiteActivity extends BaseActivity {
	/**
	 * All four start empty, which the search click treats as nothing chosen; they are replaced
	 * together on each picker submit.
	 */
	private String provID = "", cityID = "", countyID = "", address = "";
	private TextView tvRegion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_b_find);
		TitleBar.init(this, R.string.screens_b_finding_title);
		final EditText etKey = (EditText) findViewById(R.id.screens_b_find_key);
		tvRegion = (TextView) findViewById(R.id.screens_b_find_region);
		tvRegion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new wheel is built on every tap and given the ids from the last submit, which
				// are empty before the first one.
				final AreaWheel wheel = new AreaWheel(XFXCSiteFindingSiteActivity.this, provID, cityID, countyID);
				wheel.screenheight = getResources().getDisplayMetrics().heightPixels;
				wheel.initAreaPicker();
				wheel.setListener(new OnSelectAreaDialogListener() {
					@Override
					public void onSubmit(String text, String prov, String city, String county) {
						provID = prov;
						cityID = city;
						countyID = county;
						address = text;
						tvRegion.setText(text);
						wheel.dismiss();
					}
				});
				wheel.show();
			}
		});
		findViewById(R.id.screens_b_find_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XFXCSiteFindingSiteActivity.this, XFXCSiteSearchListActivity.class);
				// The finest non-empty level wins. With county "" and city "1101", rid is "1101".
				// With all three empty, rid is the empty provID.
				intent.putExtra("rid", !countyID.equals("") ? countyID : !cityID.equals("") ? cityID : provID);
				intent.putExtra("address", address);
				intent.putExtra("key", etKey.getText().toString().trim());
				startActivity(intent);
			}
		});
	}
}
