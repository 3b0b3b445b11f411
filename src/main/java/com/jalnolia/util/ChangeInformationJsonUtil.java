/*
 * Sends a GET request and reduces the JSON reply to a UserModel holding its msg and result fields.
 * getJson reads the whole body into memory and then calls parseJson, which can also be called
 * directly with a string.
 */
package com.jalnolia.util;

import com.jalnolia.model.UserModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ChangeInformationJsonUtil {

	public static UserModel getJson(String pageurl) throws Exception {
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
		UserModel listbean = parseJson(StringData);
		outStream.flush();
		inStream.close();
		outStream.close();
		conn.disconnect();

		return listbean;
	}

	public static UserModel parseJson(String jsondata) throws Exception {
		// 先得到json的JSONObject对象
		JSONObject jsonObject = new JSONObject(jsondata);
		// getString throws when msg is absent, so a reply without it fails here.
		System.out.println("----->" + jsonObject.getString("msg"));
		String msg = jsonObject.getString("msg");
		String result = jsonObject.getString("result");
		// msg is passed first, then result.
		UserModel testbean = new UserModel(msg, result);
		return testbean;

	}
}
