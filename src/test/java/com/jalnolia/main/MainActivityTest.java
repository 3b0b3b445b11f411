/*
 * Checks two MainActivity behaviours. The bottom radio buttons switch the TabHost by tag. A first
 * back press only warns and does not close the screen.
 */
package com.jalnolia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.garvodex.cn.R;
import com.jalnolia.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home tab loads from the server, so the stand-in serves it here too. */
public class MainActivityTest extends AppTestBase {

	@Test
	public void bottomButtonsSwitchTabsByTag() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		// The home tab is the one selected at start.
		assertEquals("home", tabHost.getCurrentTabTag());

		((RadioButton) activity.findViewById(R.id.radio_letter)).performClick();
		assertEquals("letter", tabHost.getCurrentTabTag());
		((RadioButton) activity.findViewById(R.id.radio_more)).performClick();
		assertEquals("more", tabHost.getCurrentTabTag());
		((RadioButton) activity.findViewById(R.id.radio_home)).performClick();
		assertEquals("home", tabHost.getCurrentTabTag());

		// Three buttons: none leads to the comment tab.
		assertEquals(3, ((android.widget.RadioGroup) activity.findViewById(R.id.bottom_group)).getChildCount());
	}

	@Test
	public void firstBackPressWarnsAndArmsExit() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The key event is passed to onKeyDown directly rather than dispatched. After one press
		// the activity is armed through isExit but keeps running.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次，退出应用！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isExit);
		assertTrue(!activity.isFinishing());
	}
}
