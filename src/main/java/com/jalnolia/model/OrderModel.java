/*
 * Serializable holder for order data kept as strings, covering an order's header, item details,
 * paging values and a result code with message. Each constructor fills a different subset of
 * fields and leaves the rest null, so which getters return values depends on which constructor
 * built the object; setters can fill or replace any field afterwards. The constructors differ only
 * by argument count and all take Strings, so passing arguments in the wrong order still compiles.
 */
package com.jalnolia.model;

import java.io.Serializable;

public class OrderModel implements Serializable {
	
	/**订单显示状态*/
	public int state;

	/**
	 * state is public and no constructor sets it, so it starts at 0 and changes through setState
	 * or direct access.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public OrderModel() {
		super();
	}

	/**
	 * The only constructor that sets allpage, nowpage, pagenum and iscomnt, together with the
	 * order list fields.
	 */
	public OrderModel(String or_no, String amount, String status,
			String start_time, String or_id, String allpage, String nowpage,
			String pagenum, String imgurl, String iscomnt, String resule,
			String mesg) {
		super();
		this.or_no = or_no;
		this.amount = amount;
		this.status = status;
		this.start_time = start_time;
		this.or_id = or_id;
		this.allpage = allpage;
		this.nowpage = nowpage;
		this.pagenum = pagenum;
		this.imgurl = imgurl;
		this.iscomnt = iscomnt;
		this.resule = resule;
		this.mesg = mesg;
	}

	/**
	 * Fills order number, amount and start time plus one item's count, price, unit and name; mesg
	 * stays null.
	 */
	public OrderModel(String or_no, String amount, String start_time,
			String count, String price, String unit, String name, String resule) {
		super();
		this.or_no = or_no;
		this.amount = amount;
		this.start_time = start_time;
		this.count = count;
		this.price = price;
		this.unit = unit;
		this.name = name;
		this.resule = resule;
	}

	/**
	 * Fills item details including sum_price; the only constructor that sets id.
	 */
	public OrderModel(String count, String price, String sum_price,
			String unit, String id, String name, String resule, String mesg,
			String imgurl) {
		super();
		this.count = count;
		this.price = price;
		this.sum_price = sum_price;
		this.unit = unit;
		this.id = id;
		this.name = name;
		this.resule = resule;
		this.mesg = mesg;
		this.imgurl = imgurl;
	}

	/**
	 * Fills item details with amount and sum_price; the only constructor that sets alipayurl.
	 */
	public OrderModel(String count, String price, String unit, String name,
			String imgurl, String resule, String mesg, String amount,
			String alipayurl, String sum_price) {
		super();
		this.count = count;
		this.price = price;
		this.unit = unit;
		this.name = name;
		this.imgurl = imgurl;
		this.resule = resule;
		this.mesg = mesg;
		this.amount = amount;
		this.alipayurl = alipayurl;
		this.sum_price = sum_price;
	}

	/**
	 * Result-only form: resule and mesg are set and every other field stays null.
	 */
	public OrderModel(String resule, String mesg) {
		super();
		this.resule = resule;
		this.mesg = mesg;
	}

	/**
	 * Fills the full order header; the only constructor that sets pt_cnt, receipt_time, address,
	 * tel, or_type, or_source and submit_time.
	 */
	public OrderModel(String pt_cnt, String or_no, String amount,
			String receipt_time, String status, String address, String tel,
			String start_time, String or_type, String or_source,
			String submit_time, String or_id, String imgurl, String resule,
			String mesg) {
		super();
		this.pt_cnt = pt_cnt;
		this.or_no = or_no;
		this.amount = amount;
		this.receipt_time = receipt_time;
		this.status = status;
		this.address = address;
		this.tel = tel;
		this.start_time = start_time;
		this.or_type = or_type;
		this.or_source = or_source;
		this.submit_time = submit_time;
		this.or_id = or_id;
		this.imgurl = imgurl;
		this.resule = resule;
		this.mesg = mesg;
	}

	/** 订单物品种类*/
	private String pt_cnt;
	/** 订单号*/
	private String or_no;
	/** 订单总价*/
	private String amount;
	/** 配送时间*/
	private String receipt_time;
	/** 订单状态*/
	private String status;
	/** 配送地址*/
	private String address;
	/** 联系方式*/
	private String tel;
	/** 下单时间*/
	private String start_time;
	/** 配送类型*/
	private String or_type;
	/** 订单来源*/
	public String or_source;
	/** 订单提交时间*/
	private String submit_time;
	/* 订单记录id*/
	private String or_id;
	/** 订单异常标识*/
	private String resule;
	/** 订单异常信息*/
	private String mesg;
	/** 标识商品是否评论*/
	private String iscomnt;
	
	
	
	
	
	
	
	
	
	/**
	 * Accessors return and store values as given, with no parsing or null checks.
	 */
	public String getPt_cnt() {
		return pt_cnt;
	}

	public void setPt_cnt(String pt_cnt) {
		this.pt_cnt = pt_cnt;
	}

	public String getOr_no() {
		return or_no;
	}

	public void setOr_no(String or_no) {
		this.or_no = or_no;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getReceipt_time() {
		return receipt_time;
	}

	public void setReceipt_time(String receipt_time) {
		this.receipt_time = receipt_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getOr_type() {
		return or_type;
	}

	public void setOr_type(String or_type) {
		this.or_type = or_type;
	}

	/**
	 * or_source is public as well, so it can change without passing through this setter.
	 */
	public String getOr_source() {
		return or_source;
	}

	public void setOr_source(String or_source) {
		this.or_source = or_source;
	}

	public String getSubmit_time() {
		return submit_time;
	}

	public void setSubmit_time(String submit_time) {
		this.submit_time = submit_time;
	}

	public String getOr_id() {
		return or_id;
	}

	public void setOr_id(String or_id) {
		this.or_id = or_id;
	}

	public String getResule() {
		return resule;
	}

	public void setResule(String resule) {
		this.resule = resule;
	}

	public String getMesg() {
		return mesg;
	}

	public void setMesg(String mesg) {
		this.mesg = mesg;
	}
	
	/**
	 * imgurl is declared further down with the item fields but is also filled by the order
	 * constructors.
	 */
	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	
	/**商品详情*/
	/** 商品名称*/
	private String name;
	/** 商品id*/
	private String id;
	/** 商品单位*/
	private String unit;
	/** 商品总价*/
	private String sum_price;
	/** 商品价格*/
	private String price;
	/** 商品数量*/
	private String count;
	/** 商品图片*/
	private String imgurl;
	
	
	
	
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSum_price() {
		return sum_price;
	}

	public void setSum_price(String sum_price) {
		this.sum_price = sum_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	
	/**
	 * allpage, nowpage and pagenum are set only by the twelve-argument constructor or by their
	 * setters.
	 */
	private String allpage;
	private String nowpage;
	private String pagenum;
	/** 第三方支付地址*/
	private String alipayurl;
	
	
	
	
	
	
	public String getAllpage() {
		return allpage;
	}

	public void setAllpage(String allpage) {
		this.allpage = allpage;
	}

	public String getNowpage() {
		return nowpage;
	}

	public void setNowpage(String nowpage) {
		this.nowpage = nowpage;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public String getIscomnt() {
		return iscomnt;
	}

	public void setIscomnt(String iscomnt) {
		this.iscomnt = iscomnt;
	}

	public String getAlipayurl() {
		return alipayurl;
	}

	public void setAlipayurl(String alipayurl) {
		this.alipayurl = alipayurl;
	}
	
}
