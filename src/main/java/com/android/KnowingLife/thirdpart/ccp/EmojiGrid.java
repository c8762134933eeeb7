/*
 * A seven-column grid with one cell per emoji in EmoticonUtil plus one delete cell at the end. A
 * click on the last position calls onEmojiDelClick. Any other position reports that emoji's
 * drawable id and display name to the listener.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The grid of emoji, the last cell deleting one character.
 */
public class EmojiGrid extends GridView implements AdapterView.OnItemClickListener {
	public interface OnEmojiItemClickListener {
		/** emojiid: the emoji's drawable (0 when none), emojiName: its display name. */
		void onEmojiItemClick(int emojiid, String emojiName);

		void onEmojiDelClick();
	}

	private OnEmojiItemClickListener mListener;

	public EmojiGrid(Context context) {
		this(context, null);
	}

	public EmojiGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(7);
		setAdapter(new EmojiAdapter());
		setOnItemClickListener(this);
	}

	public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListener == null) {
			return;
		}
		// With 20 emoji, positions 0 to 19 are emoji and position 20 is the delete cell.
		if (position == EmoticonUtil.getEmojiCount()) {
			mListener.onEmojiDelClick();
		} else {
			// The id is 0 when the app has no drawable of that name; the name is still sent.
			mListener.onEmojiItemClick(EmoticonUtil.getEmojiResId(getContext(), position),
					EmoticonUtil.getEmojiName(position));
		}
	}

	private class EmojiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The extra cell is the delete cell.
			return EmoticonUtil.getEmojiCount() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = convertView == null ? new TextView(getContext()) : (TextView) convertView;
			cell.setGravity(Gravity.CENTER);
			// Recycled cells may come from the delete cell, so its icon is cleared before the cell
			// is reused.
			cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			if (position == EmoticonUtil.getEmojiCount()) {
				cell.setText("");
				cell.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_input_delete, 0, 0);
			} else {
				// The emoji is drawn at one and a half times the cell's text size; a name without
				// a drawable stays as "[name]" text.
				cell.setText(EmoticonUtil.emoji2CharSequence(getContext(),
						"[" + EmoticonUtil.getEmojiName(position) + "]", (int) (cell.getTextSize() * 1.5f)));
			}
			return cell;
		}
	}
}
