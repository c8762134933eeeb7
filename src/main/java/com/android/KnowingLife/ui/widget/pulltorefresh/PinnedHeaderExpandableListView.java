/*
 * Draws a pinned header over the top of an expandable list and hosts swipe rows. The header view
 * comes from the OnHeaderUpdateListener. It is measured and laid out after the list's own pass,
 * drawn after the children, and refilled for the first visible group on every scroll, because the
 * list is its own scroll listener. BaseSwipeMenuExpandableListAdapter calls createSwipeRow for
 * swipable rows, which wraps their content in a SlideView with one button per SwipeMenuItem. A
 * shared slide listener tracks the open row, and touches go to the focused row first.
 */
package com.android.KnowingLife.ui.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.ui.widget.entity.SlideView;

import java.util.List;

/**
 * An ExpandableListView that keeps the title of the first visible group pinned at its top (the
 * header view and its text come from the OnHeaderUpdateListener), and whose swipable rows reveal
 * the swipe menu built by the menu creator.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * getPinnedHeader is called only when the listener is set. updatePinnedHeader then receives
	 * the group index of the first visible row on each scroll.
	 */
	public interface OnHeaderUpdateListener {
		public View getPinnedHeader();

		public void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	/**
	 * Both calls receive the row's flat list position, taken from getPositionForView.
	 */
	public interface OnSwipeListener {
		public void onSwipeStart(int position);

		public void onSwipeEnd(int position);
	}

	/**
	 * childPosition is -1 for a group row's menu. index is the button's place in the menu's item
	 * order.
	 */
	public interface OnMenuItemClickListenerForExpandable {
		public boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index);
	}

	private View mHeaderView;
	private OnHeaderUpdateListener mHeaderUpdateListener;
	private SwipeMenuExpandableCreator mMenuCreator;
	private OnSwipeListener mOnSwipeListener;
	private OnMenuItemClickListenerForExpandable mOnMenuItemClickListener;
	/**
	 * The row that touch events were last handed to; SlideView.dispatchToRow returns its
	 * replacement on each event.
	 */
	private SlideView mFocusedRow;
	private SlideView mOpenRow;

	private SlideView.OnSlideListener mSlideListener = new SlideView.OnSlideListener() {
		@Override
		public void onSlide(View view, int status) {
			int position = getPositionForView(view);
			if (status == SLIDE_STATUS_START_SCROLL) {
				// At most one row stays open.
				if (mOpenRow != null && mOpenRow != view) {
					mOpenRow.shrink();
				}
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeStart(position);
				}
			} else {
				// Any status other than the start of a scroll ends a slide. Only SLIDE_STATUS_ON
				// keeps the row as open, so a row that closes clears the field.
				mOpenRow = status == SLIDE_STATUS_ON ? (SlideView) view : null;
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(position);
				}
			}
		}
	};

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		// AbsListView holds a single scroll listener, so a later setOnScrollListener call would
		// stop the header from following the first visible group.
		setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		// The header is fetched once here; a different view returned by getPinnedHeader later is
		// ignored until the listener is set again.
		mHeaderView = listener == null ? null : listener.getPinnedHeader();
		// measureChild in onMeasure reads these params, so a header inflated without a parent
		// needs defaults.
		if (mHeaderView != null && mHeaderView.getLayoutParams() == null) {
			mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		updateHeader();
		requestLayout();
	}

	public void setMenuCreator(SwipeMenuExpandableCreator creator) {
		mMenuCreator = creator;
	}

	public SwipeMenuExpandableCreator getMenuCreator() {
		return mMenuCreator;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListenerForExpandable listener) {
		mOnMenuItemClickListener = listener;
	}

	/** Wraps a row's content in a swipe row whose holder shows the menu's buttons. */
	View createSwipeRow(View content, final SwipeMenu menu, final int groupPosition, final int childPosition) {
		final SlideView row = new SlideView(getContext());
		row.setContentView(content);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			TextView button = new TextView(getContext());
			button.setText(item.getTitle());
			button.setTextColor(item.getTitleColor());
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			button.setGravity(Gravity.CENTER);
			button.setBackgroundDrawable(item.getBackground());
			// Copied into a final local so each click reports its own button, e.g. the second
			// button reports 1.
			final int index = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.onMenuItemClick(groupPosition, childPosition, menu, index);
					}
					// The row closes after any button tap, even when no listener is set.
					row.shrink();
				}
			});
			row.getHolder().addView(button,
					new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
		}
		row.setOnSlideListener(mSlideListener);
		return row;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mFocusedRow = SlideView.dispatchToRow(this, mFocusedRow, ev);
		return super.onTouchEvent(ev);
	}

	private void updateHeader() {
		if (mHeaderView != null && mHeaderUpdateListener != null) {
			// The group part is -1 when the first visible row is a list header or footer rather
			// than a group or child.
			long packed = getExpandableListPosition(getFirstVisiblePosition());
			mHeaderUpdateListener.updatePinnedHeader(mHeaderView, getPackedPositionGroup(packed));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Measured with the list's own specs, so the header's width follows the list's.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so it covers the top row. It is skipped when the list is empty
		// or when the first visible row has group index -1.
		if (mHeaderView != null && getChildCount() > 0
				&& getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition())) != -1) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updateHeader();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
