/*
 * Shows the logged-in user's saved addresses and returns the tapped one to the calling activity.
 * On each resume a background thread fetches the list for the stored uid, then posts message 1 or
 * 2 to the main-thread handler, which installs the matching adapter and hides the loading view. A
 * tapped row puts the address fields into a result intent with code 3 and finishes. The header row
 * opens AddadressActivity, and returning from it triggers a refetch.
 */
package com.jalnolia.acrivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnolia.adapter.NoAdresListAdapter;
import com.jalnolia.diyview.LoadingView;
import com.jalnolia.login.AddadressActivity;
import com.jalnolia.model.AddressModel;
import com.jalnolia.util.AddressListJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.garvodex.cn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectAdresActivity extends Activity {
	private ListView adreslistview;

	View head;

	LoadingView loadingView;
	AdresListAdapter adreslistdapter;
	NoAdresListAdapter noadreslistdapter;
	Cursor c = null;
	String uid = null;
	private List<AddressModel> jsondata;
	/**
	 * onResume appends the uid read in onCreate to this prefix to form the request address.
	 */
	private String alladdressurl = HttpUtils.http_url + "/XPRO/appuser/AddrList.do?USER_ID=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addreslist);
		loadingView = new LoadingView(this);
		// The overlay stays up until the handler or the fetch's catch block dismisses it.
		loadingView.showView();
		uid = MySharedPreferences.getInstance(this).getLoginUid();
		head = LayoutInflater.from(this).inflate(R.layout.addresslisthead, null);
		head.findViewById(R.id.addadrs).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent addressIntent = new Intent(SelectAdresActivity.this, AddadressActivity.class);
				startActivity(addressIntent);
			}
		});
		titleback();
		adreslistview = (ListView) findViewById(R.id.listaddress);
		// The header is added before any adapter is set. ListView offsets for it, so the positions
		// getView receives are still data indices.
		adreslistview.addHeaderView(head);
	}

	/**
	 * Sets the title text and makes the back button finish without setting a result.
	 */
	public void titleback() {
		View v = findViewById(com.baidu.wallet.R.id.title);
		((TextView) v.findViewById(R.id.titlebar_text)).setText("选择地址");
		v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and may
	 * touch views. Message 1 means the result code was "00"; 2 means any other code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each fetch builds a new adapter over the latest jsondata rather than updating
				// the old one.
				adreslistdapter = new AdresListAdapter(SelectAdresActivity.this, jsondata);
				adreslistview.setAdapter(adreslistdapter);
				adreslistdapter.notifyDataSetChanged();
				loadingView.dismissView();
				break;
			case 2:
				// For a non-"00" result, the same list goes to NoAdresListAdapter instead.
				noadreslistdapter = new NoAdresListAdapter(SelectAdresActivity.this, jsondata);
				adreslistview.setAdapter(noadreslistdapter);
				loadingView.dismissView();
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from AddadressActivity, so a newly added
		// address is listed. The fetch waits 500 ms first.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					Thread.sleep(500);
					jsondata = AddressListJsonUtil.getJson(alladdressurl + uid);
					// The first model carries the request's result code and message, which decide
					// which message is sent.
					String result = jsondata.get(0).getResult();
					System.out.println("这个是地址列表判断是否成功" + jsondata.get(0).getResult() + "/////" + jsondata.get(0).getMsg());
					if (result.equals("00")) {
						handler.sendEmptyMessage(1);
						System.out.println("显示了沙发");
					} else {
						handler.sendEmptyMessage(2);
						System.out.println("显示了正常列表");
					}
				} catch (Exception e) {
					// Any failure, including an empty list at get(0), is printed and only
					// dismisses the loading view. No message is sent, so the previous adapter, if
					// any, stays.
					e.printStackTrace();
					loadingView.dismissView();
				}
			}
		}).start();
	}

	/**
	 * Adapter used after a "00" result: one row per AddressModel, with getItemId returning the
	 * position.
	 */
	class AdresListAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		View.OnClickListener onClickListener;
		private Context activity;
		List<AddressModel> data;
		private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		public AdresListAdapter(Context context, List<AddressModel> dataArray) {
			activity = context;
			data = dataArray;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled. The holder cached in the view's tag skips repeated findViewById
		 * calls, so every field must be set on each call.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			final AddressModel adres = data.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.adreslist, null);
				holder.img = (ImageView) convertView.findViewById(R.id.viewnum);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.location = (TextView) convertView.findViewById(R.id.locaton);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The listener reads this adapter's own list by position when it is tapped, not
			// jsondata, which a refetch on resume replaces before the new adapter is set.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hand the chosen address back to the calling activity
					Intent i = new Intent();
					i.putExtra("name", data.get(position).getName());
					i.putExtra("phone", data.get(position).getPhone());
					i.putExtra("diqu", data.get(position).getLocation());
					i.putExtra("detail", data.get(position).getDetailadres());
					i.putExtra("addid", data.get(position).getOrderid());
					// Result code 3 with extras name, phone, diqu, detail and addid; the caller
					// reads them in onActivityResult.
					SelectAdresActivity.this.setResult(3, i);
					SelectAdresActivity.this.finish();
				}
			});
			// Only rows whose isdefault is "0" show the adyes image. Others set GONE explicitly,
			// so a recycled row never keeps it.
			if (adres.getIsdefault().equals("0")) {
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setImageResource(R.drawable.adyes);
			} else {
				holder.img.setVisibility(View.GONE);
			}
			holder.name.setText(adres.getName());
			// Location and detail are joined with no separator, e.g. "AB" from "A" and "B".
			holder.location.setText(adres.getLocation() + adres.getDetailadres());
			holder.phone.setText(adres.getPhone());
			return convertView;
		}

		class ViewHolder {
			public TextView name;
			public TextView phone;
			public TextView location;
			public ImageView img;
			public TextView timer;
		}
	}

}
