package com.android.KnowingLife.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scenery card list: the XListView refresh and load-more list, plus the footer controls the
 * scenery screens call.
 */
public class PullWallFallList extends XListView {

	/** The XListView listener under this list's own name, as the scenery screens import it. */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	public PullWallFallList(Context context) {
		super(context);
	}

	public PullWallFallList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Ends a refresh; hasMore is whether another page can follow. */
	public void stopRefresh(boolean hasMore) {
		stopRefresh();
		mHasMore = hasMore;
		updateFooter();
	}

	/** Ends a load and hides the footer: there is nothing more to load. */
	public void closeLoadMore() {
		mLoading = false;
		mHasMore = false;
		mFooterText.setVisibility(View.GONE);
	}

	public void setFootViewVisiable(boolean visible) {
		if (visible) {
			updateFooter();
		} else {
			mFooterText.setVisibility(View.GONE);
		}
	}
}
