package com.jalnolia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvodex.cn.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down refresh and load-more. Pulling the list down from its top past the
 * header (layout head) and letting go calls OnRefreshListener.onRefresh once, until
 * onRefreshComplete. Once an OnLoadMoreListener is set, a footer (layout list_footer_more) is shown;
 * scrolling to the end of the list or tapping the footer calls onLoadMore while loading more is
 * allowed. Each load-more turns that off again until setCanLoadMore(true) or a finished refresh,
 * which starts the list over; while one load runs, no other starts. The completion calls and
 * setCanLoadMore may come from worker threads: they run on the main looper.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** 头部状态: 隐藏, 下拉中, 松开可刷新, 刷新中 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部露出高度之比 */
	private static final int RATIO = 2;

	/**
	 * Bound to the main looper, so completion calls made on worker threads touch the views only on
	 * the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private View mHeadView;
	private ImageView mArrowImageView;
	private ProgressBar mHeadProgressBar;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	private int mHeadHeight;
	private int mHeadState = DONE;
	private boolean mRecording;
	private float mStartY;

	private View mFootView;
	private TextView mLoadMoreView;
	private ProgressBar mFootProgressBar;
	private boolean mCanLoadMore = true;
	private boolean mLoadingMore;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeadView = LayoutInflater.from(context).inflate(R.layout.head, this, false);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured before it is attached, to learn its natural height, which is then used to hide
		// it with negative top padding.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		// DONE sets top padding to -mHeadHeight, so the header starts hidden.
		setHeadState(DONE);
		// Not selectable, so a tap on the header is not a list item click.
		addHeaderView(mHeadView, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	/** 设置加载更多的监听, 同时显示底部的加载更多 */
	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
		// Inflated only once; a second call only replaces the listener.
		if (mFootView == null) {
			mFootView = LayoutInflater.from(getContext()).inflate(R.layout.list_footer_more, this, false);
			mLoadMoreView = (TextView) mFootView.findViewById(R.id.load_more);
			mFootProgressBar = (ProgressBar) mFootView.findViewById(R.id.pull_to_refresh_progress);
			mFootView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMore();
				}
			});
			addFooterView(mFootView, null, false);
			updateFoot();
		}
	}

	/** 刷新结束, 收起头部; 列表从头开始, 可以再加载更多 */
	public void onRefreshComplete() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				setHeadState(DONE);
				mCanLoadMore = true;
				updateFoot();
				String time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
				mLastUpdatedTextView.setText(getContext().getString(R.string.p2refresh_refresh_lasttime, time));
			}
		});
	}

	/** 加载更多结束 */
	public void onLoadMoreComplete() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// mCanLoadMore stays false after this, so the footer shows its end text until
				// setCanLoadMore(true) or a finished refresh.
				mLoadingMore = false;
				updateFoot();
			}
		});
	}

	/** 是否还能加载更多 */
	public void setCanLoadMore(final boolean canLoadMore) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				mCanLoadMore = canLoadMore;
				updateFoot();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// No pull while a refresh runs or without a listener; the event still goes to super below.
		if (mRefreshListener != null && mHeadState != REFRESHING) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// 列表在顶部时开始记录下拉的起点
				if (!mRecording && atTop(getFirstVisiblePosition())) {
					mRecording = true;
					mStartY = ev.getY();
				}
				if (mRecording) {
					// With an 80 px header, a 160 px drag gives offset 80 and switches to
					// RELEASE_TO_REFRESH; padding goes from -80 (hidden) to 0.
					int offset = (int) ((ev.getY() - mStartY) / RATIO);
					if (offset > 0) {
						setHeadState(offset >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						mHeadView.setPadding(0, offset - mHeadHeight, 0, 0);
					} else if (mHeadState != DONE) {
						setHeadState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				mRecording = false;
				if (mHeadState == RELEASE_TO_REFRESH) {
					setHeadState(REFRESHING);
					// Called on the UI thread inside the touch event. REFRESHING lasts until
					// onRefreshComplete and blocks both new pulls and loadMore.
					mRefreshListener.onRefresh();
				} else if (mHeadState != DONE) {
					setHeadState(DONE);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				mRecording = false;
				if (mHeadState != DONE) {
					setHeadState(DONE);
				}
				break;
			}
		}
		// Always passed on, so normal scrolling goes on during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Loads more once the list has been scrolled down (the header is off screen) to its last row.
	 * A list that fits on the screen loads more only when the footer is tapped.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// onScroll also fires on layout, so the atTop check keeps a list that fits on screen from
		// loading at once.
		if (!atTop(firstVisibleItem) && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}

	/**
	 * The list shows its top: the hidden header (no height) is laid out, or, when the list has
	 * laid out from its selected row, that first row sits at the top edge.
	 */
	private boolean atTop(int first) {
		// Position 0 is the header row, which counts even while hidden by negative padding.
		return first == 0 || (first == getHeaderViewsCount() && getChildCount() > 0
				&& getChildAt(0).getTop() >= getListPaddingTop());
	}

	private void loadMore() {
		if (mLoadMoreListener == null || !mCanLoadMore || mLoadingMore || mHeadState == REFRESHING) {
			return;
		}
		// Cleared before the listener runs, so further onScroll calls in the same fling cannot
		// start a second load.
		mCanLoadMore = false;
		mLoadingMore = true;
		updateFoot();
		mLoadMoreListener.onLoadMore();
	}

	private void setHeadState(int state) {
		mHeadState = state;
		mArrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		// The arrow is flipped while letting go would refresh.
		mArrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		mHeadProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == RELEASE_TO_REFRESH) {
			mTipsTextView.setText(R.string.p2refresh_release_refresh);
		} else if (state == REFRESHING) {
			mTipsTextView.setText(R.string.p2refresh_doing_head_refresh);
		} else {
			mTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
		}
		// For the pulling states the padding is left to onTouchEvent, which sets it from the drag.
		if (state == DONE || state == REFRESHING) {
			mHeadView.setPadding(0, state == DONE ? -mHeadHeight : 0, 0, 0);
		}
	}

	private void updateFoot() {
		if (mFootView == null) {
			return;
		}
		mFootProgressBar.setVisibility(mLoadingMore ? View.VISIBLE : View.GONE);
		if (mLoadingMore) {
			mLoadMoreView.setText(R.string.p2refresh_doing_end_refresh);
		} else if (mCanLoadMore) {
			mLoadMoreView.setText(R.string.p2refresh_end_click_load_more);
		} else {
			mLoadMoreView.setText(R.string.p2refresh_end_load_more);
		}
	}

	private void runOnMain(Runnable r) {
		// On the main thread it runs at once, so the caller sees the new state on return;
		// otherwise it applies later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}
}
