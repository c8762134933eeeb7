package com.android.KnowingLife.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a pull-down refresh header and a load-more footer. Pulling down at the top past
 * PULL_DISTANCE and releasing calls onRefresh; pulling up at the bottom or tapping the footer
 * calls onLoadMore. The owner ends each with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private static final int PULL_DISTANCE = 120;

	protected IXListViewListener mListener;
	protected TextView mHeaderText;
	protected TextView mFooterText;
	protected boolean mPullRefreshEnable = true;
	protected boolean mPullLoadEnable = false;
	protected boolean mRefreshing = false;
	protected boolean mLoading = false;
	protected boolean mHasMore = true;
	private String mRefreshTime;
	private float mLastY = -1;
	private int mPullDown = 0;
	private int mPullUp = 0;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setPadding(0, 20, 0, 20);
		mHeaderText.setVisibility(View.GONE);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(0, 20, 0, 20);
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
		if (!enable && !mRefreshing) {
			mHeaderText.setVisibility(View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		updateFooter();
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	/** Shows the header in its refreshing state without calling the listener. */
	public void refreshFirst() {
		mRefreshing = true;
		showHeader("正在刷新...");
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderText.setVisibility(View.GONE);
	}

	/** Ends a load; hasMore false leaves the footer saying there is nothing more to load. */
	public void stopLoadMore(boolean hasMore) {
		mLoading = false;
		mHasMore = hasMore;
		updateFooter();
	}

	protected void updateFooter() {
		if (!mPullLoadEnable) {
			mFooterText.setVisibility(View.GONE);
			return;
		}
		mFooterText.setVisibility(View.VISIBLE);
		mFooterText.setText(mLoading ? "正在加载..." : (mHasMore ? "查看更多" : "没有更多了"));
	}

	private void showHeader(String text) {
		if (mRefreshTime != null) {
			text = text + "\n上次更新：" + mRefreshTime;
		}
		mHeaderText.setText(text);
		mHeaderText.setVisibility(View.VISIBLE);
	}

	private void startRefresh() {
		mRefreshing = true;
		showHeader("正在刷新...");
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mPullLoadEnable || !mHasMore || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		updateFooter();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullDown = 0;
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (mPullDown > 0 || dy > 0)) {
				mPullDown = Math.max(0, mPullDown + (int) dy);
				showHeader(mPullDown > PULL_DISTANCE ? "松开刷新数据" : "下拉刷新");
			} else if (getLastVisiblePosition() == getCount() - 1 && (mPullUp > 0 || dy < 0)) {
				mPullUp = Math.max(0, mPullUp - (int) dy);
			}
			break;
		default:
			mLastY = -1;
			if (mPullDown > PULL_DISTANCE && !mRefreshing) {
				startRefresh();
			} else if (!mRefreshing && mPullDown > 0) {
				mHeaderText.setVisibility(View.GONE);
			} else if (mPullUp > PULL_DISTANCE) {
				startLoadMore();
			}
			mPullDown = 0;
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
