/*
 * Shows forum posts, one row per TtibuneModel, each with a picture, a title and a summary. Rows
 * are recycled through a ViewHolder kept in the view's tag. Tapping a row opens
 * TibuneDetailActivity, with that row's model passed as a serializable extra under "tibunedetail".
 * Images load asynchronously through Picasso.
 */
package com.jalnolia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolia.loveandfind.TibuneDetailActivity;
import com.jalnolia.model.TtibuneModel;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 论坛list的数据适配器
 * 
 */
public class TibuneAdapter extends BaseAdapter {

	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
	private Toast mCurrentToast;
	View.OnClickListener onClickListener;
	private Context activity;
	private ImageView mImageView;
	List<TtibuneModel> data;
	private LayoutInflater mInflater = null;
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	public TibuneAdapter(Context context, List<TtibuneModel> dataArray) {
		activity = context;
		data = dataArray;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// The adapter holds the caller's list by reference, so its size at draw time sets the row
		// count.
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
		final TtibuneModel adres = data.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.tribuneitem, null);
			holder.img = (ImageView) convertView.findViewById(R.id.GroupImg);
			// This id comes from com.baidu.wallet.R; findViewById returns null if tribuneitem has
			// no view with that id.
			holder.title = (TextView) convertView.findViewById(com.baidu.wallet.R.id.title);
			holder.msg = (TextView) convertView.findViewById(R.id.jianyao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The shared mImageView field points at this row's image just before Picasso loads into
		// it. Loading into a recycled ImageView replaces any earlier request still pending for it.
		mImageView = holder.img;
		
		// The listener is set again on every bind, so a recycled row opens the post it now shows,
		// captured here as adres.
		convertView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	 Intent intent = new Intent(activity, TibuneDetailActivity.class);
		         Bundle bundle = new Bundle();
		         //adres 是传递的信息
		         bundle.putSerializable("tibunedetail", adres);
		         System.out.println("经过地址列表");
		         intent.putExtras(bundle);
		         activity.startActivity(intent);  
		    }
		  });
		
		

		// 显示图片
		Picasso.with(activity).load(adres.getPm_pic_name()).into(mImageView);
		holder.title.setText(adres.getPm_title());
		holder.msg.setText(adres.getPm_msg());
		return convertView;
	}

	/**
	 * Only img, title and msg are filled in getView; timer and location stay null.
	 */
	static class ViewHolder {
		public ImageView img;
		public TextView title, timer, location,msg;

	}

}
