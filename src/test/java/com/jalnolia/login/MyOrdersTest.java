/*
 * Covers the order list screen opened from the more tab: its three tabs, the unpaid and paid
 * detail screens, payment, cancellation and commenting. The seed user already has one paid order
 * on the test server. unpaidOrder adds an unpaid one through the same HTTP actions, which gives
 * the counts of two orders in all, one paid and one unpaid. The static helpers are shared with
 * HomeActivityTest: rows unwraps the HeaderViewListAdapter a list gets once it has header or
 * footer views, while row, part and text read single cells. Screens are built from the intents
 * their callers recorded, and results are handed back with receiveResult.
 */
package com.jalnolia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvodex.cn.R;
import com.jalnolia.AppTestBase;
import com.jalnolia.adapter.NoOrderListAdapter;
import com.jalnolia.adapter.NoPayOrderAdapter;
import com.jalnolia.adapter.OrderListAdapter;
import com.jalnolia.harlanfragment.CommtOrder;
import com.jalnolia.model.OrderModel;
import com.jalnolia.model.TtibuneModel;
import com.jalnolia.util.CommentListJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.pingplusplus.libone.PayActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** My orders, from the more tab: the lists, paying or cancelling an unpaid order, commenting a paid one. */
public class MyOrdersTest extends AppTestBase {

