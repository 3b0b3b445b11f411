/*
 * Fetches a product-detail JSON document over an HTTP GET and turns it into a list of TtibuneModel
 * that always has exactly one element. getJson buffers the whole response body and passes the text
 * to parseJson. It disconnects in finally, even when parsing throws. parseJson can also be called
 * on its own with a JSON string.
 */
package com.jalnolia.util;

import com.jalnolia.model.TtibuneModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品详情获取的类
 *
 */
public class GoodDetailUtil {

	public static List<TtibuneModel> getJson(String pageurl) throws Exception {
		URL url = new URL(pageurl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");

		// getInputStream sends the request. Its IOException, like any parse exception below,
		// reaches the caller because nothing here catches it.
		try (InputStream inStream = conn.getInputStream()) {


			// 读取用的byte缓冲区.
			byte[] data = new byte[1024 * 4];
			// 用来存放读取的数据.
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			// 循环读取数据
			while (true) {
				int count = inStream.read(data, 0, data.length);
				if (count == -1) break;
				outStream.write(data, 0, count);
			}
			// Decodes with the platform default charset, so non-ASCII product text survives only
			// if the server sends that same encoding.
			String StringData = new String(outStream.toByteArray());
			System.out.println("json数据获取成功");
			// 解析转换好的字符串
			List<TtibuneModel> listbean = parseJson(StringData);
			// 释放资源
			outStream.flush();
			outStream.close();
			return listbean;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 解析商品详情json, 返回只含一个元素的列表
	 */
	public static List<TtibuneModel> parseJson(String jsondata)
			throws Exception {
		List<TtibuneModel> listBean = new ArrayList<TtibuneModel>();
		JSONObject jsonObject = new JSONObject(jsondata);
		// 将此段文本数据转换位JSON对象 第二次解析json
		JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
		// 首先获得最外层返回码result与 msg
		System.out.println("----->" + jsonObject1.getString("msg"));
		String msg = jsonObject1.getString("msg");
		String result = jsonObject1.getString("result");
		// Only result "00" reads JIESAO, PRODUCTNAME and IMAGE, all from the top level rather than
		// from a Data object. getString throws if any of them is absent.
		if (result.equals("00")) {
			String jiesao = jsonObject1.getString("JIESAO");
			String name = jsonObject1.getString("PRODUCTNAME");
			String IMAGE = jsonObject1.getString("IMAGE");
			TtibuneModel testbean = new TtibuneModel(jiesao, IMAGE, msg, name, result);
			listBean.add(testbean);
		} else {
			// 若验证失败 那么只需存放最外层两个codes就行了
			TtibuneModel testbean = new TtibuneModel(result, msg);
			listBean.add(testbean);
		}
		return listBean;
	}

}
