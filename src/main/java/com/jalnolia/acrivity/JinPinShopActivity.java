/*
 * Shows a paged list of PRODUCTTYPE=6 products in a pull-to-refresh list. onCreate fetches page 1
 * on a worker thread and posts the result to handler. Message 1 builds the adapter over dataArray
 * and hides the loading view, and message 2 shows a failure toast. Refresh and load-more callbacks
 * call loadData, which fetches on its own thread and reports to myHandler so the list can release
 * its header or footer. The static page counter, compared with allpage from the first item's total
 * page count, decides when load-more stops. The right title button opens login or the cart
 * depending on the uid read in onResume.
 */
package com.jalnolia.acrivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalnolia.adapter.JingPinAdapter;
import com.jalnolia.diyview.LoadingView;
import com.jalnolia.login.Main_Login_Activity;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.util.CustomListView;
import com.jalnolia.util.GoodsListJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;

import java.util.List;

/**
 * 精品推荐页面
 * 
 */
public class JinPinShopActivity extends Activity {

	CustomListView GroupList;
	LoadingView loadingView;
	JingPinAdapter adapter;

	List<GoodsModel> dataArray;
	List<GoodsModel> MoreDataArray;

	String pingcheurl = HttpUtils.http_address + "/address/address.txt";
	String producturl6 = HttpUtils.http_url + "/XPRO/appuser/product.do"
			+ "?PRODUCTTYPE=6&pageNo=";

	/**
	 * 当前页码
	 */
	static int page = 1;
	String uid = "";
	String sz;
	int allpage = 0;// 总页数

