/*
 * Checks the remaining parsers the same way as the list parsers: field mapping, refusals, and
 * which missing keys throw JSONException. Unlike the list parsers, UserDataUtil,
 * ChangeInformationJsonUtil and TibuneDetailJsonUtil return a single model. GoodDetailUtil reads
 * its fields from the top level rather than from Data. assertThrows passes only on JSONException,
 * so a missing key that is skipped silently or raises any other exception fails the test.
 */
package com.jalnolia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalnolia.model.TtibuneModel;
import com.jalnolia.model.UserModel;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;

/** The parse rules of the util classes that no screen calls yet. */
public class SpareParsersTest {

	@Test
	public void userData() throws Exception {
		// Data is a string holding the profile's JSON.
		UserModel user = UserDataUtil.parseJson("{result:'00',msg:'ok',Data:\"{NAME:'小明',BZ:'300',"
				+ "RIGHTS:'u.png',PHONE:'138',USERNAME:'13800000001'}\"}");
		// Keys map under other names. BZ feeds getJifen, RIGHTS feeds getImgurl, PHONE feeds
		// getTellnumber and USERNAME feeds getNick.
		assertEquals("00", user.getResult());
		assertEquals("小明", user.getName());
		assertEquals("300", user.getJifen());
		assertEquals("u.png", user.getImgurl());
		assertEquals("138", user.getTellnumber());
		assertEquals("13800000001", user.getNick());

		UserModel refused = UserDataUtil.parseJson("{result:'01',msg:'无此用户'}");
		assertEquals("01", refused.getResult());
		assertEquals("无此用户", refused.getMsg());
		// A refusal fills only result and msg and leaves the profile fields null.
		assertNull(refused.getName());

		// A profile missing any of its expected keys throws rather than leaving fields empty.
		assertThrows(() -> UserDataUtil.parseJson("{result:'00',msg:'ok',Data:\"{NAME:'小明'}\"}"));
	}

	@Test
	public void changeAndRegistReplies() throws Exception {
		UserModel changed = ChangeInformationJsonUtil.parseJson("{result:'01',msg:'修改失败'}");
		assertEquals("01", changed.getResult());
		assertEquals("修改失败", changed.getMsg());

		// msg is required even on success, while result alone throws.
		RegistJsonUtil.parseJson("{result:'00',msg:'ok'}");
		assertThrows(() -> RegistJsonUtil.parseJson("{result:'00'}"));
	}

	@Test
	public void goodDetail() throws Exception {
		// The detail fields sit beside result, not under Data. JIESAO feeds getPm_msg and IMAGE
		// feeds getPm_pic_name.
		List<TtibuneModel> detail = GoodDetailUtil.parseJson("{result:'00',msg:'ok',JIESAO:'甜',PRODUCTNAME:'梨',"
				+ "IMAGE:'p.png'}");
		assertEquals(1, detail.size());
		assertEquals("甜", detail.get(0).getPm_msg());
		assertEquals("梨", detail.get(0).getName());
		assertEquals("p.png", detail.get(0).getPm_pic_name());
		assertEquals("00", detail.get(0).getResult());

		List<TtibuneModel> refused = GoodDetailUtil.parseJson("{result:'01',msg:'已下架'}");
		assertEquals(1, refused.size());
		assertEquals("01", refused.get(0).getResult());
		assertEquals("已下架", refused.get(0).getMsg());
	}

	@Test
	public void homeCarousel() throws Exception {
		List<TtibuneModel> ads = ShouyeJsonUtil.parseJson("{result:'00',msg:'ok',Data:[{PATH:'a.png',TITLE:'果园'},"
				+ "{PATH:'b.png',TITLE:'饮品'}]}");
		assertEquals(2, ads.size());
		assertEquals("饮品", ads.get(1).getPm_title());
		assertEquals("b.png", ads.get(1).getPm_pic_name());

		List<TtibuneModel> empty = ShouyeJsonUtil.parseJson("{result:'00',msg:'ok',Data:[]}");
		assertEquals(1, empty.size());
		// An empty Data gives one marker item with result "0", as the cart parser does.
		assertEquals("0", empty.get(0).getResult());

		// A refusal yields an item with result "01" even though Data holds an entry.
		assertEquals("01", ShouyeJsonUtil.parseJson("{result:'01',msg:'no',Data:[{PATH:'a',TITLE:'b'}]}").get(0).getResult());
	}

	@Test
	public void postDetail() throws Exception {
		// Success is code "1"; only the first of data is read, and data2 holds the pictures.
		TtibuneModel post = TibuneDetailJsonUtil.parseJson("{code:'1',msg:'ok',data:[{pm_id:'5',pm_title:'拼车',"
				+ "pm_msg:'明早去车站',user_pic_name:'u.png',regist_time:'2024-05-01',pmr_type:'校园',ch_id:'2',"
				+ "'COUNT(*)':'3',user_tiny_name:'小明'},{pm_id:'6'}],data2:[{pic_name:'1.png'},{pic_name:'2.png'}]}");
		assertEquals("1", post.getResult());
		assertEquals("5", post.getPm_id());
		assertEquals("拼车", post.getPm_title());
		assertEquals("明早去车站", post.getPm_msg());
		// The key 'COUNT(*)' feeds getComnum, pmr_type feeds getType and user_tiny_name feeds
		// getName.
		assertEquals("3", post.getComnum());
		assertEquals("校园", post.getType());
		assertEquals("小明", post.getName());
		assertEquals(2, post.getListdata().size());
		assertEquals("2.png", post.getListdata().get(1).getPm_pic_name());

		TtibuneModel refused = TibuneDetailJsonUtil.parseJson("{code:'00',msg:'帖子不存在'}");
		assertEquals("00", refused.getResult());
		// Any code other than "1" leaves the post fields unread.
		assertNull(refused.getPm_id());

		// Success with an empty data array throws, since there is no first entry to read.
		assertThrows(() -> TibuneDetailJsonUtil.parseJson("{code:'1',msg:'ok',data:[],data2:[]}"));
	}

	/**
	 * Unlike Runnable, this interface lets the lambda throw the parsers' checked exceptions.
	 */
	private interface Parse {
		void run() throws Exception;
	}

	/**
	 * Returns only on JSONException. Any other exception propagates out of the test, and no
	 * exception at all raises an AssertionError.
	 */
	private static void assertThrows(Parse parse) throws Exception {
		try {
			parse.run();
		} catch (JSONException e) {
			return;
		}
		throw new AssertionError("parsed without a required key");
	}
}
