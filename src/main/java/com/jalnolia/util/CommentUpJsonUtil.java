package com.jalnolia.util;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentUpJsonUtil {
	/**
	 * Shared across all calls and threads. It keeps the last status seen, so later methods may
	 * report an earlier request's code.
	 */
	private static int statusCode;
	public static final String TAG_SELF = "xiamicomment";
	String cmturl = Http_Address.http_address
			+ "/VXiamiSys/servlet/GetUploadComments?uid=13&id=3100&message=收到货数据库的";

	public static String getHttpResponse(String uid,String aid,String comt) throws ParseException,
			IOException, JSONException {

		HttpClient httpclient = new DefaultHttpClient();

		try {
			// The comment is URL-encoded as UTF-8, so spaces or '&' in it stay inside pmc_msg.
			String ConnectURL = Http_Address.http_address
					+ "/HouYiSheng/postMessage/SubmitComment.json?pm_id="
					+aid+ "&user_id="+uid+ "&pmc_msg="+URLEncoder.encode(comt, "UTF-8");
			System.out.println(ConnectURL);
			HttpPost httppost = new HttpPost(ConnectURL);
			Log.d(TAG_SELF,ConnectURL);

			Log.d(TAG_SELF,comt.toString());
			HttpResponse httpResponse = httpclient.execute(httppost);

			statusCode = httpResponse.getStatusLine().getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {

				String result = EntityUtils.toString(httpResponse.getEntity());  

				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);  // 声明一个JSONObject对象的实例
					System.out.println("----->"+jsonObject.getString("code")+"+"+jsonObject.getString("msg"));				
					jsonObject.getString("code");
					jsonObject.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d(TAG_SELF, result);

				// If the reply is not JSON, jsonObject is still null: the status is returned below.
				if (jsonObject != null)
					return jsonObject.getString("code");
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Reached on a non-200 status or a reply that is not JSON, and returns that status as text.
		return String.valueOf(statusCode);
	}

	/**
	 * Posts to the given URL and returns its "result" field on HTTP 200 with a JSON reply,
	 * otherwise the status code.
	 */
	public static String postForResult(String url) throws ParseException,
			IOException, JSONException {

		HttpClient httpclient = new DefaultHttpClient();

		try {
			
			String ConnectURL = url;
			System.out.println(ConnectURL);
			HttpPost httppost = new HttpPost(ConnectURL);
			Log.d(TAG_SELF,ConnectURL);

			Log.d(TAG_SELF,ConnectURL.toString());
			HttpResponse httpResponse = httpclient.execute(httppost);
			// Headers added after execute do not affect the request already sent.
			httppost.addHeader("Content-Type", "text/html");
			httppost.addHeader("charset", "UTF-8");
			statusCode = httpResponse.getStatusLine().getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {

				String result = EntityUtils.toString(httpResponse.getEntity());  

				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);  // 声明一个JSONObject对象的实例
					System.out.println("----->"+jsonObject.getString("result")+"+"+jsonObject.getString("msg"));				
					jsonObject.getString("result");
					jsonObject.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d(TAG_SELF, result);

				// If the reply is not JSON, jsonObject is still null: the status is returned below.
				if (jsonObject != null)
					return jsonObject.getString("result");
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return String.valueOf(statusCode);
	}

	/**
	 * Returns "100" at once. The upload result only surfaces as a toast from the callback.
	 */
	public static String TalkimageUp(final Context cont, String uid, String subject,
			String message) throws ParseException, IOException, JSONException {
		final RequestParams params = new RequestParams();
		params.put("authorid", uid);
		params.put("subject", subject);

		params.put("message", message);

		final String ConnectURL = Http_Address.http_address
				+ "/VXiamiSys/servlet/UploadServlet2";
		// The AsyncHttpClient is created on a fresh thread with no Looper, so the handler is bound
		// to the main Looper: its callbacks (and their toasts) run on the main thread.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					AsyncHttpClient client = new AsyncHttpClient();
					client.post(ConnectURL, params,
							new AsyncHttpResponseHandler(Looper.getMainLooper()) {

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									Toast.makeText(cont, "成功", Toast.LENGTH_LONG).show();
								}


								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									Toast.makeText(cont, "失败", Toast.LENGTH_LONG).show();

								}
							});
				} catch (ParseException e) {
					e.printStackTrace();
				} 

			}

		});
		thread.start();

		return String.valueOf(100);
	}

	/**
	 * Only opens a connection object and never connects or sends. The return value is whatever
	 * statusCode held from an earlier call.
	 */
	public static String TalkUp(Context cont, String uid, String subject,
			String message, String photo, String widh, String imgname)
					throws ParseException, IOException, JSONException {

		HttpClient httpclient = new DefaultHttpClient();

		try {
			String ConnectURL = Http_Address.http_address
					+ "/VXiamiSys/servlet/UploadServlet?"
					+ "authorid="+ uid + "&subject=" + subject
					+ "&message=" + message + "&width=" + widh
					+ "&fileName=" + imgname + "&photo=" + photo;
			System.out.println(ConnectURL);

			URL _url = new URL(ConnectURL);
			HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// Method names are case-sensitive: setRequestMethod takes upper case "POST" only.
			conn.setRequestProperty("Content-type", "utf-8");
			// 设置请求的方法
			conn.setRequestMethod("POST");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return String.valueOf(statusCode);
	}

}
