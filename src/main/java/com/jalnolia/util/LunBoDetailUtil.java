/*
 * Fetches a carousel-item detail as one TtibuneModel and records the session cookie of that
 * response in the static sessiid. getJson issues the GET, captures the cookie from the headers,
 * reads and decodes the body, and lets parseJson build the model from the nested Data object.
 * sessiid is overwritten on every call, including with null when no cookie arrives.
 */
package com.jalnolia.util;

import com.jalnolia.model.TtibuneModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class LunBoDetailUtil {
    public static TtibuneModel getJson(String pageurl) throws Exception {
        URL url = new URL(pageurl);
        HttpURLConnection conn = (HttpURLConnection) url
                .openConnection();
        conn.setRequestMethod("GET");
        // Asking for a header makes HttpURLConnection connect and send the request, so the cookie
        // comes from the same response whose body is read below.
        String cookieval = conn.getHeaderField("set-cookie");
        String sessionid = null;
        if (cookieval != null) {
            // 没有属性的cookie不含分号, 此时整个值就是session
            int end = cookieval.indexOf(";");
            // Keeps only the part before the first semicolon, for example "A=1; Path=/" becomes
            // "A=1".
            sessionid = end >= 0 ? cookieval.substring(0, end) : cookieval;
        }
        sessiid = sessionid;
        // The log masks the session value and shows only whether one was found.
        System.out.println("session=id======" + (sessionid != null ? "***" : null));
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
            String StringData = new String(outStream.toByteArray());
            System.out.println("json数据获取成功");
            // 解析转换好的字符串

            TtibuneModel listbean = parseJson(StringData);
            // 释放资源
            outStream.flush();
            outStream.close();
            return listbean;
        } finally {
            conn.disconnect();
        }
    }
    /**
     * Written by each getJson call, so readers see whatever session the most recent call stored.
     */
    public static String sessiid=null;
    /**
     * 解析轮播详情json
     */
    public static TtibuneModel parseJson(String jsondata) throws Exception {
        JSONObject jsonObject = new JSONObject(jsondata);
        // 首先获得最外层返回码result与 msg
        System.out.println("----->" + jsonObject.getString("msg"));
        String msg = jsonObject.getString("msg");
        String result = jsonObject.getString("result");
        TtibuneModel testbean;

        if (result.equals("00")) {
            // Data is read with getString and parsed again, so its text must itself be a JSON
            // object holding NAME, BZ, PATH, TITLE and CREATETIME.
            String userdata = jsonObject.getString("Data");
            JSONObject jsdata = new JSONObject(userdata);

            String user_tiny_name = jsdata.getString("NAME");
            String xiangqing = jsdata.getString("BZ");
            String imgurl = jsdata.getString("PATH");
            String title = jsdata.getString("TITLE");
            String time = jsdata.getString("CREATETIME");
            testbean = new TtibuneModel(title, xiangqing, imgurl, time, user_tiny_name, result, msg);
        } else {
            testbean = new TtibuneModel(result, msg);
        }
        return testbean;
    }
}
