/*
 * Fetches a list of named entries with an HTTP GET and turns each element of the reply's Data
 * array into a SchoolModel. getJson reads the whole body, decodes it with the platform default
 * charset and passes it to parseJson. After parsing returns, it closes the streams and
 * disconnects.
 */
package com.jalnolia.util;

import com.jalnolia.model.SchoolModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectSchoolUtil {
	/*
	 * 根据传入到函数的地址连接type获得JSON数据并且调用解析的方法
	 */
	public static List<SchoolModel> getJson(String pageurl) throws Exception {
		//连接
		URL url = new URL(pageurl);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("GET");
		//获得json数据
		InputStream inStream = conn.getInputStream();
		byte[] data = new byte[4096];
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while(true){
			// Appends only the bytes actually read; -1 ends the loop.
			int count = inStream.read(data,0,4096);
			if(count !=-1){
				outStream.write(data, 0, count);
			}else{
				break;
			}
		}
		String StringData = new String(outStream.toByteArray());
		System.out.println("json数据获取成功");
		List<SchoolModel> listbean = parseJson(StringData);
		//关闭一系列连接
		outStream.flush();
		inStream.close();
		outStream.close();
		conn.disconnect();
		return listbean;
	}

	public static List<SchoolModel> parseJson(String jsondata) throws Exception {
		//存放所有bean的集合
		List<SchoolModel> listBean = new ArrayList<SchoolModel>();
		
		JSONObject jsonObject = new JSONObject(jsondata);
		JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
		System.out.println("----->" + jsonObject1.getString("msg"));
		//获取每个JsonObject对象的数据
		String result = jsonObject1.getString("result");
		String msg = jsonObject1.getString("msg");
		// Data is read whatever result says, so a reply without a Data array throws even when it
		// reports a failure.
		JSONArray jsonArray = jsonObject1.getJSONArray("Data");
		
		//json数组中的数据
			int iSize = jsonArray.length();
			System.out.println("json中数组Size:" + iSize);
			// An empty Data array gives an empty list. Each entry repeats the top-level result and
			// msg, so three elements give three models with the same result.
			for (int i = 0; i < iSize; i += 1) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String name = jsonObj.getString("NAME");
					String pt_id = jsonObj.getString("ZD_ID");
					SchoolModel testbean = new SchoolModel(name, pt_id, result, msg);
					listBean.add(testbean);
				}
		return listBean;
	}

}
