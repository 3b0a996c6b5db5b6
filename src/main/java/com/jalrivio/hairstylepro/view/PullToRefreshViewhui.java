/*
 * Reuses PullToRefreshView's pull handling with the grey header and footer layouts, and reports
 * refreshes through its own listener types, which receive this subclass. Because headerRefresh and
 * footerRefresh are overridden here, only listeners set through this class's setters are called;
 * listeners given to the parent's setters are not.
 */
package com.jalrivio.hairstylepro.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrivio.hairstylepro.R;

/**
 * PullToRefreshView with the grey header and footer, for the deals screen.
 */
public class PullToRefreshViewhui extends PullToRefreshView {
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshViewhui view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshViewhui view);
	}

	public PullToRefreshViewhui(Context context, AttributeSet attrs) {
		// These layouts must hold the same text and progress ids that the parent looks up in
		// onFinishInflate.
		super(context, attrs, R.layout.refresh_headerhui, R.layout.refresh_footerhui);
	}

	@Override
	protected void headerRefresh() {
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	@Override
	protected void footerRefresh() {
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}
}
