/*
 * Placeholder adapter that always shows one row inflated from noadreslist and carries no item
 * data.
 */
package com.jalnolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalnolia.model.AddressModel;
import com.garvodex.cn.R;

import java.util.List;

/**
 * The address list's single row when the user has no saved address: a noadreslist row telling so.
 */
public class NoAdresListAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;

	/**
	 * dataArray is ignored; only the inflater is kept.
	 */
	public NoAdresListAdapter(Context context, List<AddressModel> dataArray) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Fixed at 1 so the list shows the placeholder row even with no addresses.
	 */
	public int getCount() {
		return 1;
	}

	/**
	 * The row has no data item behind it.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.noadreslist, null);
		}
		return convertView;
	}
}
