/*
 * Checks the forum tab of MainActivity and TabShopingFragment, both of which list posts from the
 * test server. shown flattens a list into one string so a whole list compares in one assertion:
 * the first post as title and summary, then the other titles, joined by '|'. forum switches the
 * TabHost to the tab tagged comment and returns its ViewPager. page finds the list on a given
 * pager page through HomeTabTest.page.
 */
package com.jalnolia.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garvodex.cn.R;
import com.jalnolia.AppTestBase;
import com.jalnolia.login.AccountTest;
import com.jalnolia.login.PersonaCenterActivity;
import com.jalnolia.loveandfind.PostMesgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The forum: the tab's three pages and their buttons, and TabShopingFragment's list. */
public class ForumTest extends AppTestBase {
	/**
	 * Titles of the server's posts in list order, used as the tail after a newly posted entry.
	 */
	static final String SEED_POSTS = "求推荐果汁|草莓很甜|拼单买西瓜";

	/** The titles and summaries a post list shows, once the server has answered. */
	static String shown(ListView list) {
		waitUntil(() -> list.getAdapter() != null);
		// Post lists have header or footer views, so the adapter is cast to the wrapper and its
		// wrapped adapter holds the posts.
		ListAdapter posts = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < posts.getCount(); i++) {
			View row = posts.getView(i, null, list);
			// With three posts the result reads title0:summary0|title1|title2, and only the first
			// row adds its summary.
			s.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(R.id.title)).getText());
			if (i == 0) {
				s.append(":").append(((TextView) row.findViewById(R.id.jianyao)).getText());
			}
		}
		return s.toString();
	}

	static ViewPager forum(MainActivity main) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("comment");
		return (ViewPager) main.findViewById(R.id.vPager);
	}

	/** The list on the pager's page i (pages are laid out side by side). */
	static ListView page(ViewPager pager, int i) {
		// The pager builds pages only after layout, so the wait is for at least one page to exist.
		waitUntil(() -> pager.getChildCount() > 0);
		return (ListView) HomeTabTest.page(pager, i).findViewById(R.id.findlist);
	}

	@Test
	public void threePagesListThePostsAndTheButtonsSwitchThem() {
		ViewPager pager = forum(Robolectric.setupActivity(MainActivity.class));
		String first = "求推荐果汁:哪款果汁最好喝？|草莓很甜|拼单买西瓜";
		assertEquals(first, shown(page(pager, 0)));
		assertEquals(first, shown(page(pager, 1)));

		// The switch buttons sit in the pager's parent layout, not inside the pages.
		View tab = (View) pager.getParent();
		tab.findViewById(R.id.bt_update_app).performClick();
		assertEquals(1, pager.getCurrentItem());
		// The pager builds page 2 only once page 1 is current, because it keeps only the current
		// item's neighbours, so the test waits for the third child.
		waitUntil(() -> pager.getChildCount() == 3);
		assertEquals(first, shown(page(pager, 2)));
		tab.findViewById(R.id.bt_upload_app).performClick();
		assertEquals(2, pager.getCurrentItem());
		tab.findViewById(R.id.bt_installed_app).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void aNewPostShowsUpInTheForum() {
		login();
		PersonaCenterActivity center = AccountTest.open(AccountTest.openMore().get(), R.id.login,
				PersonaCenterActivity.class);
		PostMesgActivity post = AccountTest.open(center, R.id.talklove, PostMesgActivity.class);
		((EditText) post.findViewById(R.id.fttitle)).setText("周末拼单");
		((EditText) post.findViewById(R.id.ftdetail)).setText("有人一起买橙子吗？");
		post.findViewById(R.id.imupsubmit).performClick();
		waitUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));

		ViewPager pager = forum(Robolectric.setupActivity(MainActivity.class));
		assertEquals("周末拼单:有人一起买橙子吗？|" + SEED_POSTS, shown(page(pager, 0)));
	}

	@Test
	public void shopingFragmentListsThePosts() {
		// Placed as a layout's <fragment> tag places it, while its activity is being created.
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
		Activity activity = controller.get();
		AttributeSet tag = Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.name, TabShopingFragment.class.getName())
				.addAttribute(android.R.attr.tag, "search").build();
		// Calling onCreateView with a fragment tag before setup creates the fragment while the
		// activity is still being built. setup then drives the activity, and the fragment with it,
		// through the rest of the lifecycle.
		activity.setContentView(activity.onCreateView(null, "fragment", activity, tag));
		controller.setup();
		assertEquals("求推荐果汁:哪款果汁最好喝？|草莓很甜|拼单买西瓜",
				shown((ListView) activity.findViewById(R.id.findlist)));
	}
}
