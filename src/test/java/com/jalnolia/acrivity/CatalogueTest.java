/*
 * Robolectric tests that open the catalogue screens from the home tab's pictures and check what
 * they list, how they refresh and page, what their buttons do and how they behave when the server
 * can't be reached. Most tests start with fromHome, then wait with list until the first page is
 * bound, and read rows through freshly bound views so each view shows the item's current state.
 * Server data, the toast shadow and the static ShuiGuoActivity.page are shared across tests.
 * login, offline and waitUntil come from AppTestBase, and rows comes from ShopCarActivityTest.
 */
package com.jalnolia.acrivity;

import static com.jalnolia.acrivity.ShopCarActivityTest.rows;
import static com.jalnolia.util.SharedViewsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvodex.cn.R;
import com.jalnolia.AppTestBase;
import com.jalnolia.adapter.JiFenAdapter;
import com.jalnolia.adapter.JingPinAdapter;
import com.jalnolia.adapter.XianLiangAdapter;
import com.jalnolia.login.AccountTest;
import com.jalnolia.login.Main_Login_Activity;
import com.jalnolia.loveandfind.TibuneDetailActivity;
import com.jalnolia.main.MainActivity;
import com.jalnolia.main.TabTalkFragmentTest;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.util.CarListJsonUtil;
import com.jalnolia.util.CustomListView;
import com.jalnolia.util.HttpUtils;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The catalogue screens, opened from the home tab's pictures. */
public class CatalogueTest extends AppTestBase {

	/**
	 * Starts a fresh MainActivity and passes it to AccountTest.open with the picture id, which
	 * returns the screen of the given class that the tap opens.
	 */
	static <T extends Activity> T fromHome(int picture, Class<T> screen) {
		return AccountTest.open(Robolectric.setupActivity(MainActivity.class), picture, screen);
	}

	static CustomListView list(Activity screen, int id) {
		CustomListView list = (CustomListView) screen.findViewById(id);
		// rows unwraps the HeaderViewListAdapter and is null until an adapter is set. Waiting on
		// it means the first page has been bound, and the pull header and footer are not counted.
		waitUntil(() -> rows(list) != null);
		return list;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int i) {
		// A null convertView makes the adapter inflate and bind a new view, so the row reflects
		// the item's current fields rather than a stale view.
		return rows(list).getView(i, null, list);
	}

	/** Pulls the list down, then loads pages by tapping the footer until the end. */
	static void pullAndPage(CustomListView list, int first, int all) {
		// Kept so that the wait below can tell that the refresh has put a new adapter in place of
		// this one.
		ListAdapter before = rows(list);
		// A drag from y 10 down to 400 pulls the list far enough to trigger a refresh on release.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		// Position 0 of the full, unwrapped adapter is the pull header, whose tips text reports
		// the refresh state.
		TextView tips = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.head_tipsTextView);
		assertEquals("正在刷新…", tips.getText().toString());
		// Both conditions are needed: a new adapter shows the data came back, and the reset tips
		// text shows the header has closed.
		waitUntil(() -> rows(list) != before && tips.getText().toString().equals("下拉刷新"));
		assertEquals(first, rows(list).getCount());
		// A second page is loaded only when one is expected. For the fruit kind, first is 5 and
		// all is 7, so one footer tap must bring the count to 7.
		if (all > first) {
			footer(list).performClick();
			waitUntil(() -> rows(list).getCount() == all);
		}
		// Cleared so that the wait below can only be met by a toast from the next tap, not by an
		// earlier one.
		ShadowToast.reset();
		// With every page loaded, this tap must only raise the end-of-data toast and leave the
		// count at all.
		footer(list).performClick();
		waitUntil(() -> "已加载全部数据!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(all, rows(list).getCount());
	}

