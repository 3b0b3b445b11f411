/*
 * Sends an HTTP GET, stores the response's session cookie in the static sessiid field, and parses
 * the JSON reply into one UserModel. The cookie header is read before the body. Each call
 * overwrites sessiid, setting it to null when no cookie is sent. On result "00", the user fields
 * come from the Data value, read as text and parsed as a nested JSON object.
 */
package com.jalnolia.util;

import com.jalnolia.model.UserModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UserLoginJsonUtil {
	public static String sessiid = null;
	/*
	 * 根据传入到函数的地址连接type获得JSON数据并且调用解析的方法
	 */
	public static UserModel getJson(String pageurl) throws Exception {
		//连接
		URL url = new URL(pageurl);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("GET");
		//返回session=id存入本地
		String cookieval = conn.getHeaderField("set-cookie");
		String sessionid;
		if(cookieval != null)
			// 没有属性的cookie不含分号, 此时整个值就是session
			sessionid = cookieval.split(";", 2)[0];
		else
			sessionid=null;
		// This field is separate from the sessiid fields of the other classes here; only calls to
		// this class update it.
		UserLoginJsonUtil.sessiid=sessionid;
		System.out.println("session=id======"+(sessionid != null ? "***" : null));
		//调用方法获得json数据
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
			UserModel listbean = parseJson(StringData);
			//关闭一系列连接
			outStream.flush();
			outStream.close();
			return listbean;
		} finally {
			conn.disconnect();
		}
	}

	public static UserModel parseJson(String jsondata) throws Exception {

		JSONObject jsonObject = new JSONObject(jsondata);
		System.out.println("----->" + jsonObject.getString("msg"));
		//获取每个JsonObject对象的数据
		String msg = jsonObject.getString("msg");
		String result = jsonObject.getString("result");
		UserModel testbean;
		if(result.equals("00")) {
			String userdata= jsonObject.getString("Data");
			JSONObject jsdata = new JSONObject(userdata);
			// Key names differ from the variable names: USERNAME fills user_tiny_name, NAME fills
			// user_msg, SFID fills imgurl and BZ fills user_gold.
			String user_tiny_name = jsdata.getString("USERNAME");
			String user_msg= jsdata.getString("NAME");
			String imgurl=jsdata.getString("SFID");
			String user_gold=jsdata.getString("BZ");
			String user_id=jsdata.getString("USER_ID");
			testbean = new UserModel(user_tiny_name, user_msg, user_id,imgurl,user_gold, result);
		}else{
			testbean= new UserModel(msg,result);
		}


		return testbean;
	}

}
