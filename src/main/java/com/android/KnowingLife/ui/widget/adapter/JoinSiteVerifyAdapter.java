package com.android.KnowingLife.ui.widget.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.KnowingLife.component.UserCenter.JoinSiteVerifyUserInfoActivity;
import com.android.KnowingLife.data.bean.webbean.MciSiteJoinApply;
import com.android.KnowingLife.data.bean.webbean.MciSiteJoinAudit;
import com.android.KnowingLife.xfxc.R;

import java.util.List;

/**
 * The join requests waiting for audit, site by site: each applicant's name, phone and request
 * time, with the site's name above its first applicant. Tapping an applicant opens
 * JoinSiteVerifyUserInfoActivity for a result, with the site ("item"), the applicant's index
 * ("position") and the site's index ("upposition").
 */
public class JoinSiteVerifyAdapter extends BaseAdapter {

	private Activity context;
	private List<MciSiteJoinAudit> list;

	public JoinSiteVerifyAdapter(Activity context, List<MciSiteJoinAudit> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (MciSiteJoinAudit audit : list) {
			count += audit.getLJoinUsers().size();
		}
		return count;
	}

	/** {site index, applicant index} of a row. */
	private int[] locate(int position) {
		int site = 0;
		while (position >= list.get(site).getLJoinUsers().size()) {
			position -= list.get(site).getLJoinUsers().size();
			site++;
		}
		return new int[] { site, position };
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return list.get(at[0]).getLJoinUsers().get(at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListRow row = ListRow.of(convertView, parent);
		final int[] at = locate(position);
		final MciSiteJoinAudit audit = list.get(at[0]);
		MciSiteJoinApply user = audit.getLJoinUsers().get(at[1]);
		if (at[1] == 0) {
			row.letter.setText(audit.getFName());
			row.letter.setVisibility(View.VISIBLE);
		}
		row.head.setImageResource(R.drawable.icon_user_h);
		row.title.setText(user.getFName());
		row.text.setText(user.getFMobiCode());
		row.showInfo(user.getFJoinTime());
		row.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JoinSiteVerifyUserInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", audit);
				bundle.putInt("position", at[1]);
				bundle.putInt("upposition", at[0]);
				intent.putExtras(bundle);
				context.startActivityForResult(intent, 0);
			}
		});
		return row.view;
	}
}
