/*
 * Lets the user write a comment on one order and upload it. The order comes from the starting
 * intent. The submit button rejects empty text, shows a spinner and posts on a worker thread. The
 * result goes back through the Handler: message 1 shows a success toast and closes the screen, and
 * message 2 shows a failure toast and keeps the text for another try.
 */
package com.jalnolia.harlanfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolia.diyview.LoadingView;
import com.jalnolia.model.OrderModel;
import com.jalnolia.util.CommentUpJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.garvodex.cn.R;

import java.net.URLEncoder;

public class CommtOrder extends Activity {
	OrderModel ordercom;
	EditText detailpl;
	LoadingView loadingView;
	String result = "";
	String uid;
	/**
	 * The rest of the query is added on submit. For uid "7", order id "15" and text "好", it
	 * becomes "...USER_ID=7&ORDERS_ID=15&CONTENT=%E5%A5%BD".
	 */
	String plurl = HttpUtils.http_url + "/XPRO/appuser/comment.do?USER_ID=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.commentorder);

		uid = MySharedPreferences.getInstance(this).getLoginUid();
		// The intent must carry extras with an OrderModel under "orderdetail". The upload thread
		// later reads its order id.
		ordercom = (OrderModel) this.getIntent().getExtras()
				.getSerializable("orderdetail");
		loadingView = new LoadingView(this);
		detailpl = (EditText) findViewById(R.id.cmtwrite);
		titleback();

		findViewById(R.id.commentsubmit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The value is final so the worker thread can capture it. Only the exact
						// empty string is refused, so text made only of spaces is still sent.
						final String plwrit = detailpl.getText().toString();
						if (plwrit.equals("")) {
							Toast.makeText(getApplicationContext(),
									"评论内容不能为空!", Toast.LENGTH_SHORT).show();
						} else {
							loadingView.showView();
							new Thread(new Runnable() {

								@Override
								public void run() {

									try {
										result = CommentUpJsonUtil
												.postForResult(plurl + uid
														+ "&ORDERS_ID="
														+ ordercom.getOr_id()
														+ "&CONTENT="
														+ URLEncoder.encode(plwrit, "UTF-8"));
										System.out.println("这个是服务判断是否成功"
												+ result + "/////" + result);
										// Success requires the exact string "00". Any other reply
										// counts as failure.
										if (result.equals("00")) {
											handler.sendEmptyMessage(1);
											System.out.println("显示了沙发");
										} else {
											handler.sendEmptyMessage(2);
											System.out.println("显示了正常列表");

										}
									} catch (Exception e) {
										// An exception reports the failure like a refused upload.
										e.printStackTrace();
										handler.sendEmptyMessage(2);
									}
								}
							}).start();
						}
					}
				});

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "发布成功!",
						Toast.LENGTH_SHORT).show();
				// On success the activity finishes and the spinner is then dismissed.
				finish();
				loadingView.dismissView();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "发布失败!",
						Toast.LENGTH_SHORT).show();
				loadingView.dismissView();
				break;
			}
		};
	};

	public void titleback() {
		// The title bar is found by an id from the com.baidu.wallet resource class. Its text and
		// back button use this app's ids.
		View v = findViewById(com.baidu.wallet.R.id.title);
		TextView text = (TextView) v.findViewById(R.id.titlebar_text);
		text.setText("评   价");
		v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
