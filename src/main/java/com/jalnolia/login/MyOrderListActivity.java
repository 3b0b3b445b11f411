/*
 * Shows the logged-in user's orders in one ListView, filtered by three tabs. Each tab fetches a
 * list from the server with a different ORDERSTATUE value (2, 1 or 0) plus the stored user id.
 * Each fetch runs on a new background thread, stores its parsed list in one of three fields, and
 * posts a code to the UI-thread handler, which builds the matching adapter and swaps it into the
 * list. The first fetch starts in onCreate with the all-orders tab highlighted, and
 * onActivityResult repeats a fetch when a launched screen returns result 3.
 */
package com.jalnolia.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnolia.adapter.NoOrderListAdapter;
import com.jalnolia.adapter.NoPayOrderAdapter;
import com.jalnolia.adapter.OrderListAdapter;
import com.jalnolia.diyview.LoadingView;
import com.jalnolia.model.OrderModel;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.OrderListJsonUtil;
import com.garvodex.cn.R;

import java.util.List;

public class MyOrderListActivity extends Activity {
	
	/**
	 * Used only as the log tag in onActivityResult.
	 */
	String TAG = "显示回调结果=";

	ListView orderlist;// 订单列表
	/**
	 * jsondata holds the all-orders result, jsondata1 the paid list and jsondata2 the unpaid list;
	 * each is written on a worker thread and read on the UI thread in the handler.
	 */
	List<OrderModel> jsondata;
	List<OrderModel> jsondata1;
	List<OrderModel> jsondata2;
	OrderListAdapter myadapter;
	NoOrderListAdapter nodataadapter;
	NoPayOrderAdapter nopayadapter;
	TextView allorder, payorder, nopayorder;
	LoadingView loadingView;
	
	/**
	 * Read once in onCreate and concatenated onto the end of every request URL.
	 */
	String uid = null;// 用户id
	
