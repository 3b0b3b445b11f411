/*
 * Fetches price settings with an HTTP GET, keeps the session cookie from the response in the
 * static sessiid field, and parses the JSON body into one PriceSetModel. The header is read before
 * the body. Each call overwrites sessiid, setting it to null when the response carries no cookie.
 * parseJson builds the full model only for result "00"; otherwise the model holds just result and
 * msg.
 */
package com.jalnolia.util;

import com.jalnolia.model.PriceSetModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class PriceSetJsonUtil {
	/**
	 * Shared by all callers and replaced on every getJson call. It holds the cookie text before
	 * its first semicolon, so "sid=abc; Path=/" becomes "sid=abc".
	 */
	public static String sessiid = null;
	/*
	 * 根据传入到函数的地址连接type获得JSON数据并且调用解析的方法
	 */
	public static PriceSetModel getJson(String pageurl) throws Exception {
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
		PriceSetJsonUtil.sessiid=sessionid;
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
			PriceSetModel listbean = parseJson(StringData);
			//关闭一系列连接
			outStream.flush();
			outStream.close();
			return listbean;
		} finally {
			conn.disconnect();
		}
	}

	public static PriceSetModel parseJson(String jsondata) throws Exception {

		JSONObject jsonObject = new JSONObject(jsondata);
		System.out.println("----->" + jsonObject.getString("msg"));
		//获取每个JsonObject对象的数据
		String msg = jsonObject.getString("msg");
		String result = jsonObject.getString("result");
		 PriceSetModel testbean;
		if(result.equals("00")) {
			String manmuch= jsonObject.getString("MJMONEYJS");
			String jian= jsonObject.getString("MJMONEY");
			String isyouhui = jsonObject.getString("STATUE");
			String qisong=jsonObject.getString("QSMONEY");
			 testbean= new PriceSetModel(result, msg, manmuch, jian, qisong, isyouhui);
		}else{
			 testbean= new PriceSetModel(result,msg);
		}


		return testbean;
	}

}
