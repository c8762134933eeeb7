/*
 * Lets the user tick other members of a member's site as related to it, posts the choice, then
 * records the new relations locally. onCreate reads the site's data right code, loads the site's
 * members under that right, and lists all of them except the member itself with checkboxes. The
 * submit button collects the ticked ids and runs the post task. onSuccess reads the ticked rows
 * again and skips pairs already in the fragment's shared list. It appends the rest to that list,
 * saves them to the database and closes. Both steps rely on others and the list rows sharing the
 * same index.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.ui.fragment.RelationHeadManagerFragment;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加关系: ticks other members of the member's site ("site_member_addrelation_activity_show") as
 * related to it (PostSiteMemberRel); the new relations join RelationHeadManagerFragment's list,
 * each main/slave pair once, which the detail screen manages, and are stored in TbMemberRelative.
 */
public class SiteMemberAddRelationActivity extends SiteTaskActivity {
	private SiteMemberDetail member;
	private List<SiteMemberDetail> others = new ArrayList<SiteMemberDetail>();
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		Button submit = TitleBar.init(this, R.string.screens_b_add_relation_title);
		member = (SiteMemberDetail) getIntent().getSerializableExtra("site_member_addrelation_activity_show");
		// If the site has no row, rightCode stays 0. If it has several, the loop keeps the value
		// from the last one.
		int rightCode = 0;
		Cursor c = new DBService().getSiteInfoListByScode(member.getFSCode());
		while (c.moveToNext()) {
			rightCode = c.getInt(c.getColumnIndex("FDataRightCode"));
		}
		c.close();
		List<String> rows = new ArrayList<String>();
		for (SiteMemberDetail m : new DBService().getSiteMemberDataInfoBySiteCode(member.getFSCode(), rightCode)) {
			// The member itself is left out so it cannot be related to itself; others keeps the
			// same order as rows.
			if (!m.getFSMID().equals(member.getFSMID())) {
				others.add(m);
				rows.add(m.getFName());
			}
		}
		lv = (ListView) findViewById(R.id.screens_a_list);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
		findViewById(R.id.screens_a_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		submit.setText(R.string.screens_a_submit);
		submit.setVisibility(View.VISIBLE);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> slaves = new ArrayList<String>();
				for (int i = 0; i < others.size(); i++) {
					if (lv.isItemChecked(i)) {
						slaves.add(others.get(i).getFSMID());
					}
				}
				// Nothing is posted when no box is ticked. The empty fourth list means no
				// relations are removed; SiteMemberRelManagerActivity passes the ids to drop in
				// that position.
				if (!slaves.isEmpty()) {
					run(TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK, member.getFSCode(), member.getFSMID(), slaves,
							new ArrayList<String>());
				}
			}
		});
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// kept is the fragment's own list, so appending to it updates what the detail screen shows
		// without a reload.
		List<SiteMemberRelItem> kept = RelationHeadManagerFragment.getInstance().getSiteMemberRelList();
		List<SiteMemberRelItem> added = new ArrayList<SiteMemberRelItem>();
		for (int i = 0; i < others.size(); i++) {
			// known becomes true when the fragment already holds this exact main/slave pair, so
			// the same pair is never appended twice.
			boolean known = false;
			for (SiteMemberRelItem rel : kept) {
				known |= rel.getFMainSMID().equals(member.getFSMID()) && rel.getFSlaveSMID().equals(others.get(i).getFSMID());
			}
			// The ticked state is read from the list view at this point, so a row is recorded only
			// if it is still ticked when the reply arrives.
			if (lv.isItemChecked(i) && !known) {
				SiteMemberRelItem rel = new SiteMemberRelItem();
				rel.setFSCode(member.getFSCode());
				rel.setFMainSMID(member.getFSMID());
				rel.setFSlaveSMID(others.get(i).getFSMID());
				rel.setFName(others.get(i).getFName());
				rel.setFSlaveHeadURL(others.get(i).getFHeadURL());
				added.add(rel);
			}
		}
		kept.addAll(added);
		// Only the pairs not already known are saved, the same items that were just appended to
		// kept.
		new DBService().saveSiteMemberRel(added, null, new ArrayList<String>());
		ToastUtil.show(this, getString(R.string.screens_b_add_relation_done));
		finish();
	}
}
