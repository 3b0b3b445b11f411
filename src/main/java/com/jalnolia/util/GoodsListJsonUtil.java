/*
 * Downloads a product-list JSON document and maps each element of its Data array to a GoodsModel.
 * getJson reads the full GET response into memory, decodes it and passes it to parseJson. The
 * connection is closed in finally whether parsing succeeds or throws. Unlike the order parsers,
 * parseJson never branches on result, so every response is treated the same way.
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

public class GoodsListJsonUtil {
    public static List<GoodsModel> getJson(String pageurl) throws Exception {
        URL url = new URL(pageurl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");

        // The 4 KB buffer loop copies until read returns -1, so a body of any length is fully
        // collected before parsing starts.
        try (InputStream inStream = conn.getInputStream()) {
            // 读取用的byte缓冲区.
            byte[] data = new byte[1024 * 4];
            // 用来存放读取的数据.
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // 循环读取数据
            while (true) {
                int count = inStream.read(data, 0, data.length);
                if (count == -1) break;
                outStream.write(data, 0, count);
            }
            // Uses the platform default charset; the response bytes must match it for Chinese
            // product names to decode correctly.
            String StringData = new String(outStream.toByteArray());
            System.out.println("json数据获取成功");
            // 解析转换好的字符串

            List<GoodsModel> listbean = parseJson(StringData);
            // 释放资源
            outStream.flush();
            outStream.close();
            return listbean;
        } finally {
            conn.disconnect();
        }
    }
    /**
     * 解析商品列表json, 每个商品对应一个GoodsModel
     */
    public static List<GoodsModel> parseJson(String jsondata) throws Exception {

        List<GoodsModel> listBean = new ArrayList<GoodsModel>();
        JSONObject jsonObject = new JSONObject(jsondata);
        // 将此段文本数据转换位JSON对象 第二次解析json
        JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
        // 首先获得最外层返回码result与 msg
        System.out.println("----->" + jsonObject1.getString("msg"));
        // result, msg and totalPage are read unconditionally, and Data just below is too. A
        // response missing any of them throws JSONException, whatever result says.
        String result = jsonObject1.getString("result");
        String msg = jsonObject1.getString("msg");
        String totalPage = jsonObject1.getString("totalPage");
        // 拿到DATA这个外层，来继续真正需要获取的值
        JSONArray jsonArray = jsonObject1.getJSONArray("Data");//拿到这堆数据
        // An empty Data array yields an empty list, while a three-element array builds three
        // models in array order.
        int iSize = jsonArray.length();
        System.out.println("json中数组Size:" + iSize);//判断这个数据堆里头有多少个东西
        for (int i = 0; i < iSize; i++) {
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            String pt_unit = jsonObj.getString("DANWEI");
            String name = jsonObj.getString("PRODUCTNAME");
            String pt_id = jsonObj.getString("PRODUCTMANAGER_ID");
            String pt_cnt = jsonObj.getString("PRODUCTCOUNT");
            String pt_price = jsonObj.getString("PRICE");
            String JIFEN = jsonObj.getString("JIFEN");

            String pt_type = jsonObj.getString("PRODUCTTYPE");

            String imgurl = jsonObj.getString("IMAGE");
            String JIESAO = jsonObj.getString("JIESAO");


            // result and totalPage are copied into every model, so each list item carries the page
            // count of the whole response.
            GoodsModel testbean = new GoodsModel(result, totalPage, pt_cnt, pt_price, pt_type, pt_unit, pt_id, name, imgurl, JIFEN, pt_id,JIESAO);
            listBean.add(testbean);
        }
        return listBean;
    }

}
