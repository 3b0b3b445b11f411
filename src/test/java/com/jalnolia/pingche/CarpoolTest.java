/*
 * Tests the carpool screens. AllPingCheActivity lists campuses in a grid, and a tap on a cell
 * opens PinCheDetailPhoneActivity after a spin animation. In the phone list, a phone view asks for
 * confirmation in a dialog, and the positive button starts a dial intent. The phone list also
 * closes on a long right swipe, fed in by swipe as a bare down and up pair.
 */
package com.jalnolia.pingche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvodex.cn.R;
import com.jalnolia.AppTestBase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CarpoolTest extends AppTestBase {

	@Test
	public void campusesOpenThePhoneListWhoseDialogDials() {
		AllPingCheActivity all = Robolectric.buildActivity(AllPingCheActivity.class).setup().get();
		GridView grid = (GridView) all.findViewById(R.id.gridview);
		// getChildAt below needs cells that have been laid out, not only an adapter.
		waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		assertEquals(11, grid.getAdapter().getCount());
		// Every cell's name must match campus(i) in grid order.
		for (int i = 0; i < 11; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(campus(i), ((TextView) cell.findViewById(R.id.name)).getText().toString());
		}

		// The tap spins the picture; the phone list opens when the turn ends.
		grid.getChildAt(2).performClick();
		// peekNextStartedActivity leaves the queue intact, so nothing has started at the moment of
		// the tap.
		assertEquals(null, shadowOf(all).peekNextStartedActivity());
		// 600 ms of looper time is enough for the animation to end and start the phone list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent next = shadowOf(all).getNextStartedActivity();
		assertEquals(PinCheDetailPhoneActivity.class.getName(), next.getComponent().getClassName());

		PinCheDetailPhoneActivity phones = Robolectric.buildActivity(PinCheDetailPhoneActivity.class, next).setup().get();
		ListView list = (ListView) phones.findViewById(R.id.listphone);
		assertEquals(4, list.getCount());
		list.getChildAt(1).findViewById(R.id.phone).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs any work the button posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(phones).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only fills in the dialer, so nothing is called.
		assertEquals("tel:555010", dial.getDataString());

		phones.findViewById(R.id.back).performClick();
		assertTrue(phones.isFinishing());
	}

	@Test
	public void aLongRightSwipeClosesThePhoneList() {
		PinCheDetailPhoneActivity phones = Robolectric.buildActivity(PinCheDetailPhoneActivity.class).setup().get();
		int width = phones.getResources().getDisplayMetrics().widthPixels;
		// With a width of 480, the three swipes are 96 px straight right, 240 px right with 160 px
		// down, and 240 px right with 10 px down. Only the last closes the screen.
		swipe(phones, width / 5f, 0);
		assertFalse(phones.isFinishing());
		swipe(phones, width / 2f, width / 3f);
		assertFalse(phones.isFinishing());
		swipe(phones, width / 2f, 10);
		assertTrue(phones.isFinishing());
	}

	/**
	 * Expected campus names, in the order the grid shows them.
	 */
	private static String campus(int i) {
		return new String[] { "吉林大学前卫南区", "吉林大学前卫北区", "吉林大学南岭校区", "吉林大学新民校区", "吉林大学朝阳校区",
				"吉林大学南湖校区", "吉林大学和平校区", "吉林大学西南校区", "吉林大学东荣校区", "吉林大学南校区", "吉林大学北校区" }[i];
	}

	/**
	 * There are no move events between the two, so the screen has to judge the swipe from the down
	 * and up events alone. The up comes 100 ms after a down at (10, 200).
	 */
	private static void swipe(PinCheDetailPhoneActivity activity, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + dx, 200 + dy, 0));
	}
}
