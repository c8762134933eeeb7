/*
 * Lays out BasicItem rows one under another in groups. Callers queue rows with addBasicItem, then
 * commit inflates each queued row as either a gap strip or a row followed by a one-pixel divider,
 * and empties the queue. Taps on a clickable row go through mClickListener, which is read at tap
 * time, so the listener may be set before or after commit.
 */
package com.android.KnowingLife.component.BusinessAssist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of rows in groups. Rows are added with addBasicItem and shown by commit, which replaces
 * the rows shown before. Tapping a clickable row reports its index among the rows added, gaps
 * included, to the ClickListener.
 */
public class UITableView extends LinearLayout {

	public interface ClickListener {
		public void onClick(int index);
	}

	/**
	 * Rows queued since the last commit; their order is the order shown and also the source of the
	 * indexes reported on click.
	 */
	private List<BasicItem> mItems = new ArrayList<BasicItem>();
	private ClickListener mClickListener;

	public UITableView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setClickListener(ClickListener listener) {
		mClickListener = listener;
	}

	public void addBasicItem(BasicItem item) {
		mItems.add(item);
	}

	/** Shows the rows added since the last commit. */
	public void commit() {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < mItems.size(); i++) {
			BasicItem item = mItems.get(i);
			// A row that is not clickable and has a null or empty title becomes a gap strip with
			// no divider, but it still takes up an index: for rows gap, A, gap, B a tap on B
			// reports 3.
			if (!item.isClickable() && (item.getTitle() == null || item.getTitle().length() == 0)) {
				View gap = new View(getContext());
				gap.setBackgroundResource(R.color.wg_gap);
				addView(gap, new LayoutParams(LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(R.dimen.wg_row_padding)));
				continue;
			}
			// Inflating against this parent without attaching gives the row LinearLayout params
			// from the layout file before addView adds it.
			View row = inflater.inflate(R.layout.widget_uitable_item, this, false);
			ImageView image = (ImageView) row.findViewById(R.id.wg_table_image);
			if (item.getDrawable() != null) {
				image.setImageBitmap(item.getDrawable());
			} else {
				image.setVisibility(View.GONE);
			}
			((TextView) row.findViewById(R.id.wg_table_title)).setText(item.getTitle());
			TextView subtitle = (TextView) row.findViewById(R.id.wg_table_subtitle);
			if (item.getSubtitle() != null && item.getSubtitle().length() > 0) {
				subtitle.setText(item.getSubtitle());
			} else {
				subtitle.setVisibility(View.GONE);
			}
			if (item.isClickable()) {
				// Copied into a final local so each listener keeps its own row's index.
				final int index = i;
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mClickListener != null) {
							mClickListener.onClick(index);
						}
					}
				});
			}
			addView(row);
			View divider = new View(getContext());
			divider.setBackgroundResource(R.color.wg_divider);
			addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		}
		// Because the queue is emptied here, a second commit with nothing added leaves the table
		// empty.
		mItems.clear();
	}
}
