/*
 * Wraps the AdapterView declared in its layout between a header inflated above it and a footer
 * below it, and moves all three only by changing the header's top margin: -headerHeight hides the
 * header, 0 shows it, and -headerHeight-footerHeight lifts the footer into view.
 * onInterceptTouchEvent takes over a vertical drag once startPull finds the list at an edge.
 * onTouchEvent then tracks the pull in mPulled and, on release, either snaps back or starts a
 * refresh through headerRefresh or footerRefresh. mRefreshing blocks new pulls until the matching
 * complete call.
 */
package com.jalrivio.hairstylepro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrivio.hairstylepro.R;

/**
 * Holds a list or grid between a header and a footer. Pulling down from the top of the list
 * shows the header and, once it is fully out, starts a header refresh; pulling up from the end
 * does the same with the footer. The refresh stays shown until its *RefreshComplete call.
 */
public class PullToRefreshView extends LinearLayout {
	private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = -1;
	private final int headerLayout, footerLayout;
	private View mHeaderView, mFooterView;
	private TextView mHeaderText, mFooterText;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private AdapterView<?> mAdapterView;
	private int mHeaderHeight, mFooterHeight;
	/**
	 * mLastY is the last raw screen y seen; mPulled is the pull so far at half the finger's
	 * travel, positive for a header pull and negative for a footer pull.
	 */
	private int mLastY, mPulled, mState = IDLE;
	private boolean mRefreshing;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.refresh_header, R.layout.refresh_footer);
	}

	protected PullToRefreshView(Context context, AttributeSet attrs, int headerLayout, int footerLayout) {
		super(context, attrs);
		setOrientation(VERTICAL);
		this.headerLayout = headerLayout;
		this.footerLayout = footerLayout;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children exist, so the header can go in front of them at index 0 and
		// the footer after them; both layouts must contain the text and progress ids looked up
		// here.
		mHeaderView = inflate(getContext(), headerLayout, null);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderHeight = measure(mHeaderView);
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		mFooterView = inflate(getContext(), footerLayout, null);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterHeight = measure(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
		// If there are several AdapterView children, the last one is the list whose edges are
		// checked; with none, startPull refuses every drag.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		setHeaderTopMargin(-mHeaderHeight);
	}

	private static int measure(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			return startPull(y - mLastY);
		}
		return false;
	}

	/**
	 * A move down at the top of the list starts a pull of the header, a move up at its end one of
	 * the footer.
	 */
	private boolean startPull(int dy) {
		if (mRefreshing || mAdapterView == null) {
			return false;
		}
		// An empty list counts as being at the top but never at the bottom, so it can only be
		// pulled down.
		if (dy > 0 && atTop()) {
			mState = PULL_DOWN;
		} else if (dy < 0 && atBottom()) {
			mState = PULL_UP;
		} else {
			return false;
		}
		mPulled = 0;
		return true;
	}

	private boolean atTop() {
		View first = mAdapterView.getChildAt(0);
		return first == null || (mAdapterView.getFirstVisiblePosition() == 0
				&& first.getTop() >= mAdapterView.getPaddingTop());
	}

	private boolean atBottom() {
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		return last != null && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last.getBottom() <= mAdapterView.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves that reach this view with no pull under way try to start one; while the list
			// is not at an edge they are swallowed.
			if (mState == IDLE && !startPull(y - mLastY)) {
				return true;
			}
			// Half the finger's travel is added, with integer division: a 41 px move adds 20.
			mPulled += (y - mLastY) / 2;
			mLastY = y;
			if (mState == PULL_DOWN) {
				// The header slides out with the pull but never past margin 0: with a 60 px
				// header, mPulled 20 gives -40 and mPulled 80 gives 0. The label switches to
				// release once mPulled reaches the header height.
				setHeaderTopMargin(Math.min(0, mPulled - mHeaderHeight));
				mHeaderText.setText(mPulled >= mHeaderHeight ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			} else if (mState == PULL_UP) {
				// For an upward pull mPulled is negative, so the margin drops below -mHeaderHeight
				// and lifts the footer, clamped at header plus footer height: with 60 and 50 px,
				// mPulled -30 gives -90 and mPulled -80 gives -110.
				setHeaderTopMargin(Math.max(-mHeaderHeight - mFooterHeight, mPulled - mHeaderHeight));
				mFooterText.setText(-mPulled >= mFooterHeight ? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_pull_label);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release counts only once the pull passes the full header or footer height;
			// anything less, including an up with no pull, hides the header again.
			if (mState == PULL_DOWN && mPulled >= mHeaderHeight) {
				// Set before the listener runs, so a listener that completes at once clears it
				// again.
				mRefreshing = true;
				setHeaderTopMargin(0);
				mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
				mHeaderProgress.setVisibility(VISIBLE);
				headerRefresh();
			} else if (mState == PULL_UP && -mPulled >= mFooterHeight) {
				mRefreshing = true;
				setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
				mFooterText.setText(R.string.pull_to_refresh_footer_refreshing_label);
				mFooterProgress.setVisibility(VISIBLE);
				footerRefresh();
			} else {
				setHeaderTopMargin(-mHeaderHeight);
			}
			mState = IDLE;
			return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * This one margin scrolls the whole column, because the list and the footer follow the header
	 * in the vertical LinearLayout.
	 */
	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	protected void headerRefresh() {
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	protected void footerRefresh() {
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		setHeaderTopMargin(-mHeaderHeight);
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		mHeaderProgress.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		// The footer is hidden by resetting the header margin, since that single margin also
		// positions the footer.
		setHeaderTopMargin(-mHeaderHeight);
		mFooterText.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterProgress.setVisibility(GONE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}
}
