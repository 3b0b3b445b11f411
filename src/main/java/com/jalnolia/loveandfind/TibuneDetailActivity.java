/*
 * Shows one goods item passed in the launching intent, with its image and description text, and
 * loads that item's comments on a background thread. The worker thread fetches the comment JSON
 * for the item id and signals the result as a message code to a handler on the main thread. The
 * handler binds the comment list or shows a toast, and it always dismisses the loading view.
 * Touches outside a focused text field also hide the soft keyboard.
 */
package com.jalnolia.loveandfind;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnolia.adapter.CommentListAdapter;
import com.jalnolia.adapter.ListImgAdapter;
import com.jalnolia.diyview.LoadingView;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.model.TtibuneModel;
import com.jalnolia.util.CommentListJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TibuneDetailActivity extends Activity {
	String write=null;
	String result="";
	CommentListAdapter cmlist;
	ListImgAdapter adapter;
	LoadingView loadingView;
	List<TtibuneModel> dataArray;
	//首页列表评论地址
	String pllisturl=HttpUtils.http_url+"/XPRO/appuser/commentListPro.do?pageNo=1"+"&PRODUCTMANAGER_ID=";
	String detailurl=HttpUtils.http_url+"/XPRO/appuser/commentListPro.do?pageNo=_1&PRODUCTMANAGER_ID=";
	ListView pllist;
	ImageView headimg;
	ImageView godimg;
	TextView name;
	TextView time;
	TextView title;
	TextView detail;
	ListView listimg;
	String uid;
	String pm_id;
	ProgressDialog wait;
	GoodsModel gooddetail;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tibunedetail);
		loadingView=new LoadingView(TibuneDetailActivity.this);
		loadingView.showView();

		uid=MySharedPreferences.getInstance(TibuneDetailActivity.this).getLoginUid();
		// The item arrives as a Serializable extra under "detail"; a null value is reported
		// through message 3 below.
		gooddetail=(GoodsModel) getIntent().getExtras().getSerializable("detail");
		if(gooddetail!=null)
			System.out.println("产品详情=="+gooddetail.getJiesao()+"图片地址=="+gooddetail.getImgurl());

		pllist=(ListView)findViewById(R.id.pllist);
		godimg=(ImageView)findViewById(R.id.goodimg);
		detail=(TextView)findViewById(R.id.goodtext);


		if(gooddetail==null)
			handler.sendEmptyMessage(3);
		else{
			// Picasso loads asynchronously from the image base URL plus the item's relative path,
			// scaled to 600x400 and centre-cropped to fill the view.
			Picasso.with(TibuneDetailActivity.this)
			.load(HttpUtils.IMG_url + gooddetail.getImgurl())
			.resize(600,400)
			.centerCrop()
			.into(godimg);
			detail.setText(gooddetail.getJiesao());
		}

		// The request runs off the main thread, and its outcome returns as handler messages
		// because views may only be changed on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					dataArray=CommentListJsonUtil.getJson(pllisturl+gooddetail.getId());
					System.out.println("获取到的网络数据===="+dataArray.get(0).getName());
					// The first element carries the result code: "00" sends 1 to bind the list,
					// and any other code sends 2 to show the empty toast.
					if(dataArray.get(0).getResult().equals("00"))
						handler.sendEmptyMessage(1);
					else
						handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					// When an exception occurs no message is sent, for example when an empty list
					// makes get(0) throw, so the loading view is dismissed here instead.
					loadingView.dismissView();
				}

			}
		}).start();

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}


	/**
	 * The handler is created on the main thread, so handleMessage runs there. Each known case ends
	 * by dismissing the loading view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// dataArray is assigned by the worker before it sends message 1, so the list is
				// set when this case runs.
				cmlist=new CommentListAdapter(TibuneDetailActivity.this,dataArray);
				pllist.setAdapter(cmlist);
				loadingView.dismissView();
				break;
			case 2:
				MyUseUtil.Toast(TibuneDetailActivity.this, "暂无相关评论！");
				loadingView.dismissView();
				break;
			case 3:
				MyUseUtil.Toast(TibuneDetailActivity.this, "暂无该物品详情！");
				loadingView.dismissView();
				break;
			default:
				break;
			}
		};
	};
	// --键盘控制--//
	// 点击EditText以外的区域隐藏键盘
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN the keyboard is hidden first, then normal dispatch continues. Other
		// actions go to the window and then fall back to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies strictly outside
	 * its window bounds. For example, a field at (20,100) sized 200x50 spans x 20..220 and y
	 * 100..150, so a touch at (30,160) returns true.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top
					+ v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
