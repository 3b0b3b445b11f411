package com.jalnolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvodex.cn.R;

/**
 * A list's single row when it has nothing to show: a nocar row telling that the list is empty.
 */
public class NoLoginAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;

	public NoLoginAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Always one row, so an empty list shows the nocar notice.
		return 1;
	}

	public Object getItem(int position) {
		// The row has no item; callers get null.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.nocar, null);
		}
		return convertView;
	}
}
