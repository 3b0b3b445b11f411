/*
 * Builds one row per GoodsModel showing its name, price per unit, image and an adjustable purchase
 * quantity, and lets the user open the item's detail screen or add it to the cart. The constructor
 * sets every item's quantity to 1. The minus and plus buttons change that quantity in both the row
 * text and the model, and the cart button reads it back from the model. When a uid is stored, the
 * cart request runs on a new thread and its outcome reaches the UI as handler message 1 or 2.
 * Without a stored uid, the cart button opens the login screen instead.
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

public class JingPinAdapter extends BaseAdapter {

	private ImageView mImageView;
	private LayoutInflater mInflater = null;
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
	private Toast mCurrentToast;
	private final int ADDORREDUCE = 1;
	private Context activity;
	List<GoodsModel> data;
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	/**
	 * Base of the add-to-cart request; the cart click appends the uid, the product id and the
	 * quantity to it.
	 */
	String wgcurl = HttpUtils.http_url+ "/XPRO/appuser/goods.do?USER_ID=";
	/**
	 * An empty string means nobody is logged in. It is read again on each cart click, so a login
	 * made after construction takes effect.
	 */
	String uid = "";
	LoadingView loadingView;
	/**
	 * Shared by all rows, it holds the last quantity set by any row's plus or minus button, while
	 * the request itself sends the row's model quantity.
	 */
	Integer count = 1;
	/**
	 * Message 1 means the server answered "00" and 2 means any other result or a failed request;
	 * both hide loadingView.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				MyUseUtil.Toast(activity, "添加成功！");
				loadingView.dismissView();
				break;
			case 2:
				MyUseUtil.Toast(activity, "添加失败！");
				loadingView.dismissView();
				break;
			}
		}
	};
	public AddressModel jsondata;
	View.OnClickListener onClickListener;

	/**
	 * Sets num to 1 on every item, which changes the caller's GoodsModel objects, since data is
	 * the same list.
	 */
	public JingPinAdapter(Context context, List<GoodsModel> dataArray) {
		activity = context;
		loadingView = new LoadingView(activity);
		data = dataArray;
		uid = MySharedPreferences.getInstance(activity).getLoginUid();
		System.out.println("uid====="+uid);
		for (int i = 0; i < data.size(); i++) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final GoodsModel mdata = data.get(position);

		// A new row is inflated on every call and convertView is not used, so texts and listeners
		// never carry over from another position.
		View view = mInflater.inflate(R.layout.jingpinitem, null);
		mImageView = (ImageView) view.findViewById(R.id.img);
		final TextView title = (TextView) view.findViewById(R.id.goodname);
		final TextView msg = (TextView) view.findViewById(R.id.price);
		title.setText(mdata.getName());
		// For example, price 12 and unit kg give "12元/kg".
		msg.setText(mdata.getPrice() + "元/" + mdata.getUnit());
		 // Picasso scales the image to fill 300 by 230 pixels and crops the overflow around the
		 // centre.
		 Picasso.with(activity)
	                .load(HttpUtils.IMG_url + mdata.getImgurl())
	                .resize(300, 230)
	                .centerCrop()
	                .into(mImageView);
		 
		 view.setTag(holder);
		 final TextView pop_num = (TextView)view.findViewById(R.id.itemnum);
		 // An item of a page loaded after the adapter was built starts at 1, as the constructor's do.
		 if (mdata.getNum() == 0) mdata.setNum(1);
		 pop_num.setText(String.valueOf(mdata.getNum()));
		 view.findViewById(R.id.pop_reduce).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The minus button stops at 1: the text "3" becomes "2", while "1" shows a
					// toast and stays.
					if (!pop_num.getText().toString().equals("1")) {
						String num = (Integer.valueOf(pop_num.getText().toString())-1)+"";
						pop_num.setText(num);
						count = Integer.valueOf(num);
						mdata.setNum(Integer.valueOf(num));
						System.out.println("减少的数量="+count);
					} else{
						Toast.makeText(activity, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
					}
				}
			});
		 // Requires the itemnum text, the row's stored quantity, to parse as an integer, or this
		 // throws NumberFormatException.
		 int usenum = Integer.valueOf(pop_num.getText().toString());
		 view.findViewById(R.id.pop_add).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The plus button stops once the shown text equals the item's count string;
					// with count "5", a tap turns 4 into 5 and the next tap shows a toast instead.
					if (!pop_num.getText().toString().equals(mdata.getCount())) {
						String num = (Integer.valueOf(pop_num.getText().toString())+1)+"";
						pop_num.setText(num);
						count = Integer.valueOf(num);
						mdata.setNum(Integer.valueOf(num));
						System.out.println("购买的数量="+count);
					} else{
						Toast.makeText(activity, "只剩这么多了！", Toast.LENGTH_SHORT).show();
					}
				}
			});

		
		// Tapping the image passes the whole GoodsModel as a Serializable under "detail" to
		// TibuneDetailActivity.
		view.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TibuneDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("detail", mdata);
				System.out.println("经过地址列表");
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		view.findViewById(R.id.gwc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("显示数量=="+count);
				//判断有没有登录
				uid = MySharedPreferences.getInstance(activity).getLoginUid();
				if (uid.equals("")) {
					Intent intent = new Intent();
					intent.setClass(activity, Main_Login_Activity.class);
					activity.startActivity(intent);
				}else{
					// loadingView is shown here and hidden by the handler on either result
					// message.
					loadingView.showView();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The quantity is read from the model when the worker thread runs,
								// so it reflects the plus and minus taps made before this click.
								int nownum = mdata.getNum();
								// Runs on a worker thread, so the result is handed to the handler;
								// each tap keeps its own answer. A failed request shows the failure.
								AddressModel jsondata = AddadressJsonUtil.getJson(wgcurl+uid+"&&PRODUCTMANAGER_ID="+mdata.getId()+"&&COUNTS="+nownum);
								System.out.println("获取到的当前数量===="+nownum);
								if (jsondata.getResult().equals("00")) {
									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(2);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(2);
							}
						}
					}).start();
				}
			}
		});

		
		return view;
	}

	static class ViewHolder {
		public TextView title;
		public ImageView img;
		public TextView msg;
		public TextView location;
		public TextView timer;

	}

}