	static View footer(ListView list) {
		// The footer is the last position of the full adapter, after the header and all the
		// wrapped rows.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void productCentreAndItsThreeKinds() {
		// Both delivery-minimum labels read 20.00 once the price settings have loaded. The wait on
		// sgprice covers the load, so snprice is read straight away.
		ProductCenterActivity centre = fromHome(R.id.cpzx, ProductCenterActivity.class);
		TextView price = (TextView) centre.findViewById(R.id.sgprice);
		waitUntil(() -> price.getText().length() > 0);
		assertEquals("20.00元起送", price.getText().toString());
		assertEquals("20.00元起送", ((TextView) centre.findViewById(R.id.snprice)).getText().toString());
		int[] kinds = { R.id.shuiguo, R.id.shucai, R.id.xiaoshipin };
		String[][] expect = { { "新鲜水果", "苹果" }, { "鲜榨果汁", "鲜榨橙汁" }, { "鲜奶酸奶", "鲜牛奶" } };
		int[] sizes = { 5, 2, 3 };
		for (int i = 0; i < 3; i++) {
			// Each kind is opened from the same centre. The expected title, first product and page
			// size are taken from the arrays at index i.
			ShuiGuoActivity kind = AccountTest.open(centre, kinds[i], ShuiGuoActivity.class);
			CustomListView list = list(kind, R.id.jingpin);
			assertEquals(expect[i][0], ((TextView) kind.findViewById(R.id.titlebar_text)).getText().toString());
			assertEquals(expect[i][1], text(row(list, 0), R.id.goodname));
			assertEquals(sizes[i], rows(list).getCount());
			if (i == 0) {
				assertEquals("6.00元/斤", text(row(list, 0), R.id.price));
				// Only the fruit kind has a second page: 5 rows, then 7, with the strawberry at
				// index 6.
				pullAndPage(list, 5, 7);
				assertEquals("草莓", text(row(list, 6), R.id.goodname));
			}
		}
	}

	@Test
	public void otherCategoriesRefreshAndEnd() {
		// Passing first equal to all means a single page, so the footer tap only checks the
		// end-of-data toast.
		pullAndPage(list(fromHome(R.id.jptj, JinPinShopActivity.class), R.id.jingpin), 2, 2);
		CustomListView limited = list(fromHome(R.id.xlqg, XianLiangActivity.class), R.id.xianliang);
		assertEquals("剩下:5个", text(row(limited, 0), R.id.sheng));
		pullAndPage(limited, 2, 2);
		CustomListView points = list(fromHome(R.id.jfsc, JiFenShopingActivity.class), R.id.jifenlist);
		assertEquals("200积分", text(row(points, 1), R.id.jifen));
		pullAndPage(points, 3, 3);
	}

