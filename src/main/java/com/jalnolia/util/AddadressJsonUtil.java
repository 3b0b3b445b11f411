/*
 * Fetches a URL with GET, reads the whole reply body into memory, and turns its JSON into an
 * AddressModel holding only the result and msg fields. getJson does the network read and then
 * hands the text to parseJson, which can also be called on its own with a JSON string.
 */
package com.jalnolia.util;

import com.jalnolia.model.AddressModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AddadressJsonUtil {

	public static AddressModel getJson(String pageurl) throws Exception {
		URL url = new URL(pageurl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");

		InputStream inStream = conn.getInputStream();

		byte[] data = new byte[4096];
		int count = -1;

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		while ((count = inStream.read(data, 0, data.length)) != -1) {
			outStream.write(data, 0, count);
		}

		// The bytes are decoded with the platform default charset.
		String StringData = new String(outStream.toByteArray());
		System.out.println("json数据获取成功");
		AddressModel listbean = parseJson(StringData);
		outStream.flush();
		inStream.close();
		outStream.close();
		conn.disconnect();

		return listbean;
	}

	public static AddressModel parseJson(String jsondata)
			throws Exception {
		// 先得到json的JSONObject对象
		JSONObject jsonObject = new JSONObject(jsondata);
		JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
		// getString throws if the key is missing, so a reply without result or msg fails instead
		// of yielding nulls.
		String result = jsonObject1.getString("result");
		String msg = jsonObject1.getString("msg");
		AddressModel testbean = new AddressModel(result, msg);
		return testbean;

	}
}
