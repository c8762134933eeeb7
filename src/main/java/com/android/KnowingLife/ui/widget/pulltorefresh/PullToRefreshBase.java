/*
 * Wraps a view built by the subclass in a vertical LinearLayout under a hidden text header, and
 * turns a downward drag from that view's top into a refresh. onInterceptTouchEvent watches each
 * gesture until it moves down past the touch slop while isReadyForPull holds, then takes the
 * gesture over. After that, onTouchEvent maps the pull distance to a State. setState is the only
 * place that changes the header text and visibility and tells the pull-event listener. A release
 * in RELEASE_TO_REFRESH goes through setRefreshing to the refresh listener, and the view stays
 * REFRESHING until onRefreshComplete resets it.
 */
package com.android.KnowingLife.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A refreshable view under a text header. Pulling the view down from its top shows the header;
 * releasing past PULL_DISTANCE starts a refresh (the OnRefreshListener is called), which lasts
 * until onRefreshComplete. Each change of the pull state is reported to the OnPullEventListener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START
	}

	public static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		public void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	/** The header's texts. */
	public class LoadingLayoutProxy {
		public void setLastUpdatedLabel(CharSequence label) {
			mLastUpdatedText.setText(label);
			mLastUpdatedText.setVisibility(label == null ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Pull distance in raw touch pixels, not scaled for density, beyond which a release refreshes;
	 * e.g. a drag from y=200 to y=330 is 130 and reads RELEASE_TO_REFRESH, while a drag to y=300
	 * is 100 and stays PULL_TO_REFRESH.
	 */
	private static final int PULL_DISTANCE = 120;

	private T mRefreshableView;
	private LinearLayout mHeader;
	private TextView mHeaderText;
	private TextView mLastUpdatedText;
	private LoadingLayoutProxy mLoadingLayoutProxy = new LoadingLayoutProxy();
	private Mode mMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	/**
	 * When false, this layout swallows touches during REFRESHING so the child cannot scroll; when
	 * true, they pass through to the child.
	 */
	private boolean mScrollingWhileRefreshingEnabled = false;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnPullEventListener<T> mOnPullEventListener;
	private int mTouchSlop;
	/**
	 * Y of the last ACTION_DOWN seen by either touch method; both the slop test and the pull
	 * distance are measured from it.
	 */
	private float mInitialY;
	/**
	 * Set once a pull is claimed; it decides whether intercept steals the gesture and whether MOVE
	 * and UP events are handled as a pull.
	 */
	private boolean mIsBeingDragged;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LinearLayout(context);
		mHeader.setOrientation(LinearLayout.VERTICAL);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setPadding(0, 20, 0, 20);
		mHeaderText = new TextView(context);
		mLastUpdatedText = new TextView(context);
		mLastUpdatedText.setVisibility(View.GONE);
		mHeader.addView(mHeaderText);
		mHeader.addView(mLastUpdatedText);
		mHeader.setVisibility(View.GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Runs inside the base constructor, before the subclass's own field initializers, so
		// implementations must not rely on subclass fields.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its very top, so a pull may start. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return mLoadingLayoutProxy;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public Mode getMode() {
		return mMode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	public void setScrollingWhileRefreshingEnabled(boolean enabled) {
		mScrollingWhileRefreshingEnabled = enabled;
	}

	public boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/** Shows the refreshing header and calls the refresh listener. */
	public void setRefreshing() {
		// Repeated calls while refreshing return here, so the refresh listener is not called
		// twice.
		if (mState == State.REFRESHING) {
			return;
		}
		// The state is set before the listener runs, so a listener that calls onRefreshComplete at
		// once ends in RESET.
		setState(State.REFRESHING);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	public void onRefreshComplete() {
		setState(State.RESET);
	}

	private void setState(State state) {
		// Returning early on the same state means MOVE events that keep the state neither reset
		// the text nor repeat pull events.
		if (mState == state) {
			return;
		}
		mState = state;
		switch (state) {
		case RESET:
			mHeader.setVisibility(View.GONE);
			break;
		case PULL_TO_REFRESH:
			mHeaderText.setText("下拉刷新");
			mHeader.setVisibility(View.VISIBLE);
			break;
		case RELEASE_TO_REFRESH:
			mHeaderText.setText("松开刷新");
			mHeader.setVisibility(View.VISIBLE);
			break;
		case REFRESHING:
			mHeaderText.setText("正在刷新...");
			mHeader.setVisibility(View.VISIBLE);
			break;
		}
		// Each change, including RESET, is reported with the current mode.
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, state, mMode);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		// During a refresh the whole gesture goes to onTouchEvent, which consumes it, unless
		// scrolling while refreshing is enabled.
		if (mState == State.REFRESHING) {
			return !mScrollingWhileRefreshingEnabled;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move beyond the slop counts, and only while the child shows its top;
			// upward or small moves leave the gesture with the child.
			if (isReadyForPull() && ev.getY() - mInitialY > mTouchSlop) {
				mIsBeingDragged = true;
			}
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns true only while refreshing with scrolling disabled; in DISABLED mode it returns
		// false so events are not consumed.
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			return mState == State.REFRESHING && !mScrollingWhileRefreshingEnabled;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			// Reached when no child took the DOWN; returning false when the child is not at its
			// top stops the rest of the gesture from being delivered here.
			mIsBeingDragged = isReadyForPull();
			return mIsBeingDragged;
		case MotionEvent.ACTION_MOVE:
			if (mIsBeingDragged) {
				float pull = ev.getY() - mInitialY;
				// Dragging back above the start hides the header but keeps mIsBeingDragged, so
				// pulling down again in the same gesture shows the header again.
				if (pull <= 0) {
					setState(State.RESET);
				} else {
					setState(pull > PULL_DISTANCE ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		// CANCEL is handled like UP, so a cancelled gesture past PULL_DISTANCE still starts a
		// refresh.
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == State.RELEASE_TO_REFRESH) {
					setRefreshing();
				} else {
					setState(State.RESET);
				}
				return true;
			}
			break;
		}
		return false;
	}
}
