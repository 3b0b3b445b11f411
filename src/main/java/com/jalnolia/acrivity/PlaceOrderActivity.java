/*
 * Builds the order confirmation screen from the launching intent: the goods list, a footer with
 * the full-reduction text, the total after the discount and the delivery address line. The address
 * comes from onResume, which fetches the address list on a worker thread while addid is empty, or
 * from SelectAdresActivity through onActivityResult. Either way addid is filled, and the submit
 * button needs it. Submitting sends the goods ids, counts and addid from a worker thread, and
 * every network result comes back as a handler message, so views are only touched on the main
 * thread. A successful order closes this screen and ShopCarActivity.instance when it is set.
 */
package com.jalnolia.acrivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnolia.adapter.PlaceGoodListAdapter;
import com.jalnolia.diyview.LoadingView;
import com.jalnolia.login.AddadressActivity;
import com.jalnolia.model.AddressModel;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.model.OrderModel;
import com.jalnolia.util.AddressListJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.MyUseUtil;
import com.jalnolia.util.PlayOrderUtil;
import com.garvodex.cn.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Order page opened by the carts: lists the chosen goods (extras listid, listcount, allprice,
 * selectGoods), takes the full-reduction offer off the total, shows the delivery address and
 * submits the order through addOrders.do.
 */
