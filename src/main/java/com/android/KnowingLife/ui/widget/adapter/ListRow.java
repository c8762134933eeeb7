package com.android.KnowingLife.ui.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.xfxc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The views of a list row (layout widget_list_row): a section letter, a picture, a title, a text,
 * an extra line and a button. Kept as the row's tag; each bind starts with only picture, title and
 * text shown.
 */
public class ListRow {
	public View view;
	public TextView letter;
	public ImageView head;
	public TextView title;
	public TextView text;
	public TextView info;
	public Button button;

	/** The row for convertView, or a new one. */
	public static ListRow of(View convertView, ViewGroup parent) {
		ListRow row;
		if (convertView != null && convertView.getTag() instanceof ListRow) {
			row = (ListRow) convertView.getTag();
		} else {
			row = new ListRow();
			row.view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_list_row, parent, false);
			row.letter = (TextView) row.view.findViewById(R.id.wg_row_letter);
			row.head = (ImageView) row.view.findViewById(R.id.wg_row_head);
			row.title = (TextView) row.view.findViewById(R.id.wg_row_title);
			row.text = (TextView) row.view.findViewById(R.id.wg_row_text);
			row.info = (TextView) row.view.findViewById(R.id.wg_row_info);
			row.button = (Button) row.view.findViewById(R.id.wg_row_button);
			row.view.setTag(row);
		}
		row.letter.setVisibility(View.GONE);
		row.head.setVisibility(View.VISIBLE);
		row.head.setOnClickListener(null);
		row.head.setClickable(false);
		row.info.setVisibility(View.GONE);
		row.button.setVisibility(View.GONE);
		row.view.setOnClickListener(null);
		row.view.setClickable(false);
		return row;
	}

	/** Shows the picture at url, or defaultRes while loading and when there is none. */
	public void showImage(String url, int defaultRes) {
		head.setImageResource(defaultRes);
		if (url != null && url.length() > 0) {
			ImageLoader.getInstance().displayImage(url, head);
		}
	}

	public void showInfo(String line) {
		info.setText(line);
		info.setVisibility(View.VISIBLE);
	}
}
