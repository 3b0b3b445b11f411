/*
 * Lists orders with their order number, start time, amount paid, payment status and image,
 * inflating a fresh row for every position. The status decides both the label and the screen a tap
 * opens: "0" shows 未支付 and opens NoPayOrderActivity, and "1" shows 已支付 and opens PayOrderActivity.
 * Each screen is started for a result with request code 2, with the order under "orderdetail".
 * Because the click handler casts the stored Context to Activity, the adapter must be built with
 * an Activity.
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
import com.jalnolia.login.PayOrderActivity;
import com.jalnolia.model.OrderModel;
import com.jalnolia.util.HttpUtils;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private ArrayList<HashMap<String, String>> list;
	private Context activity;
	List<OrderModel> data;
	View.OnClickListener onClickListener;

	public OrderListAdapter(Context context, List<OrderModel> dataArray) {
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
		System.out.println(position+"的status==="+adres.getStatus());

		ViewHolder holder = new ViewHolder();
		// convertView is not reused, so every row starts from the layout's defaults, and a status
		// other than "0" or "1" leaves the layout's own label in place.
		View view = mInflater.inflate(R.layout.orderlistitem, null);

		TextView ordernum = (TextView) view.findViewById(R.id.ordernum);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView odertime = (TextView) view.findViewById(R.id.odertime);
		TextView ordertype = (TextView) view.findViewById(R.id.ordertype);
		TextView allprice = (TextView) view.findViewById(R.id.allprice);
		ordernum.setText("订单号："+adres.getOr_no());
		odertime.setText(adres.getStart_time());
		allprice.setText("实付：¥"+adres.getAmount()+"元");
		// A null status throws a NullPointerException here, because equals is called on it.
		if (adres.getStatus().equals("0")) {
			ordertype.setText("未支付");
			ordertype.setTextColor(Color.RED);
		}
		if (adres.getStatus().equals("1")) {
			ordertype.setText("已支付");
			ordertype.setTextColor(Color.RED);
		}
		Picasso.with(activity)
				.load(HttpUtils.IMG_url + adres.getImgurl())
				.into(img);
		// The status is read again at tap time; for any value other than "0" or "1" the tap does
		// nothing.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adres.getStatus().equals("0")) {
					 Intent intent = new Intent(activity, NoPayOrderActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderdetail", adres);
						System.out.println("经过地址列表");
						intent.putExtras(bundle);
						((Activity) activity).startActivityForResult(intent, 2);
				}
				if (adres.getStatus().equals("1")) {
					 Intent intent = new Intent(activity, PayOrderActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderdetail", adres);
						System.out.println("经过地址列表");
						intent.putExtras(bundle);
						((Activity) activity).startActivityForResult(intent, 2);
				}
			}
		});

		view.setTag(holder);

		return view;
	}

	static class ViewHolder {
		public TextView name;
		public ImageView img;
		public TextView phone;
		public TextView timer;
		public TextView location;

	}

}
