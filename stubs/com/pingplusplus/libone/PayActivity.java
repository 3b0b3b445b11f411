package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the payment service's checkout screen, which can't be had. CallPayActivity opens
 * it for request 100; it takes no payment and answers at once with result code 101, the extras
 * "result" and "code": unpaid ("pay_failed") unless a test's own call to answerNext set another
 * answer for the next payment. The channel switches are kept as the app sets them.
 */
public class PayActivity extends Activity {
	public static boolean SHOW_CHANNEL_WECHAT = true;
	public static boolean SHOW_CHANNEL_UPMP = true;
	public static boolean SHOW_CHANNEL_BFB = true;
	public static boolean SHOW_CHANNEL_ALIPAY = true;

	private static String next = "pay_failed";

	/** Tests only: the answer of the next payment, for example "pay_successed" or "user cancel". */
	public static void answerNext(String result) {
		next = result;
	}

	/** Opens the checkout for the bill (the order as JSON); url is where the service reports. */
	public static void CallPayActivity(Activity activity, String bill, String url) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("bill", bill);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = next;
		next = "pay_failed";
		Intent data = new Intent();
		data.putExtra("result", result);
		data.putExtra("code", result.equals("pay_successed") ? "1" : "0");
		setResult(101, data);
		finish();
	}
}
