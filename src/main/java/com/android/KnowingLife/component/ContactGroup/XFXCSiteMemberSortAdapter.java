package com.android.KnowingLife.component.ContactGroup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.ui.widget.adapter.ListRow;
import com.android.KnowingLife.xfxc.R;

import java.util.List;

/**
 * Members sorted by their sort letter, each letter's first member under a letter heading.
 * Tapping a member's picture hands its large picture address to the OnImageHeadClickListener.
 */
public class XFXCSiteMemberSortAdapter extends BaseAdapter {

	public interface OnImageHeadClickListener {
		public void onImageHeadClick(String FHeadBigURL);
	}

	private List<SiteMemberDetail> list;
	private OnImageHeadClickListener onImageHeadClickListener;

	public XFXCSiteMemberSortAdapter(Context context, List<SiteMemberDetail> list) {
		this.list = list;
	}

	public void setOnImageHeadClickListener(OnImageHeadClickListener listener) {
		onImageHeadClickListener = listener;
	}

	/** Shows the given members in place of the current ones. */
	public void updateListView(List<SiteMemberDetail> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** The position of the first member under letter section, or -1 when there is none. */
	public int getPositionForSection(char section) {
		for (int i = 0; i < list.size(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters != null && letters.length() > 0 && letters.charAt(0) == section) {
				return i;
			}
		}
		return -1;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListRow row = ListRow.of(convertView, parent);
		final SiteMemberDetail member = list.get(position);
		String letters = member.getSortLetters();
		if (letters != null && letters.length() > 0 && getPositionForSection(letters.charAt(0)) == position) {
			row.letter.setText(letters.substring(0, 1));
			row.letter.setVisibility(View.VISIBLE);
		}
		row.showImage(member.getFHeadURL(), R.drawable.icon_user_h);
		row.title.setText(member.getFName());
		row.text.setText(member.getFJob());
		row.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onImageHeadClickListener != null) {
					onImageHeadClickListener.onImageHeadClick(member.getFHeadBigURL());
				}
			}
		});
		return row.view;
	}
}
