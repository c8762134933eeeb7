/*
 * Loads a list of suggested sites from a web task and opens the join screen for a tapped row.
 * onCreate first sets the click handler and then starts the task through the inherited run.
 * onSuccess replaces sites with the returned list of maps and shows each one as its name over its
 * region. The click handler looks up sites by row position, so it depends on the stored list being
 * the one that was rendered; until a result arrives there are no rows to tap.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 感兴趣的组织: sites the user may like (GetSiteListLike, any type, first page); a row opens
 * XFXCJoinSiteActivity to join it.
 */
public class SiteInterestActivity extends SiteTaskActivity {
	private static final int TYPE_ALL = 0, PAGE_SIZE = 20;
	private List<Map<String, Object>> sites = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.screens_b_interest_title);
		((ListView) findViewById(R.id.screens_a_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent toJoin = new Intent(SiteInterestActivity.this, XFXCJoinSiteActivity.class);
				// The row's map is turned into JSON and read back as MciSiteInfoSearch, so the
				// join screen gets a typed bean built from the keys the server returned.
				toJoin.putExtra(XFXCJoinSiteActivity.SHOW_JOIN_SITE_INFORMATION, (MciSiteInfoSearch) JsonUtil.json2Any(
						JsonUtil.toJson(sites.get(position)), MciSiteInfoSearch.class));
				toJoin.putExtra("from", "1");
				startActivity(toJoin);
			}
		});
		// The type, start and page size go in as positional parameters; here they are 0, 0 and 20.
		run(TASK_ID_LIST.METHOD_GET_SITE_LISTLIKE_TASK, TYPE_ALL, 0, PAGE_SIZE);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// The result replaces the field, so row i of the list built below matches sites.get(i) in
		// the click handler.
		sites = (List<Map<String, Object>>) retObject;
		List<String> rows = new ArrayList<String>();
		for (Map<String, Object> site : sites) {
			rows.add(site.get("FName") + "\n" + site.get("FRegionName"));
		}
		showRows(rows);
	}
}
