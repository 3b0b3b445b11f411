package com.pingplusplus.libone;

import android.app.Activity;

/**
 * Stand-in for the payment service's checkout screen, which can't be had. The channel switches
 * are kept as the app sets them.
 */
public class PayActivity extends Activity {
	public static boolean SHOW_CHANNEL_WECHAT = true;
	public static boolean SHOW_CHANNEL_UPMP = true;
	public static boolean SHOW_CHANNEL_BFB = true;
	public static boolean SHOW_CHANNEL_ALIPAY = true;
}
