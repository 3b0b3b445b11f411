/*
 * Logs in and walks from MainActivity's more tab to the personal center and on to the post screen,
 * building each screen with AccountTest.open. It checks that a post needs both title and body. It
 * then queries the forum list directly to confirm that the new post comes back first.
 */
package com.jalnolia.loveandfind;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.garvodex.cn.R;
import com.jalnolia.AppTestBase;
import com.jalnolia.login.AccountTest;
import com.jalnolia.login.PersonaCenterActivity;
import com.jalnolia.util.Http_Address;
import com.jalnolia.util.TribuneJsonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Posting a message: more tab, personal center, post screen, then the forum list. */
public class PostMesgActivityTest extends AppTestBase {

	@Test
	public void postMessage() throws Exception {
		login();
		PersonaCenterActivity center = AccountTest.open(AccountTest.openMore().get(), R.id.login,
				PersonaCenterActivity.class);
		PostMesgActivity post = AccountTest.open(center, R.id.talklove, PostMesgActivity.class);

		((EditText) post.findViewById(R.id.fttitle)).setText("周末拼单");
		// With only a title, the toast appears at once, and no wait is needed.
		post.findViewById(R.id.imupsubmit).performClick();
		assertEquals("标题和内容不能为空!", ShadowToast.getTextOfLatestToast());

		((EditText) post.findViewById(R.id.ftdetail)).setText("有人一起买橙子吗？");
		post.findViewById(R.id.imupsubmit).performClick();
		waitUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));

		// Reads the forum list straight from the server; the new post must be its first entry, for
		// both title and body.
		String list = Http_Address.http_address + "/HouYiSheng/postMessage/GetPostMessage.json?&pmr_type=2&page_size=0&page_no=1&ch_id=1";
		assertEquals("周末拼单", TribuneJsonUtil.getJson(list).get(0).getPm_title());
		assertEquals("有人一起买橙子吗？", TribuneJsonUtil.getJson(list).get(0).getPm_msg());
	}
}
