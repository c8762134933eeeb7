/*
 * Shows a member's average score as a header above a list of comments fetched from the web, with a
 * button to write one. The two static flags are shared with the posting screen. isFIsRemark blocks
 * a second comment. isFirstGet makes onResume fetch the list once, and again after something sets
 * it back to true. onCreate sets member before onResume runs the task, and the activity lifecycle
 * keeps that order.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 点评: the member's average score and the comments on it ("site_member_comment_activity_show",
 * GetSiteMemberRemark, newest page). 写点评 opens SiteMemberPostCommentActivity once per user;
 * a posted comment sets isFIsRemark and isFirstGet, and the list is fetched again on return.
 */
public class SiteMemberCommentActivity extends SiteTaskActivity {
	private static final int PAGE_SIZE = 20;
	/**
	 * Static, so it outlives this instance and can be set from another screen; onCreate derives it
	 * again from the member.
	 */
	public static boolean isFIsRemark = false;
	/**
	 * onResume fetches only while this is true and clears it at once, so coming back from another
	 * screen does not refetch unless it was set back to true.
	 */
	public static boolean isFirstGet = true;
	private SiteMemberDetail member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		Button write = TitleBar.init(this, R.string.screens_b_comment_title);
		member = (SiteMemberDetail) getIntent().getSerializableExtra("site_member_comment_activity_show");
		// On a fresh start the flag comes from the member alone. On recreation a true value set
		// earlier is also kept, so a comment posted before the recreation still blocks writing.
		isFIsRemark = savedInstanceState != null ? isFIsRemark || member.isFIsRemark() : member.isFIsRemark();
		isFirstGet = true;
		TextView score = new TextView(this);
		score.setPadding(16, 16, 16, 16);
		score.setText(getString(R.string.screens_b_comment_score, member.getFAverScore()));
		((ListView) findViewById(R.id.screens_a_list)).addHeaderView(score);
		write.setText(R.string.screens_b_comment_write);
		write.setVisibility(View.VISIBLE);
		write.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFIsRemark) {
					ToastUtil.show(SiteMemberCommentActivity.this, getString(R.string.site_member_detail_info_commented));
				} else {
					Intent intent = new Intent(SiteMemberCommentActivity.this, SiteMemberPostCommentActivity.class);
					intent.putExtra(SiteMemberPostCommentActivity.SHOW_SITE_MEMBER_POST_COMMENT, member);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirstGet) {
			isFirstGet = false;
			// The member id, an empty string and PAGE_SIZE are the task's three positional
			// parameters.
			run(TASK_ID_LIST.METHOD_GET_SITE_MEMBERREMARK_TASK, member.getFSMID(), "", PAGE_SIZE);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		List<String> rows = new ArrayList<String>();
		for (Map<String, Object> remark : (List<Map<String, Object>>) retObject) {
			// Each row puts the user name and time on the first line and the content on the
			// second.
			rows.add(remark.get("FUName") + "    " + remark.get("FTime") + "\n" + remark.get("FContent"));
		}
		showRows(rows);
	}
}
