/*
 * Drives MainActivity's home tab under Robolectric. Each test starts the activity, then uses
 * waitUntil until the asynchronous loads have filled the views or HttpUtils' static price fields.
 * It then moves the main looper's clock forward to step the carousel timer. Carousel state is read
 * through page, which finds a page by its layout position, and dot, which reports the drawable an
 * indicator was built from. The school test follows a pick on the selection screen back into the
 * home tab's label and the stored preferences.
 */
package com.jalnolia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvodex.cn.R;
import com.jalnolia.AppTestBase;
import com.jalnolia.acrivity.JiFenShopingActivity;
import com.jalnolia.acrivity.JinPinShopActivity;
import com.jalnolia.acrivity.LunBoDetailActivity;
import com.jalnolia.acrivity.ProductCenterActivity;
import com.jalnolia.acrivity.XianLiangActivity;
import com.jalnolia.login.AccountTest;
import com.jalnolia.model.SchoolModel;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home tab of MainActivity: carousel, prices, the four pictures and the school. */
public class HomeTabTest extends AppTestBase {

	/**
	 * Returns the resource id that the i-th indicator's background drawable was created from, read
	 * through its Robolectric shadow, so it can be compared with R.drawable.dot_normal or
	 * dot_focused.
	 */
	static int dot(LinearLayout dots, int i) {
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	/** The pager's page at position i (pages are laid out side by side). */
	static View page(ViewPager pager, int i) {
		// ViewPager's child order need not match page positions, so each child is matched by where
		// it was laid out instead.
		for (int c = 0; c < pager.getChildCount(); c++) {
			// Pages sit one pager width apart. With a width of 480, page 2 is the child whose left
			// edge is at 960.
			if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) {
				return pager.getChildAt(c);
			}
		}
		// Reached when no laid-out child starts at that offset, for example a position the pager
		// has not created.
		throw new AssertionError("no page " + i);
	}

	@Test
	public void carouselPricesAndPictures() {
		// These fields are static, so values left by an earlier test would satisfy the wait below
		// at once. Zero marks the prices as not yet loaded.
		HttpUtils.qisong = 0;
		HttpUtils.manmuch = "0";
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TextView title = (TextView) main.findViewById(R.id.article_title);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.custom_space);
		// The carousel title and the price settings arrive separately, so the test waits for both
		// before asserting either.
		waitUntil(() -> title.getText().length() > 0 && HttpUtils.qisong > 0);
		assertEquals("新鲜水果天天到", title.getText().toString());
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(20.0, HttpUtils.qisong, 0);
		assertEquals("1", HttpUtils.isyouhui);
		assertEquals("50.00", HttpUtils.manmuch);
		assertEquals("5.00", HttpUtils.jianprice);

		// Five seconds later the carousel has moved on to the second item, five more to the third, and
		// then back to the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// Six seconds is past the first tick at five seconds but short of the second at ten, so
		// exactly one step has happened.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("满50减5", title.getText().toString());
		assertEquals(R.drawable.dot_normal, dot(dots, 0));
		assertEquals(R.drawable.dot_focused, dot(dots, 1));
		// Each page opens its own item's detail.
		for (int i = 0; i < 3; i++) {
			page(pager, i).performClick();
			// getNextStartedActivity consumes the intent it returns, so each click is checked
			// against its own item, ad1 to ad3.
			assertEquals("ad" + (i + 1), shadowOf(main).getNextStartedActivity().getStringExtra("lbdetail"));
		}
		// The total is now sixteen seconds, with ticks at ten and fifteen. The pager moves to item
		// 2 and then wraps back to item 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(0, pager.getCurrentItem());
		assertEquals("新鲜水果天天到", title.getText().toString());
		assertEquals(R.drawable.dot_focused, dot(dots, 0));
		assertEquals(R.drawable.dot_normal, dot(dots, 2));

		// Page 1 is the "满50减5" item, and its started intent is used to build the detail screen,
		// which loads its text asynchronously.
		page(pager, 1).performClick();
		LunBoDetailActivity detail = Robolectric.buildActivity(LunBoDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		TextView text = (TextView) detail.findViewById(R.id.goodtext);
		waitUntil(() -> text.getText().length() > 0);
		assertEquals("单笔订单满50元立减5元，20元起送。", text.getText().toString());
		assertEquals("满50减5", ((TextView) detail.findViewById(R.id.titlezi)).getText().toString());
		assertEquals("2024-05-02 09:00:00", ((TextView) detail.findViewById(R.id.time)).getText().toString());

		// The two arrays are parallel: the picture at index i must open the screen at the same
		// index.
		int[] pictures = { R.id.cpzx, R.id.xlqg, R.id.jptj, R.id.jfsc };
		Class<?>[] screens = { ProductCenterActivity.class, XianLiangActivity.class, JinPinShopActivity.class,
				JiFenShopingActivity.class };
		for (int i = 0; i < 4; i++) {
			main.findViewById(pictures[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void carouselStopsWithTheScreen() {
		// A controller is kept so the test can drive the lifecycle down to destroy.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		TextView title = (TextView) main.get().findViewById(R.id.article_title);
		ViewPager pager = (ViewPager) main.get().findViewById(R.id.viewpager);
		waitUntil(() -> title.getText().length() > 0);
		main.pause().stop().destroy();
		// If the timer were still running, six seconds would move the pager to item 1, as in the
		// test above.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void choosingASchool() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		TextView school = (TextView) main.get().findViewById(R.id.selectunivisty);
		assertEquals("请选择学校", school.getText().toString());
		MySharedPreferences prefs = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
		// An id is already stored even though the label still asks for a choice.
		assertEquals("95c11ee8e2f544c78432184ec8da2dea", prefs.getUnivisityId());

		SelectUnivistyActivity select = AccountTest.open(main.get(), R.id.selectdaxue, SelectUnivistyActivity.class);
		// Pausing now means the resume below runs the home tab's resume path, which is when the
		// new label is expected to show.
		main.pause();
		ListView list = (ListView) select.findViewById(R.id.unilist);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(11, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("吉林大学南岭校区", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// A tap on a row both finishes the selection screen and stores that school.
		row.performClick();
		assertEquals(true, select.isFinishing());
		main.resume();
		assertEquals("吉林大学南岭校区", school.getText().toString());
		// The stored id becomes the chosen row's shid, not its name.
		assertEquals(((SchoolModel) list.getAdapter().getItem(2)).getShid(), prefs.getUnivisityId());
		// The label itself is clickable and opens the selection screen again.
		school.performClick();
		assertEquals(SelectUnivistyActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
