/*
 * Checks that the home grid adapter reports four cells and that clicking each cell starts a
 * different activity, in the order of the screens array.
 */
package com.jalnolia.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalnolia.acrivity.JiFenShopingActivity;
import com.jalnolia.acrivity.JinPinShopActivity;
import com.jalnolia.acrivity.ProductCenterActivity;
import com.jalnolia.acrivity.XianLiangActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShouYeGridViewAdapterTest {

	@Test
	public void theFourCellsOpenTheirScreens() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ShouYeGridViewAdapter cells = new ShouYeGridViewAdapter(activity);
		Class<?>[] screens = { ProductCenterActivity.class, XianLiangActivity.class, JinPinShopActivity.class,
				JiFenShopingActivity.class };
		assertEquals(4, cells.getCount());
		for (int i = 0; i < 4; i++) {
			// getView gets no convertView and no parent, so each cell is freshly built. The click
			// only records an intent on the activity's shadow, and getNextStartedActivity reads
			// that intent back.
			cells.getView(i, null, null).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
