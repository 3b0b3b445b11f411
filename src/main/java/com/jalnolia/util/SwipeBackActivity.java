package com.jalnolia.util;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Activity that finishes when the user swipes right across it: a mostly horizontal move to the
 * right of at least a third of the screen width. Touches still reach the views as usual.
 */
public class SwipeBackActivity extends Activity {
	private float mDownX;
	private float mDownY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			float dy = Math.abs(ev.getY() - mDownY);
			// On a 1080 px wide screen dx must pass 360 px and twice the vertical move: 400 right
			// with 150 down finishes, 400 with 250 down does not.
			if (dx > getResources().getDisplayMetrics().widthPixels / 3f && dx > dy * 2) {
				finish();
			}
			break;
		}
		// Always passed on, so the views still receive the touches of the swipe.
		return super.dispatchTouchEvent(ev);
	}
}
