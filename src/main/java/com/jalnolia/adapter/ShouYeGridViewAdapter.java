/*
 * Fills a four-cell home grid. Each cell is inflated fresh, shows the drawable from imgs at its
 * position, and opens a different activity when tapped.
 */
package com.jalnolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalnolia.acrivity.JiFenShopingActivity;
import com.jalnolia.acrivity.JinPinShopActivity;
import com.jalnolia.acrivity.ProductCenterActivity;
import com.jalnolia.acrivity.XianLiangActivity;
import com.jalnolia.pingche.AllPingCheActivity;
import com.garvodex.cn.R;

public class ShouYeGridViewAdapter extends BaseAdapter {
	private static final String TAG = "翻转";
	private LayoutInflater inflater;
	private Context context;
	private Integer[] imgs = { R.drawable.jc, R.drawable.pc, R.drawable.ncz,
			R.drawable.kd };

	public ShouYeGridViewAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count of 4 matches the four entries in imgs; imgs[position] would throw for any
		// position outside 0 to 3.
		return 4;
	}

	@Override
	public Object getItem(int item) {
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, so no view is recycled and the click listener
		// always captures the current position.
		View view = inflater.inflate(R.layout.shoyeitem, null);
		ImageView img = (ImageView) view.findViewById(R.id.iv_gridview_item);
		img.setImageResource(imgs[position]);
		view.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Positions map to activities as follows: 0 to ProductCenterActivity, 1 to
				// XianLiangActivity, 2 to JinPinShopActivity and 3 to JiFenShopingActivity.
				if (position == 3) {
					Intent intent = new Intent(context,
							JiFenShopingActivity.class);
					// context must be an Activity, because starting an activity from a plain
					// Context needs FLAG_ACTIVITY_NEW_TASK.
					context.startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(context, XianLiangActivity.class);
					context.startActivity(intent);
				} else if (position == 0) {
					Intent intent = new Intent(context,
							ProductCenterActivity.class);
					context.startActivity(intent);
				} else if (position == 2) {
					Intent intent = new Intent(context,
							JinPinShopActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							AllPingCheActivity.class);
					context.startActivity(intent);
				}
			}
		});
		return view;
	}

}
