/*
 * Fetches a list of image-and-title entries with an HTTP GET and parses the reply into
 * TtibuneModel objects. getJson reads the whole body, decodes it with the platform default charset
 * and calls parseJson, then closes the streams and disconnects. The list returned by parseJson
 * always holds at least one model.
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

public class ShouyeJsonUtil {
	/*
	 * 根据传入到函数的地址连接type获得JSON数据并且调用解析的方法
	 */
	public static List<TtibuneModel> getJson(String pageurl) throws Exception {
		//连接
		URL url = new URL(pageurl);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("GET");
		//获得json数据
		InputStream inStream = conn.getInputStream();
		byte[] data = new byte[4096];
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while(true){
			int count = inStream.read(data,0,4096);
			if(count !=-1){
				outStream.write(data, 0, count);
			}else{
				break;
			}
		}
		String StringData = new String(outStream.toByteArray());
		System.out.println("json数据获取成功");
		List<TtibuneModel> listbean = parseJson(StringData);
		//关闭一系列连接
		outStream.flush();
		inStream.close();
		outStream.close();
		conn.disconnect();
		return listbean;
	}

	public static List<TtibuneModel> parseJson(String jsondata) throws Exception {
		//存放所有bean的集合
		List<TtibuneModel> listBean = new ArrayList<TtibuneModel>();
		
		JSONObject jsonObject = new JSONObject(jsondata);
		// Later lookups read this copy, rebuilt from the parsed object's own text.
		JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
		System.out.println("----->" + jsonObject1.getString("msg"));
		String msg = jsonObject1.getString("msg");
		//获取每个JsonObject对象的数据
		String result = jsonObject1.getString("result");
		// Only the exact code "00" reads Data; any other code returns one model made from result
		// and msg.
		if(result.equals("00")) {
			JSONArray jsonArray = jsonObject1.getJSONArray("Data");

			//json数组中的数据
			int iSize = jsonArray.length();
			System.out.println("json中数组Size:" + iSize);
			// An empty array yields one model carrying "0" and msg, so callers never see an empty
			// list.
			if(iSize==0){
				TtibuneModel testbean= new TtibuneModel(String.valueOf(iSize),msg);
				listBean.add(testbean);
			}else {
				for (int i = 0; i < iSize; i += 1) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String imgurl = jsonObj.getString("PATH");
					String title = jsonObj.getString("TITLE");
					// Each element's PATH and TITLE are paired with the shared result and msg.
					TtibuneModel testbean = new TtibuneModel(title, imgurl, result, msg);
					listBean.add(testbean);
				}
			}
		}else{
			TtibuneModel testbean= new TtibuneModel(result,msg);
			listBean.add(testbean);
		}
		return listBean;
	}

}
