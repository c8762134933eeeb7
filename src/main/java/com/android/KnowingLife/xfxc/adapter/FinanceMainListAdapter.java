/*
 * Binds finance company entries to ListRow rows showing the title picture, title and summary. No
 * click listener is set on the rows here.
 */
package com.android.KnowingLife.xfxc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.KnowingLife.ui.widget.adapter.ListRow;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.MciHvFinancialList;

import java.util.List;

/**
 * Finance companies: title picture, name and summary.
 */
public class FinanceMainListAdapter extends BaseAdapter {

	/**
	 * Held by reference, so callers update the list by changing this object and then notifying the
	 * adapter.
	 */
	private List<MciHvFinancialList> list;

	public FinanceMainListAdapter(Context context, List<MciHvFinancialList> list) {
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
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListRow row = ListRow.of(convertView, parent);
		// getFTitle comes from HvBasic, since MciHvFinancialList itself declares only the id,
		// title picture and summary.
		MciHvFinancialList item = list.get(position);
		row.showImage(item.getFTitleImgUrl(), R.drawable.empty_photo);
		row.title.setText(item.getFTitle());
		row.text.setText(item.getFSummary());
		return row.view;
	}
}
