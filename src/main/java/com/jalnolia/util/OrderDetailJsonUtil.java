/*
 * Downloads an order-detail JSON document and maps each product line in its Data array to an
 * OrderModel, copying order-level fields into each one. getJson buffers the GET response, passes
 * the text to parseJson and disconnects in finally. parseJson returns exactly one element for a
 * non-"00" result or an empty array, and one element per array entry otherwise.
 */
package com.jalnolia.util;

import com.jalnolia.model.OrderModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailJsonUtil {
	public static List<OrderModel> getJson(String pageurl) throws Exception {
		URL url = new URL(pageurl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");

		// getInputStream sends the request and throws IOException for HTTP error statuses, which
		// ends the call before any parsing.
		try (InputStream inStream = conn.getInputStream()) {

			// 读取用的byte缓冲区.
			byte[] data = new byte[1024 * 4];
			// 用来存放读取的数据.
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			// 循环读取数据
			while (true) {
				int count = inStream.read(data, 0, data.length);
				if (count == -1)
					break;
				outStream.write(data, 0, count);
			}
			// Uses the platform default charset, so the server must encode the body the same way.
			String StringData = new String(outStream.toByteArray());
			System.out.println("json数据获取成功");
			// 解析转换好的字符串

			List<OrderModel> listbean = parseJson(StringData);
			// 释放资源
			outStream.flush();
			outStream.close();
			return listbean;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 解析订单详情json, 每个商品对应一个OrderModel
	 */
	public static List<OrderModel> parseJson(String jsondata)
			throws Exception {
		List<OrderModel> listBean = new ArrayList<OrderModel>();
		JSONObject jsonObject = new JSONObject(jsondata);
		// 将此段文本数据转换位JSON对象 第二次解析json
		JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
		// 首先获得最外层返回码result与 msg
		System.out.println("----->" + jsonObject1.getString("msg"));
		// result and msg are the only fields read before the branch, so a non-"00" response needs
		// nothing else.
		String result = jsonObject1.getString("result");
		String msg = jsonObject1.getString("msg");
		if (result.equals("00")) {
			// AlipayNotify, YHPRICES and PRICES are read once from the top level and passed into
			// every line's model.
			String alipay = jsonObject1.getString("AlipayNotify");
			String amount = jsonObject1.getString("YHPRICES");
			String PRICES = jsonObject1.getString("PRICES");
			// 若验证成功 那么就需要拿到DATA这个外层，来继续真正需要获取的值
			JSONArray jsonArray = jsonObject1.getJSONArray("Data");// 拿到这堆数据
			int iSize = jsonArray.length();
			System.out.println("json中数组Size:" + iSize);// 判断这个数据堆里头有多少个东西
			// An empty array still yields one model. The two-argument constructor gets "0" in the
			// slot where the other branch passes result.
			if (iSize == 0) {
				OrderModel testbean = new OrderModel(
						String.valueOf(iSize), msg);
				listBean.add(testbean);
			} else {
				for (int i = 0; i < iSize; i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String sum_price = jsonObj.getString("PRICE");
					String pt_buycnt = jsonObj.getString("COUNTS");
					String pt_unit = jsonObj.getString("DANWEI");
					String pt_name = jsonObj.getString("PRODUCTNAME");
					String imgurl = jsonObj.getString("IMAGE");
					OrderModel testbean = new OrderModel(
							pt_buycnt, sum_price,
							pt_unit, pt_name, imgurl, result, msg,amount,alipay,PRICES);
					listBean.add(testbean);
				}
			}
		} else {
			// When result is not "00", only result and msg are kept, so Data and the price fields
			// need not be present.
			OrderModel testbean = new OrderModel(
					result, msg);
			listBean.add(testbean);
		}
		return listBean;
	}
}
