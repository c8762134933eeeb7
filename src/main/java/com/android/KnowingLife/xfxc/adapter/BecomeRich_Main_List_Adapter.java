/*
 * Binds become-rich article entries to list rows built by ListRow. getView fills the shared fields
 * first, then calls the bindMore hook, then sets the click listener. bindMore does nothing here,
 * but it lets subclasses such as the my-comment list add to the row.
 */
package com.android.KnowingLife.xfxc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.KnowingLife.ui.widget.adapter.ListRow;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.MciHvRichQuickList;
import com.android.KnowingLife.xfxc.becomerich.BecomeRich_Detail_Activity;

import java.util.List;

/**
 * Become-rich articles: title picture, title, source and publish time. Tapping one opens
 * BecomeRich_Detail_Activity with its "id".
 */
public class BecomeRich_Main_List_Adapter extends BaseAdapter {

	/**
	 * Kept to build and start the detail Intent when a row is clicked.
	 */
	protected Context context;
	/**
	 * The wildcard type lets subclasses pass lists of MciHvRichQuickList subtypes. The list is
	 * held by reference, so changes to it show after notifyDataSetChanged.
	 */
	protected List<? extends MciHvRichQuickList> list;

	public BecomeRich_Main_List_Adapter(Context context, List<? extends MciHvRichQuickList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListRow row = ListRow.of(convertView, parent);
		// Declared final so the click listener below captures this position's item, not whatever a
		// recycled view shows later.
		final MciHvRichQuickList item = list.get(position);
		row.showImage(item.getFTitleImgUrl(), R.drawable.empty_photo);
		row.title.setText(item.getFTitle());
		row.text.setText(item.getFFrom());
		row.showInfo(item.getFPubTime());
		bindMore(row, position);
		// The listener is set again on every bind, replacing the one a recycled view kept from an
		// earlier position.
		row.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BecomeRich_Detail_Activity.class);
				intent.putExtra("id", item.getId());
				context.startActivity(intent);
			}
		});
		return row.view;
	}

	/** Lets a subclass show more of the item at position. */
	protected void bindMore(ListRow row, int position) {
	}
}
