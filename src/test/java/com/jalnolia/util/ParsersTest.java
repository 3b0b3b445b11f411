/*
 * Feeds JSON strings to the list parsers and checks which fields land in which model getters. Each
 * parser is also checked on an empty Data and on a refusal. The strings use single quotes and
 * unquoted keys, which org.json's parser accepts. The rules differ by parser. Cart and address
 * parsers return one marker item with result "0" for an empty Data, but goods and schools return
 * an empty list. A refusal yields one item carrying result or msg.
 */
package com.jalnolia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnolia.model.AddressModel;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.model.SchoolModel;

import java.util.List;

import org.junit.Test;

/** The parse rules the screens rest on: items, an empty Data, and a refusal. */
public class ParsersTest {

	@Test
	public void cartLines() throws Exception {
		// The getter names do not follow the keys. COUNTS feeds getCount, PRODUCTMANAGER_ID feeds
		// getId, GOODS_ID feeds getGoodid and ISQIANGGOU feeds getIsxl.
		List<GoodsModel> lines = CarListJsonUtil.parseJson("{result:'00',msg:'ok',Data:[{PRODUCTNAME:'苹果',"
				+ "PRICE:'6.00',USER_ID:'1',IMAGE:'a.png',GOODS_ID:'7',COUNTS:'3',PRODUCTMANAGER_ID:'2',DANWEI:'斤',"
				+ "PRODUCTTYPE:'5',ISQIANGGOU:'1',ISJIFEN:'0'}]}");
		assertEquals(1, lines.size());
		GoodsModel line = lines.get(0);
		assertEquals("3", line.getCount());
		assertEquals("苹果", line.getName());
		assertEquals("6.00", line.getPrice());
		assertEquals("7", line.getGoodid());
		assertEquals("2", line.getId());
		assertEquals("1", line.getIsxl());
		assertEquals("0", line.getIsjifen());
		assertEquals("00", line.getResult());

		List<GoodsModel> empty = CarListJsonUtil.parseJson("{result:'00',msg:'ok',Data:[]}");
		// An empty cart is not an empty list but a single item whose result is "0", not the
		// server's "00".
		assertEquals(1, empty.size());
		assertEquals("0", empty.get(0).getResult());

		List<GoodsModel> refused = CarListJsonUtil.parseJson("{result:'01',msg:'no'}");
		assertEquals(1, refused.size());
		assertEquals("01", refused.get(0).getResult());
	}

	@Test
	public void productPage() throws Exception {
		List<GoodsModel> goods = GoodsListJsonUtil.parseJson("{result:'00',msg:'ok',totalPage:'2',Data:[{DANWEI:'斤',"
				+ "PRODUCTNAME:'梨',PRODUCTMANAGER_ID:'4',PRODUCTCOUNT:'9',PRICE:'5.00',JIFEN:'0',PRODUCTTYPE:'4',"
				+ "IMAGE:'p.png',JIESAO:'甜'}]}");
		assertEquals(1, goods.size());
		GoodsModel good = goods.get(0);
		assertEquals("梨", good.getName());
		assertEquals("9", good.getCount());
		// totalPage sits beside Data yet is copied onto each item.
		assertEquals("2", good.getTotalPage());
		assertEquals("4", good.getId());
		assertEquals("甜", good.getJiesao());
		// Unlike the cart parser, an empty page gives an empty list.
		assertTrue(GoodsListJsonUtil.parseJson("{result:'00',msg:'ok',totalPage:'0',Data:[]}").isEmpty());
	}

	@Test
	public void addresses() throws Exception {
		List<AddressModel> list = AddressListJsonUtil.parseJson("{result:'00',msg:'ok',Data:[{ADDRMANAGER_ID:'9',"
				+ "RESPEOPLE:'张三',PHONE:'138',EARE:'南区',ADDRESS:'3栋',IFMOREN:'0'}]}");
		AddressModel address = list.get(0);
		assertEquals("张三", address.getName());
		assertEquals("138", address.getPhone());
		assertEquals("南区", address.getLocation());
		assertEquals("3栋", address.getDetailadres());
		assertEquals("0", address.getIsdefault());
		// ADDRMANAGER_ID is read into getOrderid and EARE into getLocation.
		assertEquals("9", address.getOrderid());

		assertEquals("0", AddressListJsonUtil.parseJson("{result:'00',msg:'ok',Data:[]}").get(0).getResult());
		List<AddressModel> refused = AddressListJsonUtil.parseJson("{result:'01',msg:'暂无地址'}");
		assertEquals(1, refused.size());
		// A refusal keeps the server's message, which screens can show as is.
		assertEquals("暂无地址", refused.get(0).getMsg());
	}

	@Test
	public void schools() throws Exception {
		List<SchoolModel> schools = SelectSchoolUtil.parseJson("{result:'00',msg:'ok',Data:[{NAME:'南区',ZD_ID:'s1'}]}");
		assertEquals("南区", schools.get(0).getName());
		assertEquals("s1", schools.get(0).getShid());
		assertEquals("00", schools.get(0).getResult());
		assertTrue(SelectSchoolUtil.parseJson("{result:'00',msg:'ok',Data:[]}").isEmpty());
		// With a refusal, the first item reports result "01" even though Data holds an entry.
		assertEquals("01", SelectSchoolUtil.parseJson("{result:'01',msg:'no',Data:[{NAME:'x',ZD_ID:'y'}]}").get(0).getResult());
	}
}
