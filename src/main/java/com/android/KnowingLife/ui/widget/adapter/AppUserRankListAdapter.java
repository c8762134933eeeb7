/*
 * Lists score ranks, each line showing rank, user name, score and rank change. Lines reach the
 * screen only through the filter. performFiltering builds a new list from the full list, and
 * publishResults swaps it into shown and refreshes. Until a filter has published, shown stays
 * empty and the list shows no lines.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciUserRankList;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The score ranking: rank, user name, score and rank change of each line. The filter keeps the
 * lines whose user name contains the text, at most the top TOP_COUNT; a longer list's own line
 * goes to the screen's footer.
 */
public class AppUserRankListAdapter extends BaseAdapter implements Filterable {

	private static final int TOP_COUNT = 50;

	private Context context;
	private List<MciUserRankList> list;
	/**
	 * Lines currently displayed; getCount, getItem and getView read only this list, never the full
	 * one.
	 */
	private List<MciUserRankList> shown = new ArrayList<MciUserRankList>();

	public AppUserRankListAdapter(Context context, List<MciUserRankList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the filtered list, so the same user can get a different id
		// after each filter.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no view holder, so each bind looks up all four text views again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.widget_rank_item, parent, false);
		}
		MciUserRankList line = shown.get(position);
		((TextView) convertView.findViewById(R.id.wg_rank_number)).setText(String.valueOf(line.getFRank()));
		((TextView) convertView.findViewById(R.id.wg_rank_name)).setText(line.getFUserName());
		((TextView) convertView.findViewById(R.id.wg_rank_score)).setText(line.getFScore() + "积分");
		// A rise of 3 shows "↑3", a drop of 2 shows "↓2", and 0 shows nothing.
		int change = line.getFRankVar();
		((TextView) convertView.findViewById(R.id.wg_rank_var))
				.setText(change > 0 ? "↑" + change : (change < 0 ? "↓" + (-change) : ""));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Each call builds a new Filter over the same list.
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// A null constraint counts as empty text, which keeps every line within the cap.
				String text = constraint == null ? "" : constraint.toString();
				List<MciUserRankList> result = new ArrayList<MciUserRankList>();
				// The cap applies to positions in the full list before any name matching. With 80
				// lines, a match at index 60 is never shown, and a filtered result can hold fewer
				// than TOP_COUNT lines.
				for (int i = 0; i < list.size() && i < TOP_COUNT; i++) {
					String name = list.get(i).getFUserName();
					// The match is case-sensitive. A line whose name is null passes only when the
					// text is empty.
					if (text.length() == 0 || (name != null && name.contains(text))) {
						result.add(list.get(i));
					}
				}
				FilterResults results = new FilterResults();
				results.values = result;
				results.count = result.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces the list reference rather than copying into it, then asks the view to
				// rebind.
				shown = (List<MciUserRankList>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
