/*
 * Downloads a JSON reply by GET and turns it into a list of AddressModel entries. getJson buffers
 * the whole body and passes the text to parseJson. Unless parsing throws, the list always has at
 * least one entry: when result is not "00", or when Data is empty, that single entry carries a
 * status instead of an address.
 */
package com.jalnolia.util;

import com.jalnolia.model.AddressModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListJsonUtil {

	public static List<AddressModel> getJson(String pageurl) throws Exception {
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
		List<AddressModel> listbean = parseJson(StringData);
		outStream.flush();
		inStream.close();
		outStream.close();
		conn.disconnect();

		return listbean;
	}

	public static List<AddressModel> parseJson(String jsondata)
			throws Exception {
		List<AddressModel> listBean = new ArrayList<AddressModel>();
		// 先得到json的JSONObject对象
		JSONObject jsonObject = new JSONObject(jsondata);
		JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
		System.out.println("----->" + jsonObject1.getString("msg"));
		String msg = jsonObject1.getString("msg");
		String result = jsonObject1.getString("result");
		// Only "00" leads to reading Data; any other result becomes one entry built from result
		// and msg.
		if (result.equals("00")) {
			JSONArray jsonArray = jsonObject1.getJSONArray("Data");
			int iSize = jsonArray.length();
			System.out.println("json中数组Size:" + iSize);
			// An empty Data array becomes one entry whose first field is the size as text, "0",
			// followed by msg.
			if (iSize == 0) {
				AddressModel testbean = new AddressModel(String.valueOf(iSize),
						msg);
				listBean.add(testbean);
			} else {
				for (int i = 0; i < iSize; i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					// Each element must have all six keys; getString throws on any missing one,
					// and that aborts the whole parse.
					String ora_id = jsonObj.getString("ADDRMANAGER_ID");
					String user_name = jsonObj.getString("RESPEOPLE");
					String phone_number = jsonObj.getString("PHONE");
					String address = jsonObj.getString("EARE");
					String address_detail = jsonObj.getString("ADDRESS");
					String is_default = jsonObj.getString("IFMOREN");
					AddressModel testbean = new AddressModel(user_name,
							phone_number, address, address_detail, is_default,
							result, msg, ora_id);
					listBean.add(testbean);
				}
			}
		} else {
			AddressModel testbean = new AddressModel(result, msg);
			listBean.add(testbean);
		}
		return listBean;
	}
}
