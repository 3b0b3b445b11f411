package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's client library, which can't be had: it keeps the key and
 * channel it is given and sends nothing.
 */
public class AnalyticsConfig {
	static String appkey;
	static String channel;

	public static void setAppkey(Context context, String key) {
		appkey = key;
	}

	public static void setChannel(String name) {
		channel = name;
	}
}
