package com.jalnolia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnolia.model.WebServiceItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Helpers for the home page carousel: fetching an address, and mapping its JSON list to and from
 * WebServiceItem, whose field names are the service's keys.
 */
public class Utils {

	/**
	 * Fetches url with GET and returns the body as a String (UTF-8), or decoded when clazz is
	 * Bitmap.class (null if the bytes are no image).
	 */
	public static <T> T getData(String url, Class<T> clazz) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("GET");
		try {
			// A status of 400 or more throws here; the finally still disconnects.
			InputStream inStream = conn.getInputStream();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, count);
			}
			inStream.close();
			byte[] data = outStream.toByteArray();
			if (clazz == Bitmap.class) {
				// Casting null gives null, so an undecodable body returns null instead of
				// throwing.
				return clazz.cast(BitmapFactory.decodeByteArray(data, 0, data.length));
			}
			// For any clazz other than Bitmap or String, the cast throws ClassCastException.
			return clazz.cast(new String(data, "UTF-8"));
		} finally {
			conn.disconnect();
		}
	}

	/** 把轮播图的json数组转换为列表 */
	public static List<WebServiceItem> fromJson(String json) {
		// The TypeToken subclass keeps the List<WebServiceItem> element type that List.class would
		// lose. Empty input gives null, not an empty list.
		return new Gson().fromJson(json, new TypeToken<List<WebServiceItem>>() {
		}.getType());
	}

	/** 把列表还原为json数组 */
	public static String toJson(List<WebServiceItem> items) {
		return new Gson().toJson(items);
	}
}
