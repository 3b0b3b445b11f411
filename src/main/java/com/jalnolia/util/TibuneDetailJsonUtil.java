/*
 * Fetches one detail record with an HTTP GET and parses it into a single TtibuneModel that also
 * carries a list of picture models. getJson reads the whole body, decodes it with the platform
 * default charset and calls parseJson, then closes the streams and disconnects. Success is
 * signalled by a code key equal to "1", not by result "00" as elsewhere in this package.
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

public class TibuneDetailJsonUtil {
	/*
	 * 根据传入到函数的地址连接type获得JSON数据并且调用解析的方法
	 */
	public static TtibuneModel getJson(String pageurl) throws Exception {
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
		TtibuneModel listbean = parseJson(StringData);
		//关闭一系列连接
		outStream.flush();
		inStream.close();
		outStream.close();
		conn.disconnect();
		return listbean;
	}

	public static TtibuneModel parseJson(String jsondata) throws Exception {
		
		JSONObject jsonObject = new JSONObject(jsondata);
		System.out.println("----->" + jsonObject.getString("msg"));
		//获取每个JsonObject对象的数据
		String msg = jsonObject.getString("msg");
		String result = jsonObject.getString("code");
		TtibuneModel testbean;
		if(result.equals("1")) {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// Only the first element of data is read; an empty data array makes getJSONObject
			// throw.
			JSONObject jsonObj = jsonArray.getJSONObject(0);
			String pm_id = jsonObj.getString("pm_id");
			String pm_title = jsonObj.getString("pm_title");
			String pm_msg = jsonObj.getString("pm_msg");
			String imgurl = jsonObj.getString("user_pic_name");
			String time = jsonObj.getString("regist_time");
			String pmr_type = jsonObj.getString("pmr_type");
			String ch_id = jsonObj.getString("ch_id");
			// The key is the literal text "COUNT(*)", matched exactly.
			String count = jsonObj.getString("COUNT(*)");
			String name = jsonObj.getString("user_tiny_name");

			// Every data2 element becomes a picture-only model. An empty data2 gives an empty
			// picture list, while a missing data2 key throws.
			JSONArray jsonArray2 = jsonObject.getJSONArray("data2");
			int iSize = jsonArray2.length();
			//存放所有bean的集合
			List<TtibuneModel> listBean = new ArrayList<TtibuneModel>();
			//json数组中的数据
				for (int i = 0; i < iSize; i += 1) {
					JSONObject jsonObj2 = jsonArray2.getJSONObject(i);
					String pic_name = jsonObj2.getString("pic_name");
					TtibuneModel testbean2 = new TtibuneModel(pic_name);
					listBean.add(testbean2);
				}

			testbean = new TtibuneModel(pm_id, pm_title, pm_msg, imgurl, time, name, count, pmr_type, ch_id, result, msg, listBean);

		}else{
			// Any code other than "1" returns a model with only the code and msg.
			testbean= new TtibuneModel(result,msg);
		}
		return testbean;
	}

}
