/*
 * Sends an HTTP GET to the given URL and reduces the JSON reply to a LoginModel holding just its
 * result and msg strings. getJson reads the whole body, decodes it with the platform default
 * charset and disconnects in finally.
 */
package com.jalnolia.util;

import com.jalnolia.model.LoginModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class RegistJsonUtil {
	/*
	 * 根据传入到函数的地址连接type获得JSON数据并且调用解析的方法
	 */
	public static LoginModel getJson(String pageurl) throws Exception {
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
			LoginModel listbean = parseJson(StringData);
			//关闭一系列连接
			outStream.flush();
			outStream.close();
			return listbean;
		} finally {
			conn.disconnect();
		}
	}

	public static LoginModel parseJson(String jsondata) throws Exception {

		// No success check is made here: both keys must exist for any code, and any other fields
		// in the reply are ignored.
		JSONObject jsonObject = new JSONObject(jsondata);
		//获取每个JsonObject对象的数据
		String result = jsonObject.getString("result");
		String msg = jsonObject.getString("msg");
		LoginModel testbean= new LoginModel(result,msg);
		return testbean;
	}

}
