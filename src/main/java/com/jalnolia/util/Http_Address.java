/*
 * Process-wide static holder for cart and detail-screen state: flag maps keyed by position or id,
 * id and count lists, and maps of totals. Any code can read or write these fields, and nothing
 * synchronizes access. sujg stays null until assigned, so unboxing it earlier throws
 * NullPointerException.
 */
package com.jalnolia.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Http_Address {
	/**
	 * Same property lookup and default as HttpUtils.http_address, but evaluated on its own when
	 * this class loads.
	 */
	public static String http_address = System.getProperty("shop.server", "http://203.0.113.10:8899");
	//减一的布尔值
	public static HashMap<Integer,Boolean> state=new HashMap<Integer,Boolean>();
	//最后一次点击时的产品ID
	public static List<Integer> list=new ArrayList<Integer>();	
	//查看购物车时的加减个数
	public static List<Integer> listnum = new ArrayList<Integer>();
	//充值时购物车的商品总价/商品总数量/商店号
	public static HashMap<String, Object> allnum = new HashMap<String, Object>();
	//详情里面的商品加减总数/购物车界面的删除单个商品的总数
	public static HashMap<String, Object> totalprice = new HashMap<String, Object>();
	//详情里面 加减后重新计算的 商品ID
	public static HashMap<String, Object> shopnum = new HashMap<String, Object>();
	//商品用多少积分抵扣,积分百分比
	public static Double sujg;
	
	//商品用多少积分抵扣,赋值
	public static Double syjg=0.00;
	
	//详情里面的+布尔值
	public static HashMap<Integer,Boolean> states = new HashMap<Integer, Boolean>();

}
