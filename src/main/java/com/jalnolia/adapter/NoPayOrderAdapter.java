/*
 * Lists orders, one row per OrderModel, with the order number, start time, payment status, amount
 * paid and image. Rows are recycled through convertView and filled again on every getView call.
 * Tapping a row starts NoPayOrderActivity for a result with request code 2 and passes the order as
 * a Serializable under "orderdetail". Because the click handler casts the stored Context to
 * Activity, the adapter must be built with an Activity.
 */
package com.jalnolia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolia.login.NoPayOrderActivity;
import com.jalnolia.model.OrderModel;
import com.jalnolia.util.HttpUtils;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoPayOrderAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private ArrayList<HashMap<String, String>> list;
	private Context activity;
	List<OrderModel> data;
	View.OnClickListener onClickListener;

	/**
	 * Keeps dataArray itself, so changes to that list show up after notifyDataSetChanged.
	 */
	public NoPayOrderAdapter(Context context, List<OrderModel> dataArray) {
		activity = context;
		list = new ArrayList<HashMap<String, String>>();
		data = dataArray;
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
		
		final OrderModel adres = data.get(position);
		// A row is inflated only when none is recycled; its texts, image and click listener are set
		// for the current order on every call.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.orderlistitem, null);
			convertView.setTag(holder);
		}else{
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}

		TextView ordernum = (TextView) convertView
				.findViewById(R.id.ordernum);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView odertime = (TextView) convertView
				.findViewById(R.id.odertime);
		TextView ordertype = (TextView) convertView
				.findViewById(R.id.ordertype);
		TextView allprice = (TextView) convertView
				.findViewById(R.id.allprice);
		ordernum.setText("订单号："+adres.getOr_no());
		odertime.setText(adres.getStart_time());
		// Status "0" shows unpaid and "1" shows paid, both in red. For any other status the label
		// keeps whatever the inflated or recycled row already held.
		if (adres.getStatus().equals("0")) {
			ordertype.setText("未付款");
			ordertype.setTextColor(Color.RED);
		}else if (adres.getStatus().equals("1")) {
			ordertype.setText("已付款");
			ordertype.setTextColor(Color.RED);
		}
		// For example, amount 25.5 shows "实付：¥25.5元".
		allprice.setText("实付：¥"+adres.getAmount()+"元");
		Picasso.with(activity)
				.load(HttpUtils.IMG_url + adres.getImgurl())
				.into(img);

		// A new listener is set on every call, so a recycled row opens the order it now shows
		// rather than the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, NoPayOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderdetail", adres);
				System.out.println("经过地址列表");
				intent.putExtras(bundle);
				((Activity) activity).startActivityForResult(intent, 2);
			}
		});
		
		return convertView;
	}

	static class ViewHolder {
		public TextView name;
		public ImageView img;
		public TextView phone;
		public TextView timer;
		public TextView location;

	}

}
