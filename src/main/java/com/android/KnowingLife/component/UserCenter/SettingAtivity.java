/*
 * Sends each of the three setting rows to its screen by position: row 0 opens LockSetActivity, row
 * 1 opens AppUpdatePasswordActivity, and any other row opens the first-page dialog. That dialog
 * reads and writes the int pref "first_page", a tab index into AppMainActivity's tabs, which
 * defaults to AppMainActivity.XC_TAB_INDEX when unset.
 */
package com.android.KnowingLife.component.UserCenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.R;

/**
 * 设置: the gesture lock, the password, and the tab the main screen opens on ("first_page").
 */
public class SettingAtivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.setting_title);
		ListView lv = (ListView) findViewById(R.id.screens_a_list);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.setting_items)));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions must follow the order of R.array.setting_items; every position after 1
				// opens the first-page choice.
				if (position == 0) {
					startActivity(new Intent(SettingAtivity.this, LockSetActivity.class));
				} else if (position == 1) {
					startActivity(new Intent(SettingAtivity.this, AppUpdatePasswordActivity.class));
				} else {
					chooseFirstPage();
				}
			}
		});
	}

	/** The tabs in AppMainActivity's order, so the choice is the tab index. */
	private void chooseFirstPage() {
		// Five labels whose positions are the stored tab indexes; choosing the third label saves
		// 2.
		String[] tabs = { getString(R.string.main_activity_tab_status), getString(R.string.main_activity_tab_media),
				getString(R.string.main_activity_tab_site), getString(R.string.main_activity_tab_xc),
				getString(R.string.main_activity_tab_app_center) };
		// The saved index, or XC_TAB_INDEX when nothing is saved, is checked when the list opens.
		int current = SharedPreferencesUtil.getIntValueByKey("first_page", AppMainActivity.XC_TAB_INDEX);
		new AlertDialog.Builder(this).setTitle(R.string.setting_first_page)
				.setSingleChoiceItems(tabs, current, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Saved as soon as a row is tapped, and the dialog then closes; Back
						// leaves the old value in place.
						SharedPreferencesUtil.setIntValueByKey("first_page", which);
						dialog.dismiss();
					}
				}).show();
	}
}
