/*
 * Downloads an order document with an HTTP GET and turns it into a list of OrderModel entries, one
 * per line item. getJson reads the whole body, decodes it with the platform default charset and
 * hands the text to parseJson. The returned list is never empty. On failure, or when the item
 * array is empty, it holds a single status entry.
 */
package com.jalnolia.util;

import com.jalnolia.model.OrderModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayOrderUtil {
	/*
	 * 根据传入到函数的地址连接type获得JSON数据并且调用解析的方法
	 */
	public static List<OrderModel> getJson(String pageurl) throws Exception {
		//连接
		URL url = new URL(pageurl);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("GET");
		//获得json数据
		try (InputStream inStream = conn.getInputStream()) {
			byte[] data = new byte[4096];
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			while(true){
				// Appends only the bytes actually read; -1 marks end of stream.
				int count = inStream.read(data,0,4096);
				if(count !=-1){
					outStream.write(data, 0, count);
				}else{
					break;
				}
			}
			String StringData = new String(outStream.toByteArray());
			System.out.println("json数据获取成功");
			// Parsing happens before the streams are closed; if parsing throws, the input stream
			// is still closed and the connection dropped as the try ends.
			List<OrderModel> listbean = parseJson(StringData);
			//关闭一系列连接
			outStream.flush();
			outStream.close();
			return listbean;
		} finally {
			conn.disconnect();
		}
	}

	public static List<OrderModel> parseJson(String jsondata) throws Exception {
		//存放所有bean的集合
		List<OrderModel> listBean = new ArrayList<OrderModel>();
		
		JSONObject jsonObject = new JSONObject(jsondata);
		JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
		System.out.println("----->" + jsonObject1.getString("msg"));

			//获取每个JsonObject对象的数据
			String result = jsonObject1.getString("result");
			String msg = jsonObject1.getString("msg");
			// Only the exact code "00" counts as success; any other code yields one entry built
			// from result and msg.
			if(result.equals("00")) {
				String order_no = jsonObject1.getString("ORDERNO");
				String time = jsonObject1.getString("DATES");
				String amount = jsonObject1.getString("YHPRICES");
				String alipay = jsonObject1.getString("AlipayNotify");


			JSONArray jsonArray = jsonObject1.getJSONArray("Data");
			
			int iSize = jsonArray.length();
			System.out.println("json中数组Size:" + iSize);
				// An empty Data array still yields one entry, with the count "0" where the failure
				// branch passes result.
				if(iSize==0){
					OrderModel testbean= new OrderModel(String.valueOf(iSize),msg);
					listBean.add(testbean);
				}else {
					for (int i = 0; i < iSize; i += 1) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						String name = jsonObj.getString("PRODUCTNAME");
						String pt_price = jsonObj.getString("PRICE");
						String pt_cnt = jsonObj.getString("COUNTS");
						// The value is discarded, but an item lacking DANWEI makes getString throw
						// and aborts the whole parse.
						jsonObj.getString("DANWEI");
						// Two items in Data give two entries sharing the order number, amount,
						// time and alipay fields.
						OrderModel testbean = new OrderModel(order_no, amount, time, pt_cnt, pt_price, alipay, name, result);
						listBean.add(testbean);
					}
				}
			}else{
					OrderModel testbean= new OrderModel(result,msg);
					listBean.add(testbean);
			}


		return listBean;
	}

}
