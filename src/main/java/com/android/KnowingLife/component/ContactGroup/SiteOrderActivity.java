/*
 * Shows the user's joined sites and moves a tapped site to the top, both on screen and by writing
 * the current time as its stick date. onCreate keeps only sites with a non-empty code and fills
 * the empty-notice view with a tip that stays visible. Each tap removes the site from sites and
 * writes the date through the nested DBConnection subclass. It then puts the site back at index 0
 * and rebuilds the adapter. The screen order is kept in memory and the table is never read back.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBConstant;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 组织排序: the user's sites ("listSiteJoin", the site tab's own group). The site tab lists them
 * by stick date, newest first; tapping a site sticks it to the top (its stick date becomes now).
 */
public class SiteOrderActivity extends BaseActivity {
	private List<SiteListItem> sites = new ArrayList<SiteListItem>();
	private ListView lv;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.screens_b_order_title);
		for (SiteListItem site : (List<SiteListItem>) getIntent().getSerializableExtra("listSiteJoin")) {
			// Entries without a code are dropped, since the stick date update below is keyed by
			// site code.
			if (site.getFSCode() != null && !site.getFSCode().equals("")) {
				sites.add(site);
			}
		}
		TextView tip = (TextView) findViewById(R.id.screens_a_empty);
		// The empty-notice view is reused for the tip, which stays shown even when the list has
		// rows.
		tip.setText(R.string.screens_b_order_tip);
		tip.setVisibility(View.VISIBLE);
		lv = (ListView) findViewById(R.id.screens_a_list);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SiteListItem site = sites.remove(position);
				new StickDate().stick(site.getFSCode(),
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
				// Putting the site back at index 0 matches the newest-first order without reading
				// the table again.
				sites.add(0, site);
				showSites();
			}
		});
		showSites();
	}

	private void showSites() {
		List<String> rows = new ArrayList<String>();
		for (SiteListItem site : sites) {
			rows.add(site.getFName());
		}
		// A new adapter is built after every move, so the whole list is redrawn.
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/** Writes the stick date of one of the user's sites (Tbuser_Site.FStickDate). */
	private static class StickDate extends DBConnection {
		void stick(String siteCode, String date) {
			ContentValues values = new ContentValues();
			values.put("FStickDate", date);
			// The update touches only the current user's row for this site; if no row matches,
			// nothing changes.
			getDatabase().update(DBConstant.TB_USER_SITE, values, "FUID=? AND FScode=?",
					new String[] { String.valueOf(UserUtil.getFUID()), siteCode });
		}
	}
}