public class PlaceOrderActivity extends Activity {
	ListView goodlist;
	View foot;
	TextView showlocation, hejiprice, youhui;
	PlaceGoodListAdapter adapter;
	LoadingView loadingView;
	/**
	 * Login user id from the shared preferences, sent both with the address request and with the
	 * order.
	 */
	String uid = "";
	/**
	 * Passed through unchanged as GOODS_ID and COUNTS in the order request.
	 */
	String listid, listcount;
	/**
	 * Stays 0 when the intent has no allprice extra.
	 */
	double allprice = 0.00;
	ArrayList<GoodsModel> selectGoods;
	/** 收货地址id, 空表示还没有地址 */
	String addid = "";
	/** 没有地址时只自动打开一次添加地址界面 */
	boolean toadd = false;
	/**
	 * Written by the address thread in onResume and read by handler message 1.
	 */
	AddressModel adres;
	/**
	 * Written by the submit thread and read by handler message 3.
	 */
	List<OrderModel> oderArray;
	/**
	 * The user id is appended to this URL.
	 */
	private String alladdressurl = HttpUtils.http_url + "/XPRO/appuser/AddrList.do?USER_ID=";
	String palyorder = HttpUtils.http_url + "/XPRO/appuser/addOrders.do?";

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.placeorder);
		uid = MySharedPreferences.getInstance(this).getLoginUid();
		loadingView = new LoadingView(this);
		titleback();
		Intent intent = getIntent();
		listid = intent.getStringExtra("listid");
		listcount = intent.getStringExtra("listcount");
		// Unchecked cast; the goods list arrives as a serialized ArrayList.
		selectGoods = (ArrayList<GoodsModel>) intent.getSerializableExtra("selectGoods");
		// The points and limited-sale carts open this page without a selection.
		if (selectGoods == null) {
			selectGoods = new ArrayList<GoodsModel>();
		}
		if (intent.getStringExtra("allprice") != null) {
			// A value that is not a number throws NumberFormatException here.
			allprice = Double.valueOf(intent.getStringExtra("allprice"));
		}
		goodlist = (ListView) findViewById(R.id.goodlist);
		// The footer is added before setAdapter, which older ListView versions require.
		foot = LayoutInflater.from(this).inflate(R.layout.placeorderfoot, null);
		youhui = (TextView) foot.findViewById(R.id.youhui);
		goodlist.addFooterView(foot);
		adapter = new PlaceGoodListAdapter(this, selectGoods);
		goodlist.setAdapter(adapter);
		showlocation = (TextView) findViewById(R.id.showlocation);
		hejiprice = (TextView) findViewById(R.id.hejiprice);

		// 满减: 开启优惠且总价达到门槛时减去优惠金额
		double payprice = allprice;
		// payprice is only shown; the order request carries no price. Example: with manmuch "100",
		// jianprice "10" and allprice 120, the total reads 110.00; with allprice 80 it reads 80.00
		// and the text says the threshold was not reached.
		if (HttpUtils.isyouhui.equals("1")) {
			if (allprice >= Double.valueOf(HttpUtils.manmuch)) {
				payprice = allprice - Double.valueOf(HttpUtils.jianprice);
				youhui.setText("满" + HttpUtils.manmuch + "元减" + HttpUtils.jianprice + "元，已优惠" + HttpUtils.jianprice + "元");
			} else {
				youhui.setText("满" + HttpUtils.manmuch + "元减" + HttpUtils.jianprice + "元，未达到满减");
			}
		} else {
			youhui.setText("暂无优惠");
		}
		hejiprice.setText("合计：¥" + money(payprice) + "元");

		findViewById(R.id.selectaddress).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(PlaceOrderActivity.this, SelectAdresActivity.class), 1);
			}
		});
		findViewById(R.id.buy_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without an address the order is not sent and the add-address screen opens
				// instead.
				if (addid.equals("")) {
					noAddress();
					return;
				}
				loadingView.showView();
				new Thread(new Runnable() {
					public void run() {
						try {
							// The parameters are concatenated without URL encoding.
							oderArray = PlayOrderUtil.getJson(palyorder + "USER_ID=" + uid + "&GOODS_ID=" + listid
									+ "&COUNTS=" + listcount + "&ADDRMANAGER_ID=" + addid);
							handler.sendEmptyMessage(3);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(4);
						}
					}
				}).start();
			}
		});
	}

	/**
	 * new BigDecimal(double) keeps the exact binary value before rounding half up to two places.
	 * So 0.125, which is exact in binary, gives 0.13, while 1.005, stored just below, gives 1.00.
	 */
	static String money(double price) {
		return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public void titleback() {
		View v = findViewById(com.baidu.wallet.R.id.title);
		((TextView) v.findViewById(R.id.titlebar_text)).setText("确认订单");
		v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Opened with startActivity, so no result comes back; onResume fetches the addresses again on
	 * return, because addid is still empty.
	 */
	void noAddress() {
		MyUseUtil.Toast(PlaceOrderActivity.this, "您还未添加地址，请先添加地址！");
		Intent intent = new Intent();
		intent.setClass(PlaceOrderActivity.this, AddadressActivity.class);
		startActivity(intent);
	}

	void showAddress(String name, String phone, String diqu, String detail) {
		showlocation.setText(name + "  " + phone + "\n" + diqu + detail);
	}

	/**
	 * 1 shows the default address, 2 means the user has none, 3 is the order reply, 4 a failed
	 * request.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The worker in onResume has set adres before sending this message.
			case 1:
				// An address picked meanwhile stays.
				if (addid.equals("")) {
					addid = adres.getOrderid();
					showAddress(adres.getName(), adres.getPhone(), adres.getLocation(), adres.getDetailadres());
				}
				break;
			case 2:
				showlocation.setText("请添加收货地址");
				// Without this flag, onResume after returning from the add screen with no address
				// would open that screen again.
				if (!toadd) {
					toadd = true;
					noAddress();
				}
				break;
			case 3:
				loadingView.dismissView();
				// Only the first element of the reply is read; result "00" means the order was
				// placed.
				OrderModel order = oderArray.get(0);
				if (order.getResule().equals("00")) {
					MyUseUtil.Toast(PlaceOrderActivity.this, "下单成功！订单号：" + order.getOr_no() + "，金额：" + order.getAmount() + "元");
					// 关闭购物车界面
					if (ShopCarActivity.instance != null) {
						ShopCarActivity.instance.finish();
					}
					finish();
				} else {
					MyUseUtil.Toast(PlaceOrderActivity.this, order.getMesg());
				}
				break;
			case 4:
				loadingView.dismissView();
				MyUseUtil.Toast(PlaceOrderActivity.this, "服务器暂无反应，请稍后再试!");
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked; only the result code and a non-null intent matter.
		super.onActivityResult(requestCode, resultCode, data);
		// SelectAdresActivity answers 3 with the picked address.
		if (resultCode == 3 && data != null) {
			addid = data.getStringExtra("addid");
			showAddress(data.getStringExtra("name"), data.getStringExtra("phone"), data.getStringExtra("diqu"),
					data.getStringExtra("detail"));
		}
	}

	/** Loads the default address until there is one, also after returning from adding one. */
	@Override
	protected void onResume() {
		super.onResume();
		// Once an address exists, it is neither fetched again nor replaced.
		if (!addid.equals("")) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					List<AddressModel> jsondata = AddressListJsonUtil.getJson(alladdressurl + uid);
					// The first element carries the result code. adres starts as the first entry,
					// and the last entry flagged as default wins.
					if (jsondata.get(0).getResult().equals("00")) {
						adres = jsondata.get(0);
						// IFMOREN "0" marks the default address.
						for (AddressModel a : jsondata) {
							if ("0".equals(a.getIsdefault())) {
								adres = a;
							}
						}
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					// A failed request sends no message, so the address line stays as it was.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
