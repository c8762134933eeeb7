/*
 * Fetches the members the user marked across all locally stored sites and lists them with job and
 * first phone number; tapping a row dials that number when there is one. onCreate sends the code
 * of each site that has one. onSuccess adds one entry to phones per returned member, null when the
 * member has no number, in the same order as the rows.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 标记的联系人: the members the user marked in their sites (GetHvSiteUserMemberCollect, all of
 * them); a row dials the member's first number.
 */
public class SiteUserMemberCollectActivity extends SiteTaskActivity {
	private List<String> phones = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.screens_b_collect_title);
		((ListView) findViewById(R.id.screens_a_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows for members without a number hold null here, so tapping them does nothing.
				if (phones.get(position) != null) {
					CallUtil.DialPhone(SiteUserMemberCollectActivity.this, phones.get(position));
				}
			}
		});
		List<String> codes = new ArrayList<String>();
		for (SiteListItem site : new DBService().getSiteListItem()) {
			if (site.getFSCode() != null) {
				codes.add(site.getFSCode());
			}
		}
		// The list of site codes and an empty string are the task's two positional parameters.
		run(TASK_ID_LIST.METHOD_GET_SITEUSER_MEMBERCOLLECT_TASK, codes, "");
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		List<String> rows = new ArrayList<String>();
		for (Map<String, Object> member : (List<Map<String, Object>>) retObject) {
			List<Map<String, Object>> numbers = (List<Map<String, Object>>) member.get("LPhones");
			// Only the first entry of LPhones is used; a missing or empty list gives null.
			String phone = numbers == null || numbers.isEmpty() ? null : (String) numbers.get(0).get("FPhoneCode");
			// Added in the same order as rows, so list position i maps to phones.get(i).
			phones.add(phone);
			rows.add(member.get("FName") + (member.get("FJob") == null ? "" : "  " + member.get("FJob"))
					+ (phone == null ? "" : "\n" + phone));
		}
		showRows(rows);
	}
}
