/*
 * Holds the server base address and image path, a plain-text downloader, and static shared values
 * for a full-reduction discount and a minimum delivery price. The address comes from the
 * shop.server system property, or the built-in default when that property is unset.
 */
package com.jalnolia.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	public static String http_address = System.getProperty("shop.server", "http://203.0.113.10:8899");
	public static String http_url = http_address;
	/**
	 * Computed once at class load, so assigning http_address later does not change IMG_url or
	 * http_url.
	 */
	public static String IMG_url = http_address + "/XPRO/TP/";

	public HttpUtils() {
		super();
	}

	public static String downloadTxt(String urlStr) {
		StringBuffer sb = new StringBuffer();
		HttpURLConnection urlConn = null;
		try {
			URL url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(1000*60);
			urlConn.setReadTimeout(1000*60);             //设定从主机读入数据超时

			InputStream input = urlConn.getInputStream();				//获得内容
			// Decodes the body as GB2312 and appends lines without their terminators, so a
			// multi-line body comes back as one joined string.
			try (BufferedReader buffer = new BufferedReader(new InputStreamReader(input, "GB2312"))) {
				String line = null;
				while ( ( line = buffer.readLine() )!= null)		{
					sb.append(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			sb.setLength(0);	//读到一半失败也和连接失败一样返回""
		} finally {
			if (urlConn != null)
				urlConn.disconnect();
		}
		return sb.toString();
	}

	/**
	 * Mutable statics shared by every caller. Nothing synchronizes access to them, and the amounts
	 * are kept as strings.
	 */
	public static String isyouhui = "";//是否有满减优惠
	public static String manmuch = "0";//满减的门槛金额
	public static String jianprice = "0";//满减的优惠金额

	public static double qisong=0.00;//起送价格
}
