package com.jalnolia.model;

import java.io.Serializable;

/**
 * Product or cart line as received, with every value kept as a String. It travels in Intents, so
 * it is Serializable. Each constructor fills the fields of one kind of response; num, state and
 * select are the cart screen's own state and start at 0 / false.
 */
public class GoodsModel implements Serializable {

	/** 商品数量(购物车为购买数量, 商品列表为库存) */
	private String count;
	/** 商品价格 */
	private String price;
	/** 商品单位 */
	private String unit;
	/** 用户ID */
	private String userid;
	/** 商品id */
	private String id;
	/** 购物车记录id(商品列表中与id相同) */
	private String goodid;
	/** 商品名称 */
	private String name;
	/** 商品类型 */
	private String type;
	/** 商品图片 */
	private String imgurl;
	/** 是否积分商品, "1"为是 */
	private String isjifen;
	/** 是否限量抢购商品, "1"为是 */
	private String isxl;
	/** 兑换所需积分 */
	private String jifen;
	/** 商品介绍 */
	private String jiesao;
	/** 总页数 */
	private String totalPage;
	/** 处理结果标识 */
	private String result;
	/** 处理结果信息 */
	private String msg;

	/** 选择的数量 */
	private int num;
	/** 数量是否被加减过 */
	private int state;
	/** 是否被勾选 */
	private boolean select;

	/**
	 * Result flag and message only; an empty list gives result "0".
	 */
	public GoodsModel(String result, String msg) {
		// Only result and msg are set; every other String stays null, num and state 0, select
		// false.
		super();
		this.result = result;
		this.msg = msg;
	}

	/**
	 * Cart line: count first, name seventh, as CarListJsonUtil passes them.
	 */
	public GoodsModel(String count, String price, String unit, String userid,
			String id, String goodid, String name, String type, String imgurl,
			String isjifen, String isxl, String result, String msg) {
		// All thirteen parameters are Strings, so a swap still compiles; the order must match
		// CarListJsonUtil. jifen, jiesao and totalPage stay null.
		super();
		this.count = count;
		this.price = price;
		this.unit = unit;
		this.userid = userid;
		this.id = id;
		this.goodid = goodid;
		this.name = name;
		this.type = type;
		this.imgurl = imgurl;
		this.isjifen = isjifen;
		this.isxl = isxl;
		this.result = result;
		this.msg = msg;
	}

	/**
	 * Product list entry with the page count, as GoodsListJsonUtil passes them.
	 */
	public GoodsModel(String result, String totalPage, String count,
			String price, String type, String unit, String id, String name,
			String imgurl, String jifen, String goodid, String jiesao) {
		// Here result comes first, and msg, userid, isjifen and isxl stay null. The overloads
		// differ only in count: 2, 13 or 12 Strings.
		super();
		this.result = result;
		this.totalPage = totalPage;
		this.count = count;
		this.price = price;
		this.type = type;
		this.unit = unit;
		this.id = id;
		this.name = name;
		this.imgurl = imgurl;
		this.jifen = jifen;
		this.goodid = goodid;
		this.jiesao = jiesao;
	}

	public String getCount() {
		return count;
	}

	public String getPrice() {
		return price;
	}

	public String getUnit() {
		return unit;
	}

	public String getId() {
		return id;
	}

	public String getGoodid() {
		return goodid;
	}

	public String getName() {
		return name;
	}

	public String getImgurl() {
		return imgurl;
	}

	/**
	 * Compare with "1" as a string; null on product list entries, which never set it.
	 */
	public String getIsjifen() {
		return isjifen;
	}

	public String getIsxl() {
		return isxl;
	}

	/**
	 * Null on cart lines; only the product list constructor sets it.
	 */
	public String getJifen() {
		return jifen;
	}

	public String getJiesao() {
		return jiesao;
	}

	/**
	 * Null on cart lines and on result-only models.
	 */
	public String getTotalPage() {
		return totalPage;
	}

	public String getResult() {
		return result;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
