/*
 * Builds a new AlertDialog each time show() is called, using the current items, title and colour,
 * so a setter takes effect at the next show. Tapping a row only records mSelectItem and leaves the
 * dialog open. 确定 runs the OK listener, which reads the choice through getSelectItem. Subclasses
 * change only how an item becomes a label, by overriding getItemText.
 */
package com.android.KnowingLife.component.UserCenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.List;

/**
 * A titled single-choice list. The chosen index is kept across showings (getSelectItem,
 * setSelectItem); 确定 runs the OK listener and closes the dialog.
 */
public class JoinSiteSingleChoiceDialog {

	protected Context mContext;
	protected List<?> mItems;
	private String mTitle;
	private int mStyle;
	/**
	 * Starts at 0, so the first row is checked on the first show unless setSelectItem is called
	 * before it.
	 */
	private int mSelectItem = 0;
	private DialogInterface.OnClickListener mOkListener;
	private AlertDialog mDialog;

	public JoinSiteSingleChoiceDialog(Context context, List<?> items) {
		mContext = context;
		mItems = items;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	/** Colour resource of the title text. */
	public void setStyle(int colorResId) {
		mStyle = colorResId;
	}

	public void setOnOKButtonListener(DialogInterface.OnClickListener listener) {
		mOkListener = listener;
	}

	public int getSelectItem() {
		return mSelectItem;
	}

	public void setSelectItem(int selectItem) {
		mSelectItem = selectItem;
	}

	/** The text an item shows. */
	protected String getItemText(Object item) {
		// String.valueOf turns a null item into the text "null" instead of throwing.
		return String.valueOf(item);
	}

	public void show() {
		String[] labels = new String[mItems.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = getItemText(mItems.get(i));
		}
		TextView title = new TextView(mContext);
		title.setText(mTitle);
		title.setTextSize(18);
		title.setPadding(30, 24, 30, 24);
		// 0 means no colour was set, so the title keeps the TextView's default colour.
		if (mStyle != 0) {
			title.setTextColor(mContext.getResources().getColor(mStyle));
		}
		mDialog = new AlertDialog.Builder(mContext).setCustomTitle(title)
				.setSingleChoiceItems(labels, mSelectItem, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The tap only records the row; the dialog stays open until a button is
						// pressed.
						mSelectItem = which;
					}
				}).setPositiveButton("确定", mOkListener).setNegativeButton("取消", null).show();
	}

	public void dismiss() {
		// mDialog is null until the first show, so calling dismiss before that does nothing.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
