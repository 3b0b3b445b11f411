/*
 * Drives CustomListView and LoadingView outside any app screen. Touch events go straight to
 * onTouchEvent, and onScroll is called by hand, so each test controls exactly when a refresh or a
 * load-more is triggered. The listeners only count calls in refreshes and loads, and the tests
 * check how onRefreshComplete, onLoadMoreComplete and setCanLoadMore arm or block the next call.
 * The loading dialog test dismisses from a worker thread.
 */
package com.jalnolia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.jalnolia.diyview.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pull-to-refresh list and the loading dialog that the screens share. */
@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {
	/**
	 * JUnit makes a new instance for each test, so each gets its own activity and zeroed counters.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private int refreshes;
	private int loads;

	/**
	 * Measures and lays the list out at 480 by 800 exactly, so it has child views and positions
	 * before any touch arrives.
	 */
	private CustomListView list(int rows) {
		CustomListView list = new CustomListView(activity, null);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < rows; i++) {
			items.add("row " + i);
		}
		list.setOnRefreshListener(() -> refreshes++);
		list.setOnLoadListener(() -> loads++);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		activity.setContentView(list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	/**
	 * Calls onTouchEvent directly at x 100, skipping dispatch and interception, and recycles the
	 * event afterwards.
	 */
	public static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	@Test
	public void pullPastHeaderRefreshesOnceUntilComplete() {
		CustomListView list = list(40);
		touch(list, MotionEvent.ACTION_DOWN, 10);
		// Moving from 10 to 400 is a 390 px pull, far enough to trigger a refresh.
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		assertEquals(1, refreshes);

		// While refreshing, another pull does nothing.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		assertEquals(1, refreshes);

		// Completing the refresh is what allows the next pull to refresh again.
		list.onRefreshComplete();
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		assertEquals(2, refreshes);

		// Laid out from its first row (as without touch mode), the list still shows its top:
		// a pull refreshes and nothing loads more by itself.
		list.onRefreshComplete();
		// This puts row 1 at the top edge, so the layout starts from it.
		list.setSelectionFromTop(1, 0);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// onScroll is fed the visible range the layout produced, as the framework would after
		// scrolling.
		list.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		assertEquals(3, refreshes);
		assertEquals(0, loads);

		// A short pull is let go without a refresh.
		list.onRefreshComplete();
		touch(list, MotionEvent.ACTION_DOWN, 10);
		// A 30 px pull is below the refresh distance.
		touch(list, MotionEvent.ACTION_MOVE, 40);
		touch(list, MotionEvent.ACTION_UP, 40);
		assertEquals(3, refreshes);
	}

	@Test
	public void reachingTheEndLoadsMoreOnlyWhileAllowed() throws Exception {
		CustomListView list = list(40);
		// With first 30 and 12 visible, 30 + 12 reaches the total of 42, so the end is showing and
		// a load starts.
		list.onScroll(list, 30, 12, 42);
		assertEquals(1, loads);
		// Completing without calling setCanLoadMore leaves loading off, so reaching the end again
		// does nothing.
		list.onLoadMoreComplete();
		list.onScroll(list, 30, 12, 42);
		assertEquals(1, loads);

		Thread worker = new Thread(() -> list.setCanLoadMore(true));
		worker.start();
		worker.join();
		// setCanLoadMore runs off the main thread. The main looper is idled before the next scroll
		// so any work it posted has run.
		shadowOf(Looper.getMainLooper()).idle();
		list.onScroll(list, 30, 12, 42);
		assertEquals(2, loads);
		// Not at the end yet: nothing loads.
		list.onLoadMoreComplete();
		list.setCanLoadMore(true);
		// With first 5 and 12 visible, 5 + 12 = 17 is short of 42.
		list.onScroll(list, 5, 12, 42);
		assertEquals(2, loads);
	}

	@Test
	public void refreshAfterTheLastPageLoadsMoreAgain() {
		CustomListView list = list(40);
		// The last page: the screen completes the load without allowing more.
		list.onScroll(list, 30, 12, 42);
		list.onLoadMoreComplete();
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		assertEquals(1, refreshes);
		// A finished refresh turns loading back on, with no call to setCanLoadMore.
		list.onRefreshComplete();
		list.onScroll(list, 30, 12, 42);
		assertEquals(2, loads);
		// While that load runs, the end does not load again.
		list.onScroll(list, 30, 12, 42);
		assertEquals(2, loads);
	}

	@Test
	public void loadingViewDismissedFromWorkerThread() throws Exception {
		LoadingView loading = new LoadingView(activity);
		loading.showView();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// dismissView runs off the main thread, and the dialog is gone only after the main looper
		// has been idled.
		Thread worker = new Thread(loading::dismissView);
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
