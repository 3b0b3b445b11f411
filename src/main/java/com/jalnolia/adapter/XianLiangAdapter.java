/*
 * Shows a list of goods, one row per item with name, price per unit, stock left and a
 * Picasso-loaded image, and lets the user pick a quantity and add it to the cart. The quantity
 * lives in each GoodsModel through setNum, so the reduce and add buttons and the add-to-cart
 * request all read and write the same value. Tapping the image opens the detail screen with the
 * model. Tapping the detail button sends the request on a background thread when a user is logged
 * in, otherwise it opens the login screen. The thread reports back through the handler, which
 * shows a toast and closes the loading view.
 */
package com.jalnolia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolia.diyview.LoadingView;
import com.jalnolia.login.Main_Login_Activity;
import com.jalnolia.loveandfind.TibuneDetailActivity;
import com.jalnolia.model.AddressModel;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.util.AddadressJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XianLiangAdapter extends BaseAdapter {
	View.OnClickListener onClickListener;
	private LayoutInflater mInflater = null;
	private Context activity;
	private final int ADDORREDUCE = 1;
	/**
	 * Shared by all rows: it holds whichever quantity any row's buttons set last and is only
	 * printed, never sent.
	 */
	Integer count = 0; // 加入购物车的鲜梁数量
	public AddressModel jsondata;
	String wgcurl = HttpUtils.http_url + "/XPRO/appuser/goods.do?USER_ID=";

	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private ImageView mImageView;
	private Toast mCurrentToast;
	LoadingView loadingView;
	String uid = "";
	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";

	List<GoodsModel> data;
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	public XianLiangAdapter(Context context,
			List<GoodsModel> dataArray) {
		activity = context;
		loadingView = new LoadingView(activity);
		// 数据源
		this.data = dataArray;
		// Read here and read again on every add tap, so a login made after the adapter was built
		// is still picked up.
		uid = MySharedPreferences.getInstance(activity).getLoginUid();
		System.out.println("uid=====" + uid);
		// The models are changed in place, so each item in the list passed in starts with quantity
		// 1.
		for(int i=0;i<dataArray.size();i++){
			data.get(i).setNum(1);
		}
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final GoodsModel mdata=data.get(position);
		// A new row is inflated on each call and convertView is not reused, so each row's
		// listeners hold this call's position and model.
		View view = mInflater.inflate(R.layout.xianliangitem, null);
		mImageView = (ImageView) view.findViewById(R.id.img);
		TextView title = (TextView) view.findViewById(R.id.goodname);
		TextView msg = (TextView) view.findViewById(R.id.xprice);
		TextView num = (TextView) view.findViewById(R.id.sheng);
		title.setText(mdata.getName());
		msg.setText(mdata.getPrice()+"元/"+mdata.getUnit());
		num.setText("剩下:" + mdata.getCount() + "个");

		Picasso.with(activity)
				.load(HttpUtils.IMG_url+mdata.getImgurl()).resize(300, 230)
				.centerCrop().into(mImageView);
		view.setTag(holder);
		final TextView pop_num = (TextView) view.findViewById(R.id.itemnum);//商品件数
		// An item of a page loaded after the adapter was built starts at 1, as the constructor's do.
		if (mdata.getNum() == 0) mdata.setNum(1);
		// The text comes from the model, so a row that is rebuilt while scrolling keeps the
		// quantity chosen earlier.
		pop_num.setText(String.valueOf(mdata.getNum()));
		//减少
		view.findViewById(R.id.pop_reduce).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The quantity never goes below 1: at "1" a toast is shown instead, and
						// from "3" the tap gives "2". The new value goes into both the text and
						// the model, because the add tap sends the model's value.
						if (!pop_num.getText().toString().equals("1")) {
							String num = String.valueOf(Integer.valueOf(pop_num.getText().toString()) - 1);
							pop_num.setText(num);
							count = Integer.valueOf(num);
							mdata.setNum(Integer.valueOf(num));
							System.out.println("减少的数量=" + count);
						} else {
							Toast.makeText(activity,"购买数量不能低于1件",Toast.LENGTH_SHORT).show();
						}
					}
				});
		Integer.valueOf(pop_num.getText().toString()).intValue();
		//增加
		view.findViewById(R.id.pop_add).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The add button raises the shown number by one unless the text equals
						// mdata.getCount(). When they match, a toast is shown instead.
						if (!pop_num.getText().toString()
								.equals(mdata.getCount())) {
							String num = String.valueOf(Integer.valueOf(pop_num
									.getText().toString()) + 1);
							pop_num.setText(num);
							count = Integer.valueOf(num);
							mdata.setNum(Integer.valueOf(num));
							System.out.println("购买的数量=" + count);

						} else {
							Toast.makeText(activity, "只剩这么多了！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		view.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(activity,TibuneDetailActivity.class);//鲜梁详情页
				Bundle bundle = new Bundle();
				// The whole model goes to the detail screen as a Serializable extra under the key
				// "detail".
				bundle.putSerializable("detail", mdata);
				System.out.println("经过地址列表");
				intent.putExtras(bundle);
				activity.startActivity(intent);//启动
			}
		});
		view.findViewById(R.id.detail).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("显示数量=="+count);
				uid = MySharedPreferences.getInstance(activity).getLoginUid();
				// An empty uid means no one is logged in, so nothing is sent and the login screen
				// opens instead.
				if(uid.equals("")){//uid为空，跳转到登录页
					Intent intent = new Intent();
					intent.setClass(activity, Main_Login_Activity.class);
					activity.startActivity(intent);
				}else{
					// Shown before the thread starts. Only handler messages 1 and 2 close it, and
					// the thread sends one of them on every path.
					loadingView.showView();
					// 加入购物车操作
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// Read from this row's model rather than from the shared count
								// field, so the request carries this item's own quantity.
								int nownum=mdata.getNum();
								jsondata=AddadressJsonUtil.getJson(wgcurl+uid+"&&PRODUCTMANAGER_ID="+mdata.getId()+"&&COUNTS="+nownum);
								System.out.println("获取到的当前数量===="+nownum);
								// A result code of "00" means success. Any other code sends
								// message 2 with jsondata's message; an exception sends it with a
								// failure notice, so the loading view closes either way.
								if(jsondata.getResult().equals("00")){
									handler.sendEmptyMessage(1);
								}else{
									handler.obtainMessage(2, jsondata.getMsg()).sendToTarget();
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.obtainMessage(2, "添加失败！").sendToTarget();
							}

						}
					}).start();
				}

			}
		});
		return view;
	}
	static class ViewHolder {
		public TextView msg;
		public TextView timer;
		public TextView title;
		public TextView num;
		public ImageView img;
	}



	/**
	 * Runs on the thread that created the adapter. what 1 means added and what 2 means rejected by
	 * the server or failed, with the text to show in obj. Both close the loading view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 添加数据成功
			case 1:
				MyUseUtil.Toast(activity, "添加成功！");
				loadingView.dismissView();
				break;
			// 添加数据失败
			case 2:
				MyUseUtil.Toast(activity, (String) msg.obj);
				loadingView.dismissView();
				break;
			default:
				break;
			}
		}
	};

}
