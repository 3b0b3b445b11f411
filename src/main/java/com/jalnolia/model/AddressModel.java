package com.jalnolia.model;

import java.io.Serializable;

/**
 * Delivery address as received, with every value kept as a String. It travels in Intents, so it
 * is Serializable. orderid holds the address record id (ADDRMANAGER_ID).
 */
public class AddressModel implements Serializable {

	/** 收货人 */
	private String name;
	/** 联系电话 */
	private String phone;
	/** 所在地区 */
	private String location;
	/** 详细地址 */
	private String detailadres;
	/** 是否默认地址 */
	private String isdefault;
	/** 处理结果标识 */
	private String result;
	/** 处理结果信息 */
	private String msg;
	/** 地址记录id */
	private String orderid;

	/**
	 * Result flag and message only; an empty list gives result "0".
	 */
	public AddressModel(String result, String msg) {
		// The address fields stay null in this form; read them only from entries built by the full
		// constructor.
		super();
		this.result = result;
		this.msg = msg;
	}

	/**
	 * One address entry, in the order AddressListJsonUtil passes it; the record id comes last.
	 */
	public AddressModel(String name, String phone, String location,
			String detailadres, String isdefault, String result, String msg,
			String orderid) {
		// All eight parameters are Strings, so two swapped arguments still compile; the order must
		// match the caller's.
		super();
		this.name = name;
		this.phone = phone;
		this.location = location;
		this.detailadres = detailadres;
		this.isdefault = isdefault;
		this.result = result;
		this.msg = msg;
		this.orderid = orderid;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getLocation() {
		return location;
	}

	public String getDetailadres() {
		return detailadres;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getOrderid() {
		return orderid;
	}

}
