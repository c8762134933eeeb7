/*
 * A vertical layout holding a single EmojiGrid, hidden until swicthToPanel is called with "emoji".
 * Any other name hides the grid. The panel counts as visible only while both this layout and the
 * grid are shown.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The panel under a comment editor; its one panel is the emoji grid.
 */
public class AppPanel extends LinearLayout {
	public static final String APP_PANEL_NAME_DEFAULT = "emoji";

	private EmojiGrid mEmojiGrid;

	public AppPanel(Context context) {
		this(context, null);
	}

	public AppPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mEmojiGrid = new EmojiGrid(context);
		mEmojiGrid.setVisibility(View.GONE);
		addView(mEmojiGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnEmojiItemClickListener(EmojiGrid.OnEmojiItemClickListener listener) {
		mEmojiGrid.setOnEmojiItemClickListener(listener);
	}

	/** Shows the named panel. */
	public void swicthToPanel(String panelName) {
		// For example, "emoji" makes the grid VISIBLE, while "voice" or null makes it GONE.
		mEmojiGrid.setVisibility(APP_PANEL_NAME_DEFAULT.equals(panelName) ? View.VISIBLE : View.GONE);
	}

	public void setPanelGone() {
		mEmojiGrid.setVisibility(View.GONE);
	}

	public boolean isPanelVisible() {
		// Both checks are needed, because hiding the whole panel leaves the grid's own visibility
		// unchanged.
		return getVisibility() == View.VISIBLE && mEmojiGrid.getVisibility() == View.VISIBLE;
	}
}
