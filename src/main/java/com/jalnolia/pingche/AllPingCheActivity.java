/*
 * Fetches the comma-separated campus list on a worker thread and passes the raw text to
 * AllPinCheAdapter for the grid. The LoadingView shown before the thread starts is dismissed by
 * the handler on either outcome. adres is written on the worker thread and read on the main thread
 * only after the message arrives.
 */
package com.jalnolia.pingche;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnolia.adapter.AllPinCheAdapter;
import com.jalnolia.diyview.LoadingView;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;

/**
 * 拼车: the campuses, named by the server's address.txt, each opening the carpool phone list.
 */
public class AllPingCheActivity extends Activity {
	GridView gridview;
	LoadingView loadingView;
	String adres;
	String pingcheurl = HttpUtils.http_address + "/address/address.txt";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allpingcheactivity);
		gridview = (GridView) findViewById(R.id.gridview);
		titleback();
		loadingView = new LoadingView(AllPingCheActivity.this);
		loadingView.showView();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// downloadTxt answers "" on failure; the adapter needs a name for each of its
				// eleven pictures.
				adres = HttpUtils.downloadTxt(pingcheurl);
				// For example, "" splits into one part and sends 2 (the failure toast). Exactly
				// eleven names give 11 parts and send 1, and more than eleven also pass.
				if (adres.split(",").length >= 11)
					handler.sendEmptyMessage(1);
				else
					handler.sendEmptyMessage(2);
			}
		}).start();
	}

	public void titleback() {
		View v = findViewById(com.baidu.wallet.R.id.title);
		((TextView) v.findViewById(R.id.titlebar_text)).setText("拼车");
		v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			loadingView.dismissView();
			switch (msg.what) {
			case 1:
				// The adapter gets the whole string, not the split parts.
				gridview.setAdapter(new AllPinCheAdapter(AllPingCheActivity.this, adres));
				break;
			case 2:
				MyUseUtil.Toast(AllPingCheActivity.this, "数据加载失败！");
				break;
			default:
				break;
			}
		};
	};
}
