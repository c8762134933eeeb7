/*
 * Reads the device contacts once in onCreate, sorted by display name, and shows them as a two-line
 * list; tapping a row dials that row's number. rows and numbers are filled in the same loop, so
 * list position i maps to numbers.get(i). A contact with several numbers gives one row per number.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地通讯录: the phone's own contacts, one row per number, by name; a row dials the number.
 */
public class SiteLocalContactActivity extends BaseActivity {
	private List<String> numbers = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.screens_b_local_contact_title);
		List<String> rows = new ArrayList<String>();
		// The projection puts DISPLAY_NAME at column 0 and NUMBER at column 1, which the getString
		// indexes below rely on; a null cursor leaves the list empty.
		Cursor c = getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				null, null, Phone.DISPLAY_NAME);
		if (c != null) {
			while (c.moveToNext()) {
				rows.add(c.getString(0) + "\n" + c.getString(1));
				numbers.add(c.getString(1));
			}
			c.close();
		}
		ListView lv = (ListView) findViewById(R.id.screens_a_list);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		// The empty notice shows when the query returned no numbers.
		findViewById(R.id.screens_a_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CallUtil.DialPhone(SiteLocalContactActivity.this, numbers.get(position));
			}
		});
	}
}
