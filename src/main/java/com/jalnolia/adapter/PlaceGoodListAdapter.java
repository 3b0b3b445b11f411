/*
 * Lists goods, one row per GoodsModel, showing labelled name, quantity with unit, and price in
 * yuan. The constructor reads the logged-in user's uid from MySharedPreferences before any row is
 * drawn. getView recycles rows through a ViewHolder kept in each view's tag. A Handler turns
 * message code 1 or 2 into a success or failure toast and dismisses the loading view.
 */
package com.jalnolia.adapter;

import android.content.Context;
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
import com.jalnolia.model.AddressModel;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaceGoodListAdapter extends BaseAdapter {

	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
	private Toast mCurrentToast;
	View.OnClickListener onClickListener;
	private Context activity;
	private ImageView mImageView;
	List<GoodsModel> data;
	private LayoutInflater mInflater = null;
	private final int ADDORREDUCE = 1; // 加减按钮
	Integer count = 0;
	LoadingView loadingView;
	/**
	 * The URL ends in "USER_ID=", so a user id is appended to build the request.
	 */
	String wgcurl = HttpUtils.http_url
			+ "/XPRO/appuser/goods.do?USER_ID=";
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	String uid = "";
	public AddressModel jsondata;
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	public PlaceGoodListAdapter(Context context, List<GoodsModel> dataArray) {

		activity = context;
		data = dataArray;
		// 首先获得本地缓存UID
		uid = MySharedPreferences.getInstance(activity).getLoginUid();
		System.out.println("uid=====" + uid);
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		// The adapter holds the caller's list by reference, not a copy, so changes made by the
		// caller show up after notifyDataSetChanged.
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
		final GoodsModel mdata = data.get(position);
		ViewHolder holder = null;
		// A recycled row already carries its holder, so only new rows are inflated and searched
		// for their views.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.placegooditem, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.num = (TextView) convertView.findViewById(R.id.count);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.name.setText("名称:  " + mdata.getName());
		// For example, num 3 and unit "kg" display as "数量:  3/kg".
		holder.num.setText("数量:  " + mdata.getNum()+"/"+mdata.getUnit());
		// For example, a price of 12 displays as "价格:  12元".
		holder.price.setText("价格:  " + mdata.getPrice()+"元");
		return convertView;
	}

	/**
	 * Only name, num and price are filled in getView; img and location stay null.
	 */
	static class ViewHolder {
		public ImageView img;
		public TextView name;
		public TextView num;
		public TextView price;
		public TextView location;

	}

	// 添加结果提示
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Code 1 reports an add that succeeded and code 2 one that failed; both close the
			// loading view, and any other code is ignored.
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

}
