/*
 * Fetches a comment list by GET and parses its JSON into TtibuneModel entries. getJson buffers the
 * full body and passes it to parseJson. Unless parsing throws, the list always has at least one
 * entry: when result is not "00" that entry holds result and msg, and when Data is empty it holds
 * "0" and msg. Otherwise there is one entry per array element.
 */
package com.jalnolia.util;

import com.jalnolia.model.TtibuneModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListJsonUtil {

	public static List<TtibuneModel> getJson(String pageurl) throws Exception {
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

		String StringData = new String(outStream.toByteArray());
		System.out.println("json数据获取成功");
		List<TtibuneModel> listbean = parseJson(StringData);
		outStream.flush();
		inStream.close();
		outStream.close();
		conn.disconnect();

		return listbean;
	}

	public static List<TtibuneModel> parseJson(String jsondata)
			throws Exception {
		List<TtibuneModel> listBean = new ArrayList<TtibuneModel>();
		// 先得到json的JSONObject对象
		JSONObject jsonObject = new JSONObject(jsondata);
		// Re-parsing the serialized object gives an equal copy, and all later reads use that copy.
		JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
		System.out.println("----->" + jsonObject1.getString("msg"));
		String msg = jsonObject1.getString("msg");
		String result = jsonObject1.getString("result");
		// Any result other than "00" skips Data entirely.
		if (result.equals("00")) {
			JSONArray jsonArray = jsonObject1.getJSONArray("Data");
			int iSize = jsonArray.length();
			System.out.println("json中数组Size:" + iSize);
			if (iSize == 0) {
				TtibuneModel testbean = new TtibuneModel(
						String.valueOf(iSize), msg);
				listBean.add(testbean);
			} else {
				for (int i = 0; i < iSize; i++) {
					// Each element must have DATES, NAME, RIGHTS and CONTENT; a missing key throws
					// and ends the parse.
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String time = jsonObj.getString("DATES");
					String name = jsonObj.getString("NAME");
					String IMAGE = jsonObj.getString("RIGHTS");
					String neirong = jsonObj.getString("CONTENT");
					// Filled entries carry result rather than msg.
					TtibuneModel testbean = new TtibuneModel(neirong, IMAGE,
							time, name, result);
					listBean.add(testbean);
				}
			}
		} else {
			TtibuneModel testbean = new TtibuneModel(result, msg);
			listBean.add(testbean);
		}
		return listBean;
	}
}
