/*
 * Fetches a list of entries with an HTTP GET and parses the reply into TtibuneModel objects, one
 * per element of its data array. getJson reads the whole body, decodes it with the platform
 * default charset and passes it to parseJson. The connection is dropped in finally, even if
 * parsing throws.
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

public class TribuneJsonUtil {
	/*
	 * 根据传入到函数的地址连接type获得JSON数据并且调用解析的方法
	 */
	public static List<TtibuneModel> getJson(String pageurl) throws Exception {
		//连接
		URL url = new URL(pageurl);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("GET");
		//获得json数据
		try (InputStream inStream = conn.getInputStream()) {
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
			outStream.close();
			return listbean;
		} finally {
			conn.disconnect();
		}
	}

	public static List<TtibuneModel> parseJson(String jsondata) throws Exception {
		//存放所有bean的集合
		List<TtibuneModel> listBean= new ArrayList<TtibuneModel>();
		JSONObject jsonObject = new JSONObject(jsondata);
		JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
		System.out.println("----->" + jsonObject1.getString("msg"));
		String msg = jsonObject1.getString("msg");
		//获取每个JsonObject对象的数据
		String result = jsonObject1.getString("code");
		// Success is the code "1", read from the key code rather than result. Any other code
		// yields one model holding that code and msg.
		if(result.equals("1")) {
			JSONArray jsonArray = jsonObject1.getJSONArray("data");

			//json数组中的数据
			int iSize = jsonArray.length();
			System.out.println("json中数组Size:" + iSize);
			// An empty data array still yields one model, with "0" where the failure branch passes
			// the code, so the list is never empty.
			if(iSize==0){
				TtibuneModel testbean= new TtibuneModel(String.valueOf(iSize),msg);
				listBean.add(testbean);
			}else {
				for (int i = 0; i < iSize; i += 1) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String pm_id = jsonObj.getString("pm_id");
					String pm_title = jsonObj.getString("pm_title");
					String pm_msg = jsonObj.getString("pm_msg");
					String imgurl = jsonObj.getString("pm_pic_name_top");
					// Each element contributes its pm_id, pm_title, pm_msg and pm_pic_name_top
					// values. A missing key in any element throws, and no list is returned.
					TtibuneModel testbean = new TtibuneModel(pm_id, pm_title, pm_msg, imgurl, result, msg);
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