	/**
	 * Calls a server action directly at the app's current base URL and parses the whole reply as
	 * JSON. Any network or parse error propagates and fails the test.
	 */
	static JSONObject get(String action) throws Exception {
		try (InputStream in = new URL(HttpUtils.http_url + "/XPRO/appuser/" + action).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** An unpaid order of the seed user (3 苹果, 1 香蕉: 22.50 元), made through the server. */
	public static void unpaidOrder() throws Exception {
		// Adds an address, puts product 1 in the cart three times and product 2 once, then orders
		// both cart lines for that address. Those counts produce the 22.50 total checked in the
		// tests.
		String uid = "USER_ID=" + ShopServer.SEED_USER_ID;
		String addr = get("addAddr.do?" + uid + "&RESPEOPLE=" + URLEncoder.encode("张三", "UTF-8") + "&PHONE=13900000000&EARE="
				+ URLEncoder.encode("吉林大学南岭校区", "UTF-8") + "&ADDRESS=301&IFMOREN=0").getString("ADDRMANAGER_ID");
		get("goods.do?" + uid + "&PRODUCTMANAGER_ID=1&COUNTS=3");
		get("goods.do?" + uid + "&PRODUCTMANAGER_ID=2&COUNTS=1");
		JSONArray lines = get("goodsList.do?" + uid).getJSONArray("Data");
		// COUNTS=3,1 pairs with the two GOODS_IDs by position, so this assumes the cart list
		// returns exactly these two lines in the order they were added.
		assertEquals("00", get("addOrders.do?" + uid + "&GOODS_ID=" + lines.getJSONObject(0).getString("GOODS_ID") + ","
				+ lines.getJSONObject(1).getString("GOODS_ID") + "&COUNTS=3,1&ADDRMANAGER_ID=" + addr).getString("result"));
	}

	/** The header (0) or footer (-1) view of a detail screen's list. */
	static View part(Activity detail, int which) {
		ListView lines = (ListView) detail.findViewById(R.id.orderdetail);
		ListAdapter a = lines.getAdapter();
		// Header and footer are the first and last positions of the wrapping adapter, so -1 maps
		// to getCount() - 1 and any other value maps to the header at 0.
		return a.getView(which < 0 ? a.getCount() - 1 : 0, null, lines);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The list's rows under its header and footer views, if any. */
	public static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Unwraps only when header or footer views were added; a plain list's adapter is returned
		// as it is.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	public static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	/** Clicks a tab of the order list and waits for the list it loads. */
	static ListAdapter tab(MyOrderListActivity orders, int id, Class<?> adapter) {
		ListView list = (ListView) orders.findViewById(R.id.myorderlist);
		ListAdapter before = list.getAdapter();
		orders.findViewById(id).performClick();
		// Comparing with the adapter from before the click makes the wait ignore the old list. The
		// type check then tells the expected result apart from a different adapter.
		waitUntil(() -> list.getAdapter() != before && adapter.isInstance(list.getAdapter()));
		return list.getAdapter();
	}

	static MyOrderListActivity myOrders() {
		MyOrderListActivity orders = AccountTest.open(AccountTest.openMore().get(), R.id.myorder, MyOrderListActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.myorderlist);
		// The list fills in after the server answers, so callers get the screen only once some
		// adapter is set.
		waitUntil(() -> list.getAdapter() != null);
		return orders;
	}

	/** The screen last started for a result (taken off both of Robolectric's lists of started screens). */
	static IntentForResult started(Activity from) {
		// Robolectric keeps plain starts and starts for result in separate queues. Taking this
		// start off both queues stops a later getNextStartedActivity check from seeing it again.
		assertTrue(shadowOf(from).getNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivityForResult();
	}

	/** Opens row 0 of the list, checks which screen it asks for (request 2), starts it and waits for its lines. */
	static <T extends Activity> T open(MyOrderListActivity orders, Class<T> screen) {
		ListView list = (ListView) orders.findViewById(R.id.myorderlist);
		row(list, 0).performClick();
		IntentForResult started = started(orders);
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(2, started.requestCode);
		T detail = Robolectric.buildActivity(screen, started.intent).setup().get();
		ListView lines = (ListView) detail.findViewById(R.id.orderdetail);
		// The detail loads its lines from the server. It counts as ready only once the list is
		// wrapped for its header and footer and the wrapped adapter is set.
		waitUntil(() -> lines.getAdapter() instanceof HeaderViewListAdapter && rows(lines) != null);
		return detail;
	}

	@Test
	public void listsAllPaidAndUnpaidOrders() throws Exception {
		login();
		unpaidOrder();
		MyOrderListActivity orders = myOrders();
		ListView list = (ListView) orders.findViewById(R.id.myorderlist);
		assertTrue(list.getAdapter() instanceof OrderListAdapter);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("未支付", text(row(list, 0), R.id.ordertype));
		// 22.50 is the unpaidOrder cart total. The new unpaid order is row 0 and the seeded paid
		// order is row 1.
		assertEquals("实付：¥22.50元", text(row(list, 0), R.id.allprice));
		assertEquals("订单号：XP202405011", text(row(list, 1), R.id.ordernum));
		assertEquals("已支付", text(row(list, 1), R.id.ordertype));

		assertEquals(1, tab(orders, R.id.payorder, OrderListAdapter.class).getCount());
		assertEquals("订单号：XP202405011", text(row(list, 0), R.id.ordernum));
		assertEquals(1, tab(orders, R.id.notpayorder, NoPayOrderAdapter.class).getCount());
		assertEquals("未付款", text(row(list, 0), R.id.ordertype));

		// Switching the stored uid to a user with no orders makes the list use the empty-list
		// adapter, whose single row is the message view itself.
		MySharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setLoginUid(ShopServer.EMPTY_USER_ID);
		MyOrderListActivity none = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		ListView empty = (ListView) none.findViewById(R.id.myorderlist);
		waitUntil(() -> empty.getAdapter() instanceof NoOrderListAdapter);
		assertEquals("您还没有订单", ((TextView) row(empty, 0)).getText().toString());
	}

	/** Pays through the stand-in, which answers as it was told, and hands its answer back. */
	static void pay(NoPayOrderActivity detail, String answer) {
		part(detail, -1).findViewById(R.id.pay).performClick();
		IntentForResult started = started(detail);
		// Payment starts for result with request code 100. The pay screen has already finished
		// after setup, so its result code and intent are delivered to the detail by hand, as the
		// system would do.
		assertEquals(100, started.requestCode);
		if (answer != null) {
			// Without a queued answer, the detail reports a failed payment, as the first call in
			// the pay test expects.
			PayActivity.answerNext(answer);
		}
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		assertTrue(pay.isFinishing());
		shadowOf(detail).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
	}

	@Test
	public void unpaidOrderPaysOrCancels() throws Exception {
		login();
		unpaidOrder();
		MyOrderListActivity orders = myOrders();
		tab(orders, R.id.notpayorder, NoPayOrderAdapter.class);
		NoPayOrderActivity detail = open(orders, NoPayOrderActivity.class);
		ListView lines = (ListView) detail.findViewById(R.id.orderdetail);
		assertTrue(text(part(detail, 0), R.id.detaildead).startsWith("订单号：XP"));
		assertEquals("合计：¥22.50元", text(part(detail, 0), R.id.heji));
		assertEquals(2, rows(lines).getCount());
		assertEquals("名称:苹果", text(row(lines, 0), R.id.goodname));
		// Row 1 is the second cart line, ordered with a count of one.
		assertEquals("数量:1/斤", text(row(lines, 1), R.id.goodnum));

		pay(detail, null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		pay(detail, "user cancel");
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
		// A cancelled payment leaves the order unpaid on the server, with status "0".
		assertEquals("0", get("orderList.do?pageNo=1&ORDERSTATUE=0&USER_ID=" + ShopServer.SEED_USER_ID)
				.getJSONArray("Data").getJSONObject(0).getString("ORDERSTATUE"));
		pay(detail, "pay_successed");
		assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		// Result code 3 is what the list acts on by reloading, as the receiveResult step further
		// down shows.
		assertEquals(3, shadowOf(detail).getResultCode());

		NoPayOrderActivity again = open(orders, NoPayOrderActivity.class);
		part(again, -1).findViewById(R.id.cancelorder).performClick();
		waitUntil(again::isFinishing);
		assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(3, shadowOf(again).getResultCode());
		ListView list = (ListView) orders.findViewById(R.id.myorderlist);
		ListAdapter before = list.getAdapter();
		// Delivers the cancel result to the list by hand. The list reloads, and with the unpaid
		// order gone only the paid order remains, so the unpaid tab then shows the empty-list
		// adapter.
		shadowOf(orders).receiveResult(new Intent(orders, NoPayOrderActivity.class), 3, shadowOf(again).getResultIntent());
		waitUntil(() -> list.getAdapter() != before);
		assertEquals(1, list.getAdapter().getCount());
		tab(orders, R.id.notpayorder, NoOrderListAdapter.class);

		// Cancelling the same order a second time, from the already finished screen, ends in the
		// try-again-later toast.
		part(again, -1).findViewById(R.id.cancelorder).performClick();
		waitUntil(() -> "请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void paidOrderIsCommentedOnce() throws Exception {
		login();
		MyOrderListActivity orders = myOrders();
		PayOrderActivity detail = open(orders, PayOrderActivity.class);
		// 61.00 is the seeded paid order's total. The footer's shenqing button stays visible until
		// the order has a comment, and is gone after one, as checked below.
		assertEquals("合计：¥61.00元", text(part(detail, 0), R.id.heji));
		assertEquals(View.VISIBLE, part(detail, -1).findViewById(R.id.shenqing).getVisibility());
		part(detail, -1).findViewById(R.id.pl).performClick();
		Intent started = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommtOrder.class.getName(), started.getComponent().getClassName());
		CommtOrder comment = Robolectric.buildActivity(CommtOrder.class, started).setup().get();
		comment.findViewById(R.id.commentsubmit).performClick();
		assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.cmtwrite)).setText("很新鲜 & 好吃");
		comment.findViewById(R.id.commentsubmit).performClick();
		waitUntil(comment::isFinishing);
		assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());

		tab(orders, R.id.allorder, OrderListAdapter.class);
		PayOrderActivity commented = open(orders, PayOrderActivity.class);
		assertEquals(View.GONE, part(commented, -1).findViewById(R.id.shenqing).getVisibility());
		part(commented, -1).findViewById(R.id.pl).performClick();
		assertEquals("您已参与过评论！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(commented).getNextStartedActivity());

		// The comment is expected on both products of the paid order, 5 and 7. Each product's
		// first listed comment must carry the text and the seed user's display name.
		for (String product : new String[] { "5", "7" }) {
			List<TtibuneModel> list = CommentListJsonUtil.getJson(HttpUtils.http_url
					+ "/XPRO/appuser/commentListPro.do?pageNo=1&PRODUCTMANAGER_ID=" + product);
			assertEquals("很新鲜 & 好吃", list.get(0).getPm_msg());
			assertEquals("小明", list.get(0).getName());
		}
	}

	@Test
	public void recycledRowsShowTheirOwnOrderAndLine() throws Exception {
		login();
		unpaidOrder();
		unpaidOrder();
		MyOrderListActivity orders = myOrders();
		ListView list = (ListView) orders.findViewById(R.id.myorderlist);
		ListAdapter unpaid = tab(orders, R.id.notpayorder, NoPayOrderAdapter.class);
		String second = text(row(list, 1), R.id.ordernum);
		assertTrue(!second.equals(text(row(list, 0), R.id.ordernum)));
		assertEquals(second, text(unpaid.getView(1, row(list, 0), list), R.id.ordernum));
		ListView lines = (ListView) open(orders, NoPayOrderActivity.class).findViewById(R.id.orderdetail);
		assertEquals("名称:香蕉", text(rows(lines).getView(1, row(lines, 0), lines), R.id.goodname));
	}

	@Test
	public void unreachableServerClosesTheLoadingView() throws Exception {
		login();
		offline(() -> {
			MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
			ListView list = (ListView) orders.findViewById(R.id.myorderlist);
			// Offline, the list falls back to the empty-list adapter and the loading dialog is
			// dismissed. The paid tab does the same.
			waitUntil(() -> list.getAdapter() instanceof NoOrderListAdapter);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			tab(orders, R.id.payorder, NoOrderListAdapter.class);

			Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommtOrder.class)
					.putExtra("orderdetail", new OrderModel("00", "成功"));
			CommtOrder comment = Robolectric.buildActivity(CommtOrder.class, intent).setup().get();
			((EditText) comment.findViewById(R.id.cmtwrite)).setText("很新鲜");
			comment.findViewById(R.id.commentsubmit).performClick();
			waitUntil(() -> "发布失败!".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		});
	}
}
