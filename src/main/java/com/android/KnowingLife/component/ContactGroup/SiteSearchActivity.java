/*
 * Searches the locally stored members of all the user's sites for typed text, and opens the detail
 * screen for a tapped result. Each press of the search button clears found and walks every site
 * from the database. For each site it loads the members under that site's data right code and
 * keeps those whose joined name, pinyin and job contain the key. found and the row list grow
 * together, so a row's position indexes found in the click handler.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索成员: finds the downloaded members of the user's sites whose name, pinyin or job contains
 * the text (each site within its data right); a row opens the member's detail.
 */
public class SiteSearchActivity extends BaseActivity {
	private List<SiteMemberDetail> found = new ArrayList<SiteMemberDetail>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.screens_b_search_title);
		findViewById(R.id.screens_a_input_row).setVisibility(View.VISIBLE);
		final EditText etKey = (EditText) findViewById(R.id.screens_a_input);
		etKey.setHint(R.string.screens_b_search_hint);
		final ListView lv = (ListView) findViewById(R.id.screens_a_list);
		Button search = (Button) findViewById(R.id.screens_a_input_btn);
		search.setText(R.string.screens_b_finding_search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key is trimmed and lowercased, and the joined fields are lowercased too, so
				// the match ignores case; for example " Wang " becomes "wang" and matches the name
				// "Wang".
				String key = etKey.getText().toString().trim().toLowerCase();
				found.clear();
				List<String> rows = new ArrayList<String>();
				DBService db = new DBService();
				// An empty key walks an empty list, so the search shows no rows and the empty
				// notice instead of every member.
				for (SiteListItem site : key.equals("") ? new ArrayList<SiteListItem>() : db.getSiteListItem()) {
					for (SiteMemberDetail m : db.getSiteMemberDataInfoBySiteCode(site.getFSCode(), site.getFDataRightCode())) {
						// The fields are joined with spaces before the match, so a key can span
						// the end of one field and the start of the next.
						if ((m.getFName() + " " + m.getFPinYin() + " " + m.getFJob()).toLowerCase().contains(key)) {
							found.add(m);
							// A member found in two sites appears once per site, each time with
							// that site's name.
							rows.add(m.getFName() + "\n" + site.getFName() + (m.getFJob() == null ? "" : "  " + m.getFJob()));
						}
					}
				}
				lv.setAdapter(new ArrayAdapter<String>(SiteSearchActivity.this, android.R.layout.simple_list_item_1, rows));
				findViewById(R.id.screens_a_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SiteSearchActivity.this, XFXCSiteMemberDetailInfoActivity.class);
				intent.putExtra(XFXCSiteMemberDetailInfoActivity.SHOW_MEMBER_DETAIL_INFORMATION, found.get(position));
				startActivity(intent);
			}
		});
	}
}