	private static final int REFRESH_DATA_FINISH = 0;
	private static final int LOAD_DATA_FINISH = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jingpinlistacticity);

		loadingView = new LoadingView(JinPinShopActivity.this);
		loadingView.showView();

		GroupList = (CustomListView) findViewById(R.id.jingpin);

		// Joins the characters of s with commas and none after the last, so the printed text is
		// s,s,s,s,s,s.
		String s = "ssssss";
		String str = "";
		for (int i = 0; i < s.length(); i++) {
			if (i == (s.length() - 1)) {
				str = str + s.substring(i, i + 1);
				break;// 结束循环
			} else {
				str = str + s.substring(i, i + 1);
				str = str + ",";
			}
		} // for end
		System.out.println(str);

		String[] names = { "张三", "李四", "王五" };
		String name_str = "";
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				name_str = name_str + ", ";
			}
			name_str = name_str + names[i];
		}
		System.out.println(name_str);
		titleback();
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// The first item carries the result code and the total page count for the
					// whole response; an empty list makes get(0) throw, which lands in the catch.
					dataArray = GoodsListJsonUtil.getJson(producturl6 + "1");
					System.out.println("获取到的网络数据===="
							+ dataArray.get(0).getName());
					String rs = dataArray.get(0).getResult();
					allpage = Integer
							.valueOf((dataArray.get(0).getTotalPage()));
					// Only result "00" sends message 1, which builds the adapter; any other code
					// sends 2 for the failure toast.
					if (rs.equals("00")) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadingView.dismissView();
				}

			}
		}).start();

		GroupList.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 这里是后台刷新的地方，具体可以是联网请求数据等等
				Log.e("刷新", "onRefresh");
				page = 1;
				loadData(REFRESH_DATA_FINISH);
			}
		});

		GroupList.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// 这里是后台加载更多的地方，具体可以是联网请求数据等等
				Log.e("加载", "onLoad");
				loadData(LOAD_DATA_FINISH);
			}
		});

	}

	/**
	 * tp picks the branch: REFRESH_DATA_FINISH reloads page 1 and LOAD_DATA_FINISH fetches the
	 * next page; any other value does nothing after the wait.
	 */
	public void loadData(int tp) {
		new Thread() {
			@Override
			public void run() {

				try {
					// Each request waits two seconds first; an interrupt is only logged and the
					// fetch still runs.
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (tp == REFRESH_DATA_FINISH) {
					// ******下拉刷新的数据**********
					try {
						page = 1;
						dataArray = GoodsListJsonUtil.getJson(producturl6 + "1");
						System.out.println("获取到的网络数据===="
								+ dataArray.get(0).getName());
						String rs = dataArray.get(0).getResult();
						allpage = Integer.valueOf((dataArray.get(0)
								.getTotalPage()));
						// Message 1 goes through handler before myHandler's refresh message is
						// posted. Both handlers post to the main thread's queue in order, so the
						// new adapter wraps the new list before it is notified.
						if (rs.equals("00")) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
					} catch (Exception e) {
						System.out.println("未获取json数据");
						e.printStackTrace();
					}

					// Sent even when the fetch failed, so the refresh header is always released;
					// without an adapter from message 1 of handler there is nothing to notify.
					myHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
				} else if (tp == LOAD_DATA_FINISH) {// 加载更多
					// ******更多的数据*********
					page++;
					try {
						// page is advanced before the check. With allpage 3, a request while page
						// is 3 moves it to 4 and sends message 3 instead of fetching. It keeps
						// growing on later tries until a refresh sets it back to 1.
						if (page > allpage) {
							myHandler.sendEmptyMessage(3);
						} else {
							MoreDataArray = GoodsListJsonUtil.getJson(producturl6
									+ page);
							// The value is discarded, but get(0) throws on an empty page, which
							// the catch turns into message 3.
							MoreDataArray.get(0).getResult();
							// Handed to myHandler, which appends it on the UI thread to the same
							// list the adapter holds, so notifyDataSetChanged shows the new rows.
							GroupList.setCanLoadMore(true);
							myHandler.obtainMessage(LOAD_DATA_FINISH, MoreDataArray).sendToTarget();
						}
					} catch (Exception e) {
						myHandler.sendEmptyMessage(3);
						e.printStackTrace();
					}

				}
			}// run end
		}.start();
	}

	/**
	 * Runs on the main thread: 0 finishes a refresh, 1 appends msg.obj to dataArray and finishes
	 * load-more, and 3 reports that everything is loaded and finishes load-more.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 更新数据
			case REFRESH_DATA_FINISH:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				GroupList.onRefreshComplete();// 切记
				break;
			case LOAD_DATA_FINISH:
				dataArray.addAll((List<GoodsModel>) msg.obj);
				adapter.notifyDataSetChanged();
				GroupList.onLoadMoreComplete();// 切记
				break;
			case 3:
				MyUseUtil.Toast(JinPinShopActivity.this, "已加载全部数据!");
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				GroupList.onLoadMoreComplete();// 切记

				break;
			}
		};
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				// Rebuilt on every successful page-1 fetch, including each refresh, so the adapter
				// wraps the current dataArray.
				adapter = new JingPinAdapter(JinPinShopActivity.this, dataArray);
				GroupList.setAdapter(adapter);

				loadingView.dismissView();
				break;
			case 2:
				MyUseUtil.Toast(JinPinShopActivity.this, "数据加载失败！");
				loadingView.dismissView();
				break;

			}
		}

	};

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// page is static and outlives this instance, so it is reset for the next time the activity
		// opens.
		page = 1;
		allpage = 0;
	}

	public void titleback() {
		View v = findViewById(com.baidu.wallet.R.id.title);
		((TextView) v.findViewById(R.id.titlebar_text)).setText("精品推荐");
		v.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						JinPinShopActivity.this.finish();
					}
				});
		v.findViewById(R.id.tex_Right).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (uid.equals("")) {
							Intent intent = new Intent();
							intent.setClass(JinPinShopActivity.this,
									Main_Login_Activity.class);
							JinPinShopActivity.this.startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(JinPinShopActivity.this,
									ShopCarActivity.class);
							JinPinShopActivity.this.startActivity(intent);
						}

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read on every resume, so coming back from the login screen changes which screen the
		// right title button opens.
		uid = MySharedPreferences.getInstance(this).getLoginUid();

	}

}
