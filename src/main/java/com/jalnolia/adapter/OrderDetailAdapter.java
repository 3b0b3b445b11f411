/*
 * Lists the goods lines of an order, one row per OrderModel, showing the name, quantity with unit,
 * unit price, total and image. Rows are recycled through convertView and every field is rewritten
 * on each getView call, so nothing stays behind from a previous position. No click handling is
 * attached to the rows.
 */
package com.jalnolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolia.model.OrderModel;
import com.jalnolia.util.HttpUtils;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private ArrayList<HashMap<String, String>> list;
	private Context activity;
	List<OrderModel> data;
	View.OnClickListener onClickListener;

	/**
	 * Keeps the caller's list itself rather than a copy, so changes to it appear after a refresh.
	 */
	public OrderDetailAdapter(Context context, List<OrderModel> dataArray) {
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
		// A row is inflated only when none is recycled; its fields are filled for the current line
		// on every call.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.orderdetailitem, null);
			convertView.setTag(holder);
		}else{
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}

		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView goodname = (TextView) convertView
				.findViewById(R.id.goodname);
		TextView goodprice = (TextView) convertView
				.findViewById(R.id.goodprice);
		TextView goodnum = (TextView) convertView
				.findViewById(R.id.goodnum);
		TextView allprice = (TextView) convertView
				.findViewById(R.id.allprice);
		goodname.setText("名称:"+adres.getName());
		// For example, count 2 and unit kg show "数量:2/kg".
		goodnum.setText("数量:"+adres.getCount()+"/"+adres.getUnit());
		goodprice.setText("单价:"+adres.getPrice()+"元");
		// The total shows getSum_price as given; it is not computed here from price times count.
		allprice.setText("总共：¥"+adres.getSum_price()+"元");
		// The URL is HttpUtils.IMG_url followed by the line's image path, and Picasso loads it
		// into this row's ImageView.
		Picasso.with(activity)
				.load(HttpUtils.IMG_url + adres.getImgurl())
				.into(img);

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
