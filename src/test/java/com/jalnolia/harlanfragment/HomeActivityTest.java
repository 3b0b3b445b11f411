/*
 * Drives HomeActivity's order pages for a logged-in user who holds the seeded paid order plus one
 * new unpaid order. It reads the title strip for tab text and selection state. It then waits for
 * each list's adapter to arrive before counting rows. MyOrdersTest's row, rows and text helpers
 * reach past any header or footer wrapping. Because the all and paid lists are found right after
 * setup and the unpaid list is not, the test clicks the third tab before looking for that list.
 */
package com.jalnolia.harlanfragment;

import static com.jalnolia.login.MyOrdersTest.row;
import static com.jalnolia.login.MyOrdersTest.rows;
import static com.jalnolia.login.MyOrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvodex.cn.R;
import com.jalnolia.AppTestBase;
import com.jalnolia.adapter.NoPayOrderAdapter;
import com.jalnolia.adapter.OrderListAdapter;
import com.jalnolia.login.MyOrdersTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The order screen on the indicator activity: all, paid and unpaid tabs. */
public class HomeActivityTest extends AppTestBase {

	@Test
	public void threeTabsListTheOrders() throws Exception {
		login();
		// Adds one unpaid order on the server. With the order already there, the all list then
		// holds two orders, and the paid and unpaid lists hold one each.
		MyOrdersTest.unpaidOrder();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewGroup titles = (ViewGroup) home.findViewById(R.id.pagerindicator);
		assertEquals("全部", ((TextView) titles.getChildAt(0)).getText().toString());
		assertTrue(titles.getChildAt(0).isSelected());

		ListView all = (ListView) home.findViewById(R.id.GroupList);
		// The adapter arrives once the server answers, so the wait requires the unwrapped adapter
		// to be an OrderListAdapter, not merely present, before any count is read.
		waitUntil(() -> all.getAdapter() != null && rows(all) instanceof OrderListAdapter);
		assertEquals(2, rows(all).getCount());
		assertEquals("未支付", text(row(all, 0), R.id.ordertype));
		ListView paid = (ListView) home.findViewById(R.id.payGroupList);
		waitUntil(() -> paid.getAdapter() != null && rows(paid) instanceof OrderListAdapter);
		assertEquals(1, rows(paid).getCount());
		assertEquals("订单号：XP202405011", text(row(paid, 0), R.id.ordernum));

		// Index 2 of the title strip is the unpaid tab. Its list view is only looked for after the
		// click, so the test first waits for the view to exist and then for its adapter.
		titles.getChildAt(2).performClick();
		assertEquals("待付款", ((TextView) titles.getChildAt(2)).getText().toString());
		assertTrue(titles.getChildAt(2).isSelected());
		waitUntil(() -> home.findViewById(R.id.noGroupList) != null);
		ListView unpaid = (ListView) home.findViewById(R.id.noGroupList);
		waitUntil(() -> unpaid.getAdapter() != null && rows(unpaid) instanceof NoPayOrderAdapter);
		assertEquals(1, rows(unpaid).getCount());
		assertEquals("未付款", text(row(unpaid, 0), R.id.ordertype));
	}
}
