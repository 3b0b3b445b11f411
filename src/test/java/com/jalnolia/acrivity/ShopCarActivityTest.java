/*
 * Robolectric tests of the cart screens and of placing an order from them. Cart lines and
 * addresses for the seed user are set up through call, a plain HTTP request to the test server.
 * checkout drives a loaded cart to PlaceOrderActivity, placeOrder builds that screen and waits for
 * its address, and submit places the order. The Before method reloads the price settings before
 * each test, because the checkout's minimum and the full-reduction texts depend on them.
 */
package com.jalnolia.acrivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvodex.cn.R;
import com.jalnolia.AppTestBase;
import com.jalnolia.adapter.XianLiangCarAdapter;
import com.jalnolia.login.AddadressActivity;
import com.jalnolia.main.MainActivity;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.model.OrderModel;
import com.jalnolia.util.CarListJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.OrderListJsonUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The cart screen and placing an order from it. */
public class ShopCarActivityTest extends AppTestBase {

	/**
	 * Sends a GET to the given action under /XPRO/appuser/ and asserts that the body contains
	 * "result":"00", using the body as the failure message. The body is returned for callers that
	 * need it.
	 */
	static String call(String action) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(HttpUtils.http_url + "/XPRO/appuser/" + action).openConnection();
		try (InputStream in = c.getInputStream()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(body, body.contains("\"result\":\"00\""));
			return body;
		}
	}

	/** The seed user's cart line, put in through the server. */
	public static void addLine(String product, int count) throws Exception {
		call("goods.do?USER_ID=" + ShopServer.SEED_USER_ID + "&PRODUCTMANAGER_ID=" + product + "&COUNTS=" + count);
	}

	public static void addAddress(String name, String isDefault) throws Exception {
		// Adds an address for the seed user with a fixed phone, area and detail. isDefault is sent
		// as IFMOREN.
		call("addAddr.do?USER_ID=" + ShopServer.SEED_USER_ID + "&RESPEOPLE=" + URLEncoder.encode(name, "UTF-8")
				+ "&PHONE=13900000000&EARE=" + URLEncoder.encode("吉林大学南岭校区", "UTF-8") + "&ADDRESS="
				+ URLEncoder.encode("5舍302", "UTF-8") + "&IFMOREN=" + isDefault);
	}

	@Before
	public void prices() {
		loadPrices();
	}

	/** The price settings, loaded by the home tab as the app starts. */
	public static void loadPrices() {
		// Zeroed so that the wait only ends once starting MainActivity has loaded the setting
		// again.
		HttpUtils.qisong = 0.00;
		Robolectric.setupActivity(MainActivity.class);
		waitUntil(() -> HttpUtils.qisong > 0);
	}

	/**
	 * Also used by CatalogueTest. It unwraps the HeaderViewListAdapter and gives null while no
	 * adapter is set.
	 */
	public static ListAdapter rows(ListView list) {
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** A freshly bound row, so that it shows the cart's current state. */
	static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	static void click(ListView list, int i, int id) {
		row(list, i).findViewById(id).performClick();
	}

	static boolean red(Activity screen) {
		// Checks whether the buy button's background is #CC0000. checkout expects it off while
		// only the banana is ticked, where the toast reports a total below 20.0, and on once the
		// apples are ticked.
		return ((ColorDrawable) screen.findViewById(R.id.tv_buy_ok).getBackground()).getColor() == Color.parseColor("#CC0000");
	}

	/**
	 * Drives a loaded cart of 苹果 x4, 香蕉 x1, 橙子 x1 (the cart tab or the cart screen) to the
	 * checkout of 3 苹果 and 1 香蕉, and returns the order page it opens.
	 */
	public static Intent checkout(Activity screen, ListView list) {
		assertEquals(3, rows(list).getCount());
		assertEquals("苹果", ((TextView) row(list, 0).findViewById(R.id.cainame)).getText().toString());
		// Deleting row 2, the orange, leaves 2 rows.
		click(list, 2, R.id.deleteAttachment);
		waitUntil(() -> rows(list).getCount() == 2);

		// The banana at 1 can't go lower, and the apples at 4 can't go higher; each tap raises its
		// toast.
		click(list, 1, R.id.pop_reduce);
		assertEquals("购买数量不能低于1件", ShadowToast.getTextOfLatestToast());
		click(list, 0, R.id.pop_add);
		assertEquals("只剩这么多了！", ShadowToast.getTextOfLatestToast());

		click(list, 1, R.id.selected);
		assertTrue(!red(screen));
		screen.findViewById(R.id.tv_buy_ok).performClick();
		assertEquals("总价小于20.0元不能配送！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		// The order of taps is: untick the banana, tick all (on), untick all, tick the banana
		// (off), then tick the apples (on).
		click(list, 1, R.id.selected);
		screen.findViewById(R.id.all_check_btn).performClick();
		assertTrue(red(screen));
		screen.findViewById(R.id.all_check_btn).performClick();
		click(list, 1, R.id.selected);
		assertTrue(!red(screen));
		click(list, 0, R.id.selected);
		assertTrue(red(screen));

		View apples = row(list, 0);
		// The apples go from 4 to 3, which gives listcount 3,1 and allprice 22.5 for the two
		// ticked lines.
		apples.findViewById(R.id.pop_reduce).performClick();
		assertEquals("3", ((TextView) apples.findViewById(R.id.itemnum)).getText().toString());
		// Unticking and ticking the edited line again keeps the 3 it shows.
		apples.findViewById(R.id.selected).performClick();
		apples.findViewById(R.id.selected).performClick();
		screen.findViewById(R.id.tv_buy_ok).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(PlaceOrderActivity.class.getName(), intent.getComponent().getClassName());
		GoodsModel a = (GoodsModel) rows(list).getItem(0), b = (GoodsModel) rows(list).getItem(1);
		assertEquals(a.getGoodid() + "," + b.getGoodid(), intent.getStringExtra("listid"));
		assertEquals("3,1", intent.getStringExtra("listcount"));
		assertEquals("22.5", intent.getStringExtra("allprice"));
		assertEquals(2, ((List<?>) intent.getSerializableExtra("selectGoods")).size());
		return intent;
	}

	static PlaceOrderActivity placeOrder(Intent intent) {
		PlaceOrderActivity place = Robolectric.buildActivity(PlaceOrderActivity.class, intent).setup().get();
		// addid stays empty until the order screen has loaded an address, so the wait ensures one
		// is shown.
		waitUntil(() -> !place.addid.equals(""));
		return place;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Submits the order page and returns the number of the order it made. */
	static String submit(PlaceOrderActivity place, String amount) throws Exception {
		// After the screen finishes, exactly one order must be unpaid (ORDERSTATUE 0). The toast
		// must name its number and the given amount.
		place.findViewById(R.id.buy_ok).performClick();
		waitUntil(place::isFinishing);
		List<OrderModel> unpaid = OrderListJsonUtil.getJson(HttpUtils.http_url
				+ "/XPRO/appuser/orderList.do?pageNo=1&ORDERSTATUE=0&USER_ID=" + ShopServer.SEED_USER_ID);
		assertEquals(1, unpaid.size());
		assertEquals("0", unpaid.get(0).getStatus());
		assertEquals("下单成功！订单号：" + unpaid.get(0).getOr_no() + "，金额：" + amount + "元", ShadowToast.getTextOfLatestToast());
		return unpaid.get(0).getOr_no();
	}

	@Test
	public void cartScreenChecksOutAndOrders() throws Exception {
		login();
		addAddress("张三", "0");
		addLine("1", 4);
		addLine("2", 1);
		addLine("3", 1);
		ShopCarActivity car = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
		ListView list = (ListView) car.findViewById(R.id.myorderlist);
		// The wait requires both rows and isadres 00, which the screen reports when the user has
		// an address. The test with no address waits for 01 instead.
		waitUntil(() -> rows(list) != null && car.isadres.equals("00"));
		PlaceOrderActivity place = placeOrder(checkout(car, list));

		ListView goods = (ListView) place.findViewById(R.id.goodlist);
		// The order page lists apples at 3, and 22.50 doesn't reach the 50.00 threshold, so no
		// reduction is applied.
		View first = goods.getAdapter().getView(0, null, goods);
		assertEquals("名称:  苹果", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("数量:  3/斤", ((TextView) first.findViewById(R.id.count)).getText().toString());
		assertEquals("张三  13900000000\n吉林大学南岭校区5舍302", text(place, R.id.showlocation));
		assertEquals("合计：¥22.50元", text(place, R.id.hejiprice));
		assertEquals("满50.00元减5.00元，未达到满减", text(place, R.id.youhui));
		submit(place, "22.50");
		assertTrue(car.isFinishing());
		// Once the order is placed, the cart screen has finished, and the first model from the
		// cart query carries result 01.
		assertEquals("01", CarListJsonUtil.getJson(HttpUtils.http_url + "/XPRO/appuser/goodsList.do?USER_ID="
				+ ShopServer.SEED_USER_ID).get(0).getResult());
	}

	@Test
	public void fullReductionAtItsThresholdWithAPickedAddress() throws Exception {
		login();
		addAddress("张三", "0");
		addAddress("李四", "1");
		// 5 apples and 4 oranges reach the 50.00 threshold, so the page shows 45.00 after 5.00
		// off.
		addLine("1", 5);
		addLine("3", 4);
		ShopCarActivity car = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
		ListView list = (ListView) car.findViewById(R.id.myorderlist);
		waitUntil(() -> rows(list) != null && car.isadres.equals("00"));
		car.findViewById(R.id.all_check_btn).performClick();
		car.findViewById(R.id.tv_buy_ok).performClick();
		PlaceOrderActivity place = placeOrder(shadowOf(car).getNextStartedActivity());
		assertEquals("合计：¥45.00元", text(place, R.id.hejiprice));
		assertEquals("满50.00元减5.00元，已优惠5.00元", text(place, R.id.youhui));

		place.findViewById(R.id.selectaddress).performClick();
		Intent pick = shadowOf(place).getNextStartedActivity();
		SelectAdresActivity select = Robolectric.buildActivity(SelectAdresActivity.class, pick).setup().get();
		ListView addresses = (ListView) select.findViewById(R.id.listaddress);
		waitUntil(() -> addresses.getAdapter() != null);
		// Position 2 is the second address after the header. Robolectric doesn't pass results
		// between separately built activities, so the result is delivered by hand.
		addresses.getAdapter().getView(2, null, addresses).performClick();
		shadowOf(place).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertTrue(text(place, R.id.showlocation).startsWith("李四"));
		submit(place, "45.00");
	}

	@Test
	public void checkoutWithoutAddressOpensAddAddress() throws Exception {
		login();
		addLine("6", 2);
		ShopCarActivity car = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
		ListView list = (ListView) car.findViewById(R.id.myorderlist);
		// With no saved address isadres is 01, so buying raises a toast and opens
		// AddadressActivity instead of the order page.
		waitUntil(() -> rows(list) != null && car.isadres.equals("01"));
		car.findViewById(R.id.all_check_btn).performClick();
		car.findViewById(R.id.tv_buy_ok).performClick();
		assertEquals("您还未添加地址，请先添加地址！", ShadowToast.getTextOfLatestToast());
		assertEquals(AddadressActivity.class.getName(), shadowOf(car).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deletingALine() throws Exception {
		login();
		addLine("1", 1);
		addLine("2", 1);
		ActivityController<ShopCarActivity> car = Robolectric.buildActivity(ShopCarActivity.class).setup();
		ListView list = (ListView) car.get().findViewById(R.id.myorderlist);
		waitUntil(() -> rows(list) != null);
		// The line leaves the list on the UI thread, once the server has removed it.
		click(list, 1, R.id.deleteAttachment);
		// The server call has posted but not run after 300 ms, so the count is still 2 until the
		// main looper runs the removal.
		CatalogueTest.untilPosted(300);
		assertEquals(2, rows(list).getCount());
		waitUntil(() -> rows(list).getCount() == 1);

		ListAdapter before = rows(list);
		offline(() -> {
			// Offline, resuming puts a new adapter in place of before. A delete then fails with a
			// toast and leaves the one line.
			car.pause().resume();
			waitUntil(() -> rows(list) != before);
			click(list, 0, R.id.deleteAttachment);
			waitUntil(() -> "删除失败！".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, rows(list).getCount());
		});
	}

	@Test
	public void cartsThatFailToLoadSaySo() throws Exception {
		login();
		offline(() -> {
			for (Class<? extends Activity> screen : List.of(ShopCarActivity.class, JiFenCarActivity.class,
					XianLiangCarActivity.class)) {
				Activity car = Robolectric.setupActivity(screen);
				if (screen != ShopCarActivity.class) {
					// Taps before the cart has come do nothing.
					car.findViewById(R.id.all_check_btn).performClick();
					car.findViewById(R.id.tv_buy_ok).performClick();
				}
				waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
				assertEquals("您还未购，请先购买！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
				// Cleared so that the next screen's wait needs its own dialog.
				ShadowAlertDialog.reset();
			}
		});
	}

	/** The cart list adapter of the adapter package over the seed user's lines of 苹果 x4 and 香蕉 x1. */
	@Test
	public void cartAdapterKeepsEditedCountsAndDeletesTheTappedLines() throws Exception {
		login();
		addLine("1", 4);
		addLine("2", 1);
		ShopCarActivity car = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
		List<GoodsModel> lines = CarListJsonUtil.getJson(HttpUtils.http_url + "/XPRO/appuser/goodsList.do?USER_ID="
				+ ShopServer.SEED_USER_ID);
		com.jalnolia.adapter.ShopCarAdapter adapter = new com.jalnolia.adapter.ShopCarAdapter(car, lines);
		ListView list = new ListView(car);
		View apples = adapter.getView(0, null, list), bananas = adapter.getView(1, null, list);
		// Reducing the apples from 4 to 3 and tapping select writes 3 into the shared GoodsModel.
		apples.findViewById(R.id.pop_reduce).performClick();
		apples.findViewById(R.id.selected).performClick();
		assertEquals(3, lines.get(0).getNum());

		offline(() -> {
			// A second adapter is built and tapped offline over the same lines. The delete fails,
			// the line stays and the dialog closes.
			new com.jalnolia.adapter.ShopCarAdapter(car, lines).getView(0, null, list).findViewById(R.id.deleteAttachment)
					.performClick();
		});
		waitUntil(() -> "删除失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		// Both rows were on screen before the first delete; the second removes its own line.
		apples.findViewById(R.id.deleteAttachment).performClick();
		waitUntil(() -> lines.size() == 1);
		bananas.findViewById(R.id.deleteAttachment).performClick();
		waitUntil(lines::isEmpty);
	}

	static Bitmap picture(View row) {
		// Reads the row's picture as its Bitmap, so that two rows can be compared by identity.
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.shopcarimg)).getDrawable()).getBitmap();
	}

	@Test
	public void limitedCartRowReusedForAnotherLineShowsThatLine() throws Exception {
		login();
		addLine("13", 1);
		addLine("14", 2);
		ListView list = (ListView) Robolectric.buildActivity(XianLiangCarActivity.class).setup().get()
				.findViewById(R.id.myorderlist);
		waitUntil(() -> list.getAdapter() != null);
		XianLiangCarAdapter lines = (XianLiangCarAdapter) list.getAdapter();
		View first = lines.getView(0, null, list), second = lines.getView(1, null, list);
		// Picasso hands its pictures on after a delay on its own looper, so the clock is moved on.
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return ((ImageView) first.findViewById(R.id.shopcarimg)).getDrawable() != null
					&& ((ImageView) second.findViewById(R.id.shopcarimg)).getDrawable() != null;
		});
		first.findViewById(R.id.selected).performClick();
		assertTrue(lines.getView(1, first, list) == first);
		assertEquals("芒果", ((TextView) first.findViewById(R.id.cainame)).getText().toString());
		assertTrue(lines.state.get(0) && !lines.state.get(1));
		assertTrue(picture(first) == picture(second));
	}
}
