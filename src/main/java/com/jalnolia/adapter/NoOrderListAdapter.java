/*
 * Placeholder adapter that always shows one row inflated from noorderlist and carries no item
 * data.
 */
package com.jalnolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvodex.cn.R;

/**
 * The order list's single row when there is no order: a noorderlist row telling so.
 */
public class NoOrderListAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;

	public NoOrderListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Fixed at 1, so the placeholder row appears in an otherwise empty list.
	 */
	public int getCount() {
		return 1;
	}

	/**
	 * No data item stands behind the row.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The same inflated view is handed back whenever it is recycled.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.noorderlist, null);
		}
		return convertView;
	}
}
