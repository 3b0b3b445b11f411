/*
 * ListView adapter over TtibuneModel comments; each row is inflated from cmmentlistitem and shows
 * the picture, name, time and text. Rows are recycled through a ViewHolder kept in the view's tag,
 * so findViewById runs only when a row is first inflated. The list is kept by reference, so
 * changes to it show after notifyDataSetChanged.
 */
package com.jalnolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolia.model.TtibuneModel;
import com.jalnolia.util.HttpUtils;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A product's comments as CommentListJsonUtil reads them: the commenter's name and picture, the
 * time and the text.
 */
public class CommentListAdapter extends BaseAdapter {
	/**
	 * Context handed to Picasso for each image load.
	 */
	private Context activity;
	private LayoutInflater mInflater = null;
	List<TtibuneModel> data;

	public CommentListAdapter(Context context, List<TtibuneModel> dataArray) {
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
		final TtibuneModel mdata = data.get(position);
		ViewHolder holder = null;
		// Only a new row is inflated and looked up; a recycled row brings its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.cmmentlistitem, null);
			holder.img = (ImageView) convertView.findViewById(R.id.imghead);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.msg = (TextView) convertView.findViewById(R.id.pl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mdata.getName());
		holder.time.setText(mdata.getTime());
		holder.msg.setText(mdata.getPm_msg());
		// The image URL is HttpUtils.IMG_url followed by the picture name; Picasso cancels any
		// earlier load into a recycled ImageView.
		Picasso.with(activity).load(HttpUtils.IMG_url + mdata.getPm_pic_name()).into(holder.img);
		return convertView;
	}

	static class ViewHolder {
		public ImageView img;
		public TextView name;
		public TextView time;
		public TextView msg;
	}
}