	@Test
	public void addingToTheCart() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.jptj).performClick();
		ActivityController<JinPinShopActivity> screen = Robolectric.buildActivity(JinPinShopActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		CustomListView list = list(screen.get(), R.id.jingpin);
		// Before login, both the row's cart button and the title bar's right button lead to the
		// login screen.
		row(list, 0).findViewById(R.id.gwc).performClick();
		assertEquals(Main_Login_Activity.class.getName(),
				shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
		screen.get().findViewById(R.id.tex_Right).performClick();
		assertEquals(Main_Login_Activity.class.getName(),
				shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());

		login();
		screen.pause().resume();
		View basket = row(list, 0);
		// The count starts at 1. Reducing at 1 only raises the toast, then +1, +1, −1 gives 2,
		// which the same bound view shows.
		basket.findViewById(R.id.pop_reduce).performClick();
		assertEquals("购买数量不能低于1件", ShadowToast.getTextOfLatestToast());
		basket.findViewById(R.id.pop_add).performClick();
		basket.findViewById(R.id.pop_add).performClick();
		basket.findViewById(R.id.pop_reduce).performClick();
		assertEquals("2", text(basket, R.id.itemnum));
		basket.findViewById(R.id.gwc).performClick();
		waitUntil(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(ShopCarActivity.class.getName(), AccountTest.open(screen.get(), R.id.tex_Right,
				ShopCarActivity.class).getClass().getName());
		// The line, with that count, is in the cart tab.
		ListView lines = (ListView) TabTalkFragmentTest.openCart().get().findViewById(R.id.GroupList);
		waitUntil(() -> rows(lines) != null);
		assertEquals(1, rows(lines).getCount());
		assertEquals("精品果篮", text(row(lines, 0), R.id.cainame));
		assertEquals("2", text(row(lines, 0), R.id.itemnum));
	}

	@Test
	public void pointsLastUntilSpent() {
		login();
		CustomListView list = list(fromHome(R.id.jfsc, JiFenShopingActivity.class), R.id.jifenlist);
		View umbrella = row(list, 1);
		// Row 1 is the 200-point item. In this dialog the positive button cancels and the negative
		// button confirms, as the trailing labels note.
		umbrella.findViewById(R.id.jfdh).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定使用200积分兑换该物品？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消
		// Running the main looper lets the dismissal finish before isShowing is checked. A cancel
		// must leave no toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!confirm.isShowing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		umbrella.findViewById(R.id.jfdh).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		// The seed user's points cover one 200-point exchange, so the first confirm succeeds and
		// the second reports too few points.
		waitUntil(() -> "兑换成功！".equals(ShadowToast.getTextOfLatestToast()));
		umbrella.findViewById(R.id.jfdh).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> "兑换失败,积分不足！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void productDetailWithItsComments() throws Exception {
		// A comment is placed through the server first. The grapes detail (row 4) then lists
		// exactly that one comment, while the apples detail lists none.
		ShopCarActivityTest.call("comment.do?USER_ID=10001&ORDERS_ID=1&CONTENT=" + URLEncoder.encode("葡萄很甜", "UTF-8"));
		ProductCenterActivity centre = fromHome(R.id.cpzx, ProductCenterActivity.class);
		ShuiGuoActivity fruit = AccountTest.open(centre, R.id.shuiguo, ShuiGuoActivity.class);
		CustomListView list = list(fruit, R.id.jingpin);

		row(list, 4).findViewById(R.id.img).performClick();
		TibuneDetailActivity grapes = Robolectric.buildActivity(TibuneDetailActivity.class,
				shadowOf(fruit).getNextStartedActivity()).setup().get();
		assertEquals("葡萄，新鲜直供，12.00元/斤。", ((TextView) grapes.findViewById(R.id.goodtext)).getText().toString());
		ListView comments = (ListView) grapes.findViewById(R.id.pllist);
		waitUntil(() -> comments.getAdapter() != null);
		assertEquals(1, comments.getAdapter().getCount());
		View comment = comments.getAdapter().getView(0, null, comments);
		assertEquals("小明", text(comment, R.id.name));
		assertEquals("葡萄很甜", text(comment, R.id.pl));
		assertTrue(text(comment, R.id.time).length() > 0);

		row(list, 0).findViewById(R.id.img).performClick();
		TibuneDetailActivity apples = Robolectric.buildActivity(TibuneDetailActivity.class,
				shadowOf(fruit).getNextStartedActivity()).setup().get();
		// With no comments, the detail screen raises a toast and never sets an adapter on pllist.
		waitUntil(() -> "暂无相关评论！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("苹果，新鲜直供，6.00元/斤。", ((TextView) apples.findViewById(R.id.goodtext)).getText().toString());
		assertEquals(null, ((ListView) apples.findViewById(R.id.pllist)).getAdapter());
	}

	/** Waits at least the given time, and until a worker has posted to the main looper, without running it. */
	static void untilPosted(long after) throws InterruptedException {
		long start = System.currentTimeMillis();
		// The loop keeps going while the main looper has nothing pending or the minimum wait
		// hasn't passed. It returns once both hold and fails after 15 s. The posted task is left
		// queued, so callers can check state before it runs.
		while (shadowOf(Looper.getMainLooper()).isIdle() || System.currentTimeMillis() - start < after) {
			assertTrue("timed out waiting for the app", System.currentTimeMillis() - start < 15000);
			Thread.sleep(20);
		}
	}

	@Test
	public void aLoadedPageJoinsTheListOnTheUiThread() throws Exception {
		ShuiGuoActivity.page = 1; // left by earlier tests' screens, which are never destroyed
		// The screen is built with the fruittype extra directly, so it doesn't depend on the
		// product centre's tap.
		ShuiGuoActivity fruit = Robolectric.buildActivity(ShuiGuoActivity.class,
				new Intent().putExtra("fruittype", "1")).setup().get();
		CustomListView list = list(fruit, R.id.jingpin);
		footer(list).performClick();
		// The worker has posted its result by now, but the count is still 5. This shows the second
		// page joins the list only when the main looper runs that task, which then brings the
		// count to 7.
		untilPosted(2000);
		assertEquals(5, rows(list).getCount());
		waitUntil(() -> rows(list).getCount() == 7);
		// A row of the loaded page starts at one, as the first page's rows do, and adds one.
		login();
		// Index 5 is the first row of the second page. The server's cart then holds one line with
		// count 1.
		View sixth = row(list, 5);
		assertEquals("1", text(sixth, R.id.itemnum));
		sixth.findViewById(R.id.gwc).performClick();
		waitUntil(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", CarListJsonUtil.getJson(HttpUtils.http_url + "/XPRO/appuser/goodsList.do?USER_ID="
				+ ShopServer.SEED_USER_ID).get(0).getCount());
	}

	@Test
	public void aFailedLoadThenAFailedRefresh() throws Exception {
		offline(() -> {
			// Each screen's first load fails offline, and pullFails then checks that a refresh
			// fails too.
			pullFails(Robolectric.buildActivity(ShuiGuoActivity.class, new Intent().putExtra("fruittype", "1")).setup().get(),
					R.id.jingpin);
			pullFails(Robolectric.setupActivity(JinPinShopActivity.class), R.id.jingpin);
			pullFails(Robolectric.setupActivity(XianLiangActivity.class), R.id.xianliang);
			pullFails(Robolectric.setupActivity(JiFenShopingActivity.class), R.id.jifenlist);
		});
	}

	static void pullFails(Activity screen, int id) throws Exception {
		CustomListView list = (CustomListView) screen.findViewById(id);
		// Waits for the latest dialog, left by the failed first load, to close before pulling.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		// Waits for the refresh worker to post, runs the posted task, and then expects that no
		// adapter was ever set.
		untilPosted(2000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, list.getAdapter());
	}

	@Test
	public void chosenQuantitiesStayAndReachTheCart() throws Exception {
		login();
		CustomListView picks = list(fromHome(R.id.jptj, JinPinShopActivity.class), R.id.jingpin);
		// The +1 is read back from a newly bound row, so the count of 2 is held on the item, not
		// only on the tapped view.
		row(picks, 0).findViewById(R.id.pop_add).performClick();
		assertEquals("2", text(row(picks, 0), R.id.itemnum));
		CustomListView limited = list(fromHome(R.id.xlqg, XianLiangActivity.class), R.id.xianliang);
		row(limited, 0).findViewById(R.id.pop_add).performClick();
		View line = row(limited, 0);
		assertEquals("2", text(line, R.id.itemnum));
		// The limited row's detail button adds it to the cart. The server's first cart line then
		// has the chosen count of 2.
		line.findViewById(R.id.detail).performClick();
		waitUntil(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", CarListJsonUtil.getJson(HttpUtils.http_url + "/XPRO/appuser/goodsList.do?USER_ID="
				+ ShopServer.SEED_USER_ID).get(0).getCount());
	}

	@Test
	public void failedRequestsCloseTheLoadingView() throws Exception {
		login();
		JinPinShopActivity picks = fromHome(R.id.jptj, JinPinShopActivity.class);
		XianLiangActivity limited = fromHome(R.id.xlqg, XianLiangActivity.class);
		JiFenShopingActivity points = fromHome(R.id.jfsc, JiFenShopingActivity.class);
		// Each adapter gets one item taken from the loaded screens. For the points screen this is
		// item 1, the 200-point item.
		List<GoodsModel> pick = Arrays.asList((GoodsModel) rows(list(picks, R.id.jingpin)).getItem(0));
		List<GoodsModel> lim = Arrays.asList((GoodsModel) rows(list(limited, R.id.xianliang)).getItem(0));
		List<GoodsModel> umbrella = Arrays.asList((GoodsModel) rows(list(points, R.id.jifenlist)).getItem(1));
		ListAdapter[] offline = new ListAdapter[3];
		// The adapters are built inside offline, and the taps after it must end in each screen's
		// failure toast.
		offline(() -> {
			offline[0] = new JingPinAdapter(picks, pick);
			offline[1] = new XianLiangAdapter(limited, lim);
			offline[2] = new JiFenAdapter(points, umbrella);
		});
		int[] buttons = { R.id.gwc, R.id.detail, R.id.jfdh };
		String[] failed = { "添加失败！", "添加失败！", "兑换失败,积分不足！" };
		for (int i = 0; i < 3; i++) {
			ShadowToast.reset();
			// Position 0 is that single item, bound with no parent.
			offline[i].getView(0, null, null).findViewById(buttons[i]).performClick();
			if (i == 2) {
				ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
			}
			String text = failed[i];
			waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
			// After each failure, the latest dialog must no longer be showing.
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		}
	}
}
