/*
 * Shows type-7 products page by page, with pull-to-refresh and load-more. onCreate fetches page 1
 * on a background thread and posts to handler, which binds a JiFenAdapter over dataArray. Later
 * loads go through loadData, whose threads post to myHandler so that list changes happen on the UI
 * thread. The static page counter and allpage decide when load-more stops, and onDestroy resets
 * both. The right title button opens either login or the cart, depending on the uid read in
 * onResume.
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

import com.jalnolia.adapter.JiFenAdapter;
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

public class JiFenShopingActivity extends Activity {
	JiFenAdapter adapter;
	List<GoodsModel> dataArray;
	/**
	 * Holds the most recent extra page until myHandler appends it to dataArray.
	 */
	List<GoodsModel> MoreDataArray;

	String sz;
	LoadingView loadingView;
	String pingcheurl = HttpUtils.http_address + "/address/address.txt";
	String producturl7 = HttpUtils.http_url
			+ "/XPRO/appuser/product.do?PRODUCTTYPE=7&pageNo=";
	CustomListView GroupList;

	/**
	 * Stays empty until onResume reads the login uid; while it is empty, the right title button
	 * opens the login screen.
	 */
	String uid = "";
	/**
	 * Static, so it is shared by every instance and outlives this activity until onDestroy resets
	 * it. It counts the pages requested so far.
	 */
	static int page = 1;
	/**
	 * Total page count taken from the first element of a page-1 fetch. While it is 0, the first
	 * load-more raises page to 2, which is more than 0, so it reports that everything is loaded.
	 */
	int allpage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifenshopactivity);
		loadingView = new LoadingView(this);
		loadingView.showView();
		GroupList = (CustomListView) findViewById(R.id.jifenlist);
		titleback();
		new Thread(new Runnable() {
			public void run() {
				try {

					// This first fetch asks for page 1 literally and does not touch page.
					dataArray = GoodsListJsonUtil.getJson(producturl7 + "1");
					System.out.println("获取到的网络数据===="
							+ dataArray.get(0).getName());
					String rs = dataArray.get(0).getResult();
					// allpage is set before the result code is checked, so a non-"00" response
					// still updates it.
					allpage = Integer
							.valueOf(dataArray.get(0).getTotalPage());
					if (rs.equals("00")) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failure here only hides the loading view; no message is sent and no
					// adapter is created.
					loadingView.dismissView();
				}

			}
		}).start();

		GroupList.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				Log.e("刷新", "onRefresh");
				// page is set to 1 here and again inside loadData's refresh branch.
				page = 1;
				loadData(REFRESH_DATA_FINISH);
			}
		});
		// 加载监听:
		GroupList.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				Log.e("加载", "onLoad");
				loadData(LOAD_DATA_FINISH);
			}
		});

	}

	/**
	 * Receives messages from loadData's worker threads; what codes 0 and 1 match the constants
	 * below, and 3 marks the end of data.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 下拉刷新完成
			case REFRESH_DATA_FINISH:
				// The adapter exists only after handler message 1; without it there is nothing to
				// notify.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				GroupList.onRefreshComplete();
				break;
			case LOAD_DATA_FINISH: // 加载更多完成
				dataArray.addAll((List<GoodsModel>) msg.obj);
				adapter.notifyDataSetChanged();
				GroupList.onLoadMoreComplete();
				break;
			// Sent both when page passes allpage and when fetching a page throws, so a failed load
			// also shows the "all loaded" toast.
			case 3:
				MyUseUtil.Toast(JiFenShopingActivity.this, "已加载全部数据!");
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				GroupList.onLoadMoreComplete();
				break;

			default:
				break;
			}
		}
	};

	// 刷新和加载的标识:
	private static final int REFRESH_DATA_FINISH = 0;
	/**
	 * These values serve both as loadData's tp argument and as myHandler's message codes, so they
	 * must differ from code 3.
	 */
	private static final int LOAD_DATA_FINISH = 1;

	/**
	 * 下拉刷新(tp为0)或加载下一页(tp为1)
	 */
	public void loadData(final int tp) {
		new Thread() {
			public void run() {

				try {
					// Each refresh or load-more waits two seconds on the worker thread before it
					// fetches.
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (tp == REFRESH_DATA_FINISH) {
					// 刷新
					try {
						page = 1;
						// Refresh replaces dataArray with a new list. Handler case 1 then builds a
						// new adapter over it, and myHandler's REFRESH_DATA_FINISH, queued later
						// on the same UI looper, completes the pull.
						dataArray = GoodsListJsonUtil.getJson(producturl7 + "1");
						System.out.println("获取到的网络数据===="
								+ dataArray.get(0).getName());
						String rs = dataArray.get(0).getResult();
						allpage = Integer.valueOf(dataArray.get(0)
								.getTotalPage());
						if (rs.equals("00")) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
					} catch (Exception e) {
						System.out.println("未获取json数据");
						e.printStackTrace();
					}
					// Sent whether or not the fetch threw, so the refresh indicator is always
					// cleared.
					myHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
				} else if (tp == LOAD_DATA_FINISH) {
					// Example with allpage 2: the first load-more raises page to 2 and fetches it;
					// the next raises it to 3, which is more than 2, so message 3 is sent. page
					// keeps rising on later tries until a refresh sets it back to 1.
					page++;
					try {
						if (page > allpage) {
							myHandler.sendEmptyMessage(3);
						} else {
							MoreDataArray = GoodsListJsonUtil
									.getJson(producturl7
											+ String.valueOf(page));
							String rs = MoreDataArray.get(0).getResult();
							// LOAD_DATA_FINISH appends the page on the UI thread to the list the
							// adapter already holds, so notifyDataSetChanged is enough to show the
							// new rows.
							GroupList.setCanLoadMore(true);
							myHandler.obtainMessage(LOAD_DATA_FINISH, MoreDataArray).sendToTarget();

						}
					} catch (Exception e) {
						myHandler.sendEmptyMessage(3);
						e.printStackTrace();

					}
				}
			};
		}.start();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 设置Adapter
				adapter = new JiFenAdapter(JiFenShopingActivity.this, dataArray);
				GroupList.setAdapter(adapter);
				loadingView.dismissView();

				break;
			case 2:
				MyUseUtil.Toast(JiFenShopingActivity.this, "数据加载失败！");
				loadingView.dismissView();
				break;

			default:
				break;
			}

		}
	};

	public void titleback() {
		View v = findViewById(com.baidu.wallet.R.id.title);
		TextView titlebar = (TextView) v.findViewById(R.id.titlebar_text);
		titlebar.setText("积分商城");
		v.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						JiFenShopingActivity.this.finish();
					}
				});
		v.findViewById(R.id.tex_Right).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// uid comes from onResume, so after a login this button goes to
						// ShopCarActivity instead.
						if (uid.equals("")) {
							Intent intent = new Intent();
							intent.setClass(JiFenShopingActivity.this,
									Main_Login_Activity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(JiFenShopingActivity.this,
									ShopCarActivity.class);
							startActivity(intent);
						}

					}
				});
	}
    @Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a login done in Main_Login_Activity counts as soon as the user
		// returns.
		uid=MySharedPreferences.getInstance(this).getLoginUid();

	}
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// page is static, so without this reset the next opening would continue from the old page
		// count.
		page=1;
		allpage=0;
	}
}
