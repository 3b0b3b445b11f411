/*
 * Product center screen with three image tiles, each opening ShuiGuoActivity with a different
 * fruittype extra. On creation a worker thread fetches price settings from setPrice.do. Result
 * "00" sends message 3, which writes the minimum order amount into all three price labels. It also
 * copies the discount flag, threshold and reduction into static HttpUtils fields, so they outlive
 * this screen. A failed or non-"00" response sends message 2 for a retry toast.
 */
package com.jalnolia.acrivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolia.diyview.LoadingView;
import com.jalnolia.model.PriceSetModel;
import com.jalnolia.model.TtibuneModel;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MyUseUtil;
import com.jalnolia.util.PriceSetJsonUtil;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 产品中心
 * 
 */
public class ProductCenterActivity extends Activity {

	ImageView xxsg, xzgz, xxsp;
	TextView sgprice, gzprice, snprice;
	LoadingView loadingView;
	/**
	 * Only read by handler case 1, which uses its first three entries.
	 */
	private List<TtibuneModel> jsondata = null;
	private final String cpzxurl = HttpUtils.http_url
			+ "/XPRO/appuser/adList2.do";
	private final String manjianurl = HttpUtils.http_url
			+ "/XPRO/appuser/setPrice.do";

	PriceSetModel pricedata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.productcenter);

		xxsg = (ImageView) findViewById(R.id.shuiguo);
		xzgz = (ImageView) findViewById(R.id.shucai);
		xxsp = (ImageView) findViewById(R.id.xiaoshipin);
		sgprice = (TextView) findViewById(R.id.sgprice);
		gzprice = (TextView) findViewById(R.id.gzprice);
		snprice = (TextView) findViewById(R.id.snprice);

		titleback();

		// The tiles map to types: shuiguo sends "1", shucai "2" and xiaoshipin "3".
		findViewById(R.id.shuiguo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("fruittype", "1");
						intent.setClass(ProductCenterActivity.this,
								ShuiGuoActivity.class);
						ProductCenterActivity.this.startActivity(intent);
					}
				});

		findViewById(R.id.shucai).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("fruittype", "2");
						intent.setClass(ProductCenterActivity.this,
								ShuiGuoActivity.class);
						ProductCenterActivity.this.startActivity(intent);
					}
				});
		findViewById(R.id.xiaoshipin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("fruittype", "3");
						intent.setClass(ProductCenterActivity.this,
								ShuiGuoActivity.class);
						ProductCenterActivity.this.startActivity(intent);
					}
				});

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					// The fetch runs on this worker thread, and every view update is left to
					// handler on the main thread.
					pricedata = PriceSetJsonUtil.getJson(manjianurl);
					String rs = pricedata.getResult();
					System.out.println("判断是否首页有数据==" + rs);
					if (rs.equals("00")) {

						handler.sendEmptyMessage(3);

					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// loadingView is never created in this activity
					if (loadingView != null) {
						loadingView.dismissView();
					}
					// Reaching the catch still posts message 2, so a network or parse failure
					// shows the same toast as a bad result code.
					handler.sendEmptyMessage(2);

				}

			}
		}).start();
	}

	/**
	 * Created on the main thread, so each case runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:

				// Index 0 goes to the xiaoshipin tile, 1 to shucai and 2 to shuiguo, so the list
				// needs at least three entries.
				Picasso.with(ProductCenterActivity.this)
						.load(HttpUtils.IMG_url
								+ jsondata.get(0).getPm_pic_name()).into(xxsp);
				Picasso.with(ProductCenterActivity.this)
						.load(HttpUtils.IMG_url
								+ jsondata.get(1).getPm_pic_name()).into(xzgz);
				Picasso.with(ProductCenterActivity.this)
						.load(HttpUtils.IMG_url
								+ jsondata.get(2).getPm_pic_name()).into(xxsg);

				loadingView.dismissView();
				break;

			case 2:
				MyUseUtil.Toast(ProductCenterActivity.this, "数据加载失败，请从新加载！");
				if (loadingView != null) {
					loadingView.dismissView();
				}
				break;

			case 3:
				// All three labels show the same value; a qisong of 20 gives 20元起送.
				sgprice.setText(pricedata.getQisong() + "元起送");
				gzprice.setText(pricedata.getQisong() + "元起送");
				snprice.setText(pricedata.getQisong() + "元起送");
				// These static fields keep the last fetched values until a later "00" response
				// overwrites them.
				HttpUtils.isyouhui = pricedata.getIsyouhui();
				HttpUtils.manmuch = pricedata.getManmuch();
				HttpUtils.jianprice = pricedata.getJianprice();

				System.out.println("判断是否优惠==" + HttpUtils.isyouhui +"///满减="+HttpUtils.manmuch+"//=="+HttpUtils.jianprice );

				break;

			case 4:
				MyUseUtil.Toast(ProductCenterActivity.this, "数据加载失败，请从新加载！");
				break;

			}
		}
	};

	public void titleback() {
		View v = findViewById(com.baidu.wallet.R.id.title);
		((TextView) v.findViewById(R.id.titlebar_text)).setText("产品中心");
		v.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ProductCenterActivity.this.finish();
					}
				});
	}

}
