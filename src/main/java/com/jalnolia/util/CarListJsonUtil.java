/*
 * Downloads a shopping cart reply by GET and turns its JSON into a list of GoodsModel entries.
 * getJson buffers the whole body, decodes it with the default charset and passes it to parseJson.
 * Unless parsing throws, the list always has at least one entry: a result other than "00" gives
 * one entry of result and msg, and an empty Data array gives one entry of "0" and msg. Otherwise
 * each array element becomes one entry.
 */
package com.jalnolia.util;

import com.jalnolia.model.GoodsModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarListJsonUtil {

	public static List<GoodsModel> getJson(String pageurl) throws Exception {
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
		List<GoodsModel> listbean = parseJson(StringData);
		outStream.flush();
		inStream.close();
		outStream.close();
		conn.disconnect();

		return listbean;
	}

	public static List<GoodsModel> parseJson(String jsondata)
			throws Exception {
		List<GoodsModel> listBean = new ArrayList<GoodsModel>();
		// 先得到json的JSONObject对象
		JSONObject jsonObject = new JSONObject(jsondata);
		JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
		System.out.println("----->" + jsonObject1.getString("msg"));
		String result = jsonObject1.getString("result");
		String msg = jsonObject1.getString("msg");
		// Data is read only when result equals "00".
		if (result.equals("00")) {
			JSONArray jsonArray = jsonObject1.getJSONArray("Data");
			int iSize = jsonArray.length();
			System.out.println("购物车Size:" + iSize);
			if (iSize == 0) {
				// The size, which is 0 here, is passed as text, so this entry's first field is
				// "0".
				GoodsModel testbean = new GoodsModel(String.valueOf(iSize), msg);
				listBean.add(testbean);
			} else {
				for (int i = 0; i < iSize; i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					// All eleven keys are required in each element; getString throws on any
					// missing one and aborts the parse.
					String name = jsonObj.getString("PRODUCTNAME");
					String pt_price = jsonObj.getString("PRICE");
					String USER_ID = jsonObj.getString("USER_ID");
					String imgurl = jsonObj.getString("IMAGE");
					String goodid = jsonObj.getString("GOODS_ID");
					String pt_cnt = jsonObj.getString("COUNTS");
					String pt_id = jsonObj.getString("PRODUCTMANAGER_ID");
					String pt_unit = jsonObj.getString("DANWEI");
					String type = jsonObj.getString("PRODUCTTYPE");
					String isxl = jsonObj.getString("ISQIANGGOU");
					String isjf = jsonObj.getString("ISJIFEN");
					// The values go to the constructor in a different order from the one in which
					// they are read, so any change must match GoodsModel's parameter order.
					GoodsModel testbean = new GoodsModel(pt_cnt, pt_price,
							pt_unit, USER_ID, pt_id, goodid, name, type,
							imgurl, isjf, isxl, result, msg);
					listBean.add(testbean);
				}
			}
		} else {
			GoodsModel testbean = new GoodsModel(result, msg);
			listBean.add(testbean);
		}
		return listBean;
	}
}