	/**
	 * The three URLs differ only in ORDERSTATUE and end with USER_ID=, so the uid must be appended
	 * directly after them; onActivityResult adds further query parameters after the uid.
	 */
	String oderlisturl = HttpUtils.http_url + "/XPRO/appuser/orderList.do?pageNo=1&&ORDERSTATUE=2&&USER_ID=";
	String payoderlisturl = HttpUtils.http_url + "/XPRO/appuser/orderList.do?pageNo=1&&ORDERSTATUE=1&&USER_ID=";
	String nopayoderlisturl = HttpUtils.http_url + "/XPRO/appuser/orderList.do?pageNo=1&&ORDERSTATUE=0&&USER_ID=";
	ProgressDialog wait;// 进度条

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorderlist);
		// Shown before the first fetch and dismissed by handler case 1 or 2, whichever that fetch
		// produces.
		loadingView = new LoadingView(this);
		loadingView.showView();
		uid = MySharedPreferences.getInstance(this).getLoginUid();
		wait = new ProgressDialog(this);
		orderlist = (ListView) findViewById(R.id.myorderlist);
		allorder = (TextView) findViewById(R.id.allorder);
		payorder = (TextView) findViewById(R.id.payorder);
		nopayorder = (TextView) findViewById(R.id.notpayorder);
		// The all-orders label starts red to match the tab that the first fetch below loads.
		allorder.setTextColor(Color.RED);
		// Sets the title text and wires the back button before any data arrives.
		titleback();
		// 访网络数据
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Only element 0 carries the result code; a failed fetch is caught below and
					// shows the empty-list adapter (code 2), which also closes the loading view.
					jsondata = OrderListJsonUtil.getJson(oderlisturl + uid);
					String result = jsondata.get(0).getResule();
					System.out.println("这个是地址列表判断是否成功" + jsondata.get(0).getResule() + "/////"
							+ jsondata.get(0).getMesg());
					// Only the exact string "00" shows the list; any other code falls through to
					// the empty-list view.
					if (result.equals("00")) {
						handler.sendEmptyMessage(1);
						System.out.println("显示了沙发");
					} else {
						handler.sendEmptyMessage(2);
						System.out.println("显示了正常列表");
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}).start();

		// Each tab handler turns only its own label red, then starts a new fetch; earlier threads
		// are not cancelled, so after quick taps the last message to arrive decides which adapter
		// is shown.
		findViewById(R.id.allorder).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				allorder.setTextColor(Color.RED);
				payorder.setTextColor(Color.BLACK);
				nopayorder.setTextColor(Color.BLACK);
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// Overwrites jsondata, the same field the initial load in onCreate
							// fills.
							jsondata = OrderListJsonUtil.getJson(oderlisturl + uid);
							String result = jsondata.get(0).getResule();
							System.out.println("这个是地址列表判断是否成功" + jsondata.get(0).getResule() + "/////"
									+ jsondata.get(0).getMesg());
							if (result.equals("00")) {
								handler.sendEmptyMessage(1);
								System.out.println("显示了沙发");
							} else {
								handler.sendEmptyMessage(2);
								System.out.println("显示了正常列表");
							}
						} catch (Exception e) {
							e.printStackTrace();
							loadingView.dismissView();
							handler.sendEmptyMessage(2);
						}
					}
				}).start();
			}
		});

		// Paid tab: ORDERSTATUE=1, stored in jsondata1 and shown through handler code 3 on "00".
		findViewById(R.id.payorder).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				allorder.setTextColor(Color.BLACK);
				payorder.setTextColor(Color.RED);
				nopayorder.setTextColor(Color.BLACK);
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							jsondata1 = OrderListJsonUtil.getJson(payoderlisturl + uid);
							String result = jsondata1.get(0).getResule();
							System.out.println("这个是地址列表判断是否成功" + jsondata1.get(0).getResule() + "/////"
									+ jsondata1.get(0).getMesg());
							if (result.equals("00")) {
								// Code 3 reuses OrderListAdapter, the same adapter as the
								// all-orders list, only with jsondata1.
								handler.sendEmptyMessage(3);
								System.out.println("显示了沙发");
							} else {
								handler.sendEmptyMessage(2);
								System.out.println("显示了正常列表");
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2);
						}
					}
				}).start();
			}
		});

		// Unpaid tab: ORDERSTATUE=0, stored in jsondata2 and shown through handler code 4, which
		// uses NoPayOrderAdapter instead.
		findViewById(R.id.notpayorder).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				allorder.setTextColor(Color.BLACK);
				payorder.setTextColor(Color.BLACK);
				nopayorder.setTextColor(Color.RED);
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							jsondata2 = OrderListJsonUtil.getJson(nopayoderlisturl + uid);
							String result = jsondata2.get(0).getResule();
							System.out.println("这个是地址列表判断是否成功" + jsondata2.get(0).getResule() + "/////"
									+ jsondata2.get(0).getMesg());
							if (result.equals("00")) {
								handler.sendEmptyMessage(4);
								System.out.println("显示了沙发");
							} else {
								handler.sendEmptyMessage(2);
								System.out.println("显示了正常列表");
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2);
						}
					}
				}).start();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The title bar is looked up inside the view with id title, so the text and back button belong
	 * to that included layout; back simply finishes this screen.
	 */
	public void titleback() {
		View v = findViewById(R.id.title);
		TextView textview_title = (TextView) v.findViewById(R.id.titlebar_text);
		textview_title.setText("我的订单");
		v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyOrderListActivity.this.finish();
			}

		});
	}

	/**
	 * Created as a field with the no-argument constructor, so it binds to the UI thread's looper.
	 * Codes: 1 all, 3 paid, 4 unpaid, 2 no data or a failed fetch. Each worker writes its list
	 * before sending, so the list is set when the matching case reads it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Only cases 1 and 2 dismiss the loading view, and showView is called only in
			// onCreate, so the initial fetch always reaches one of those two.
			switch (msg.what) {
			case 1:
				myadapter = new OrderListAdapter(MyOrderListActivity.this, jsondata);
				orderlist.setAdapter(myadapter);
				loadingView.dismissView();
				break;
			case 3:
				myadapter = new OrderListAdapter(MyOrderListActivity.this, jsondata1);
				orderlist.setAdapter(myadapter);
				break;
			case 4:
				nopayadapter = new NoPayOrderAdapter(MyOrderListActivity.this, jsondata2);
				orderlist.setAdapter(nopayadapter);
				break;
			case 2:
				// The empty-list adapter takes only the context, so code 2 needs no data list and
				// works even when the fetch threw.
				nodataadapter = new NoOrderListAdapter(MyOrderListActivity.this);
				orderlist.setAdapter(nodataadapter);
				loadingView.dismissView();
				break;
			}
		}

	};
	
	//回调接口，返回值
	  protected void onActivityResult(int requestCode, int resultCode,  
	            Intent data) {  

   Log.i(TAG, "onActivityResultrequestCode=" + requestCode + "\n resultCode="  
	                + resultCode);  
	        // Request 1 with result 3 reloads the unpaid orders into jsondata2 and shows them through
	        // NoPayOrderAdapter (code 4). As in the tab handlers, only "00" shows the list; an empty
	        // list ("0") or a failure selects the empty view.
	        if (requestCode == 1 && resultCode == 3) {  
	            final String result = data.getStringExtra("second");  
	            System.out.println("huidiaohanshu=="+result);
	            new Thread(new Runnable() {

	    			@Override
	    			public void run() {
	    				try {
	    					// Adds type=2, page_size=0 and page_no=1 after the uid, on top of the
	    					// pageNo=1 already in the base URL.
	    					jsondata2 = OrderListJsonUtil.getJson(nopayoderlisturl + uid+"&type=2&page_size=0&page_no=1");
	    					String result = jsondata2.get(0).getResule();
	    					System.out.println("这个是地址列表判断是否成功" + jsondata2.get(0).getResule() + "/////"
	    							+ jsondata2.get(0).getMesg());
	    					if (!result.equals("00")) {
	    						handler.sendEmptyMessage(2);
	    						System.out.println("显示了沙发");
	    					} else {
	    						handler.sendEmptyMessage(4);
	    						System.out.println("显示了正常列表");
	    					}
	    				
	    				} catch (Exception e) {
	    					e.printStackTrace();
	    					handler.sendEmptyMessage(2);
	    				}
	    			}
	    		}).start();
	        }  
	        // Request 2 with result 3 reloads into jsondata and shows it as the all-orders list
	        // (code 1), again treating anything but "00" as no data.
	        if (requestCode == 2 && resultCode == 3) {  
	            new Thread(new Runnable() {

	    			@Override
	    			public void run() {
	    				try {
	    					// Same extra parameters as above but with type=0, and the result
	    					// replaces jsondata.
	    					jsondata = OrderListJsonUtil.getJson(oderlisturl + uid+"&type=0&page_size=0&page_no=1");
	    					String result = jsondata.get(0).getResule();
	    					System.out.println("这个是地址列表判断是否成功" + jsondata.get(0).getResule() + "/////"
	    							+ jsondata.get(0).getMesg());
	    					if (!result.equals("00")) {
	    						handler.sendEmptyMessage(2);
	    						System.out.println("显示了沙发");
	    					} else {
	    						handler.sendEmptyMessage(1);
	    						System.out.println("显示了正常列表");
	    					}
	    				
	    				} catch (Exception e) {
	    					e.printStackTrace();
	    					handler.sendEmptyMessage(2);
	    				}
	    			}
	    		}).start();
	        }  
	        // Runs right after the threads are started; their results reach the list later through
	        // the handler.
	        super.onActivityResult(requestCode, resultCode, data);  
	    }  
	
	
}
