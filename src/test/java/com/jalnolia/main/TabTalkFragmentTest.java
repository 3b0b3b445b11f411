/*
 * Exercises the cart tab of MainActivity through helpers shared with ShopCarActivityTest. Those
 * helpers add cart lines, add an address, read the list's adapter and build the checkout intent.
 * Each test opens the tab with openCart, which returns the controller so that a pause and resume
 * can make the tab reload. The tests cover the logged-out prompt, a full checkout that leaves the
 * cart empty, a failed load, and deletes that succeed or fail offline. login and offline come from
 * AppTestBase.
 */
package com.jalnolia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import static com.jalnolia.acrivity.ShopCarActivityTest.addAddress;
import static com.jalnolia.acrivity.ShopCarActivityTest.addLine;
import static com.jalnolia.acrivity.ShopCarActivityTest.checkout;
import static com.jalnolia.acrivity.ShopCarActivityTest.rows;

import com.garvodex.cn.R;
import com.jalnolia.AppTestBase;
import com.jalnolia.acrivity.PlaceOrderActivity;
import com.jalnolia.acrivity.ShopCarActivityTest;
import com.jalnolia.login.AddadressActivity;
import com.jalnolia.adapter.NoLoginAdapter;
import com.jalnolia.login.Main_Login_Activity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart tab of MainActivity; the price settings and cart lines come from ShopCarActivityTest. */
public class TabTalkFragmentTest extends AppTestBase {

	/**
	 * Runs before every test, because the cart and order screens depend on the loaded price
	 * settings.
	 */
	@Before
	public void prices() {
		ShopCarActivityTest.loadPrices();
	}

	/**
	 * Sets up MainActivity and then taps the radio_letter button, which switches to the cart tab.
	 */
	public static ActivityController<MainActivity> openCart() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.radio_letter).performClick();
		return main;
	}

	@Test
	public void loggedOutShowsTheLoginPrompt() {
		MainActivity main = openCart().get();
		// Logged out, the list is hidden and the login view takes its place, and tapping that view
		// opens the login screen.
		assertEquals(View.GONE, main.findViewById(R.id.GroupList).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.LOGIN).getVisibility());
		main.findViewById(R.id.LOGIN).performClick();
		assertEquals(Main_Login_Activity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cartTabChecksOutAndEmpties() throws Exception {
		// The lines are added after logging in, so the cart that loads holds them.
		login();
		addLine("1", 4);
		addLine("2", 1);
		addLine("3", 1);
		ActivityController<MainActivity> main = openCart();
		ListView list = (ListView) main.get().findViewById(R.id.GroupList);
		// rows returns null until the cart load has set an adapter on the list.
		waitUntil(() -> rows(list) != null);
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.sureg).getVisibility());
		ActivityController<PlaceOrderActivity> order = Robolectric
				.buildActivity(PlaceOrderActivity.class, checkout(main.get(), list)).setup();
		// Pausing now lets the resume after checkout trigger the cart reload.
		main.pause();
		PlaceOrderActivity place = order.get();
		// No address yet: the order page warns and opens the add-address screen.
		waitUntil(() -> "您还未添加地址，请先添加地址！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(AddadressActivity.class.getName(),
				shadowOf(place).getNextStartedActivity().getComponent().getClassName());
		addAddress("张三", "0");
		// Pausing and resuming the order page makes it load the address that was just added.
		order.pause().resume();
		waitUntil(() -> ((TextView) place.findViewById(R.id.showlocation)).getText().toString().startsWith("张三"));
		place.findViewById(R.id.buy_ok).performClick();
		// The order page finishes itself once the purchase succeeds, and the success toast is
		// checked after that.
		waitUntil(place::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下单成功！"));

		main.resume();
		// After the reload the cart is empty, and the list shows the NoLoginAdapter placeholder
		// instead of lines, with the checkout bar hidden.
		waitUntil(() -> rows(list) instanceof NoLoginAdapter);
		assertEquals(View.GONE, main.get().findViewById(R.id.sureg).getVisibility());
		assertEquals("这里还是空的", ((TextView) rows(list).getView(0, null, list)).getText().toString());
	}

	@Test
	public void aCartThatFailsToLoadShowsTheEmptyCart() throws Exception {
		login();
		// With requests failing, the cart ends on the same placeholder adapter as an empty cart.
		offline(() -> {
			MainActivity main = openCart().get();
			ListView list = (ListView) main.findViewById(R.id.GroupList);
			waitUntil(() -> rows(list) instanceof NoLoginAdapter);
			// Without the lines there is no checkout to tap.
			assertEquals(View.GONE, main.findViewById(R.id.sureg).getVisibility());
		});
	}

	/**
	 * Reads the cainame text of row i from a freshly bound row view.
	 */
	static String name(ListView list, int i) {
		return ((TextView) rows(list).getView(i, null, list).findViewById(R.id.cainame)).getText().toString();
	}

	@Test
	public void deleteRemovesThatLineOrSaysItFailed() throws Exception {
		login();
		addLine("1", 1);
		addLine("2", 1);
		addLine("3", 1);
		ActivityController<MainActivity> main = openCart();
		ListView list = (ListView) main.get().findViewById(R.id.GroupList);
		waitUntil(() -> rows(list) != null);
		// The third line must be the one left after both deletes.
		String kept = name(list, 2);
		// Both rows are bound before any delete, so the second view still holds the data it had
		// before the list changed.
		View first = rows(list).getView(0, null, list), second = rows(list).getView(1, null, list);
		first.findViewById(R.id.deleteAttachment).performClick();
		waitUntil(() -> rows(list).getCount() == 2);
		// The second row, as bound before the first delete, is tapped too.
		second.findViewById(R.id.deleteAttachment).performClick();
		waitUntil(() -> rows(list).getCount() == 1);
		// The line left is the one that was third, so each delete removed the line its own row was
		// bound to.
		assertEquals(kept, name(list, 0));

		offline(() -> {
			ListAdapter before = rows(list);
			main.pause().resume();
			// The wait compares adapter identity, so it only passes once the reload has set a new
			// adapter.
			waitUntil(() -> rows(list) != before);
			rows(list).getView(0, null, list).findViewById(R.id.deleteAttachment).performClick();
			waitUntil(() -> "删除失败！".equals(ShadowToast.getTextOfLatestToast()));
			// After a failed delete the progress dialog is closed, a failure toast shows, and the
			// line is still listed.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(kept, name(list, 0));
		});
	}
}
