/*
 * ListView adapter that shows one listimgitem row per TtibuneModel, loading its picture with
 * Picasso from HttpUtils.IMG_url followed by the picture name.
 */
package com.jalnolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalnolia.model.TtibuneModel;
import com.jalnolia.util.HttpUtils;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A post's pictures, one row each.
 */
public class ListImgAdapter extends BaseAdapter {
	private Context activity;
	private LayoutInflater mInflater = null;
	List<TtibuneModel> data;

	public ListImgAdapter(Context context, List<TtibuneModel> dataArray) {
		activity = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; with no holder, the ImageView is looked up on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listimgitem, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		// Picasso replaces any pending load into this ImageView, so a recycled row shows only its
		// current picture.
		Picasso.with(activity).load(HttpUtils.IMG_url + data.get(position).getPm_pic_name()).into(img);
		return convertView;
	}
}
