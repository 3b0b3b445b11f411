package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's session tracking, which can't be had: it sends nothing.
 */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
