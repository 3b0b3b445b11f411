/*
 * Shows the detail of one carousel entry whose id arrives in the "lbdetail" intent extra. A worker
 * thread fetches it from adDetail.do with the id appended, and handler applies the result on the
 * main thread. Result "00" loads the picture with Picasso and fills the title, time and text,
 * while any other result shows a failure toast. The loading view appears in onCreate and each
 * handler branch closes it.
 */
package com.jalnolia.acrivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolia.diyview.LoadingView;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.model.TtibuneModel;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.LunBoDetailUtil;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

public class LunBoDetailActivity extends Activity {

	TextView title, time, detail;
	ImageView img,googimg;
	LoadingView loadingView;

	TtibuneModel lbdata;
	GoodsModel gooddetail;
	String detailid = "", lburl = HttpUtils.http_url
			+ "/XPRO/appuser/adDetail.do?PICTURES_ID=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titledetail);

		loadingView = new LoadingView(LunBoDetailActivity.this);
		loadingView.showView();

		detail = (TextView) findViewById(R.id.goodtext);
		title = (TextView) findViewById(R.id.titlezi);
		time = (TextView) findViewById(R.id.time);
		img = (ImageView) findViewById(R.id.goodimg);

		// A missing extra yields null, which string concatenation turns into the text null at the
		// end of the request URL.
		detailid = this.getIntent().getStringExtra("lbdetail");
		titleback();

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					lbdata = LunBoDetailUtil.getJson(lburl + detailid);

					String usresult = lbdata.getResult();
					System.out.println("这个是判断是否成功" + usresult);
					if (usresult.equals("00")) {
						handler.sendEmptyMessage(1);
						System.out.println("显示了沙发");
					} else {
						handler.sendEmptyMessage(2);
						System.out.println("显示了正常列表");
					}
				} catch (Exception e) {
					// An exception sends no message, so the text and image views keep their layout
					// contents.
					e.printStackTrace();
					loadingView.dismissView();

				}

			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				// The image URL is HttpUtils.IMG_url followed by the picture name from the
				// response.
				Picasso.with(LunBoDetailActivity.this)
						.load(HttpUtils.IMG_url
								+ lbdata.getPm_pic_name()).into(img);
				title.setText(lbdata.getPm_title());
				time.setText(lbdata.getTime());
				detail.setText(lbdata.getPm_msg());
				loadingView.dismissView();
				break;

			case 2:
				MyUseUtil.Toast(LunBoDetailActivity.this, "数据加载失败！");
				loadingView.dismissView();
				break;
			}
		}
	};

	public void titleback() {
		View v = findViewById(com.baidu.wallet.R.id.title);
		((TextView) v.findViewById(R.id.titlebar_text)).setText("轮播详情");
		v.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LunBoDetailActivity.this.finish();
					}
				});
	}

}
