/*
 * Feeds a list with one row per GoodsModel, showing its name, price per unit, count and image, and
 * lets the user tick rows. The ticks live in the public state map, keyed by row position: the
 * constructor fills it with false for every item present at that time, getView reads it to restore
 * each recycled row's CheckBox, and the checkbox listener writes it back. A Handler bound to the
 * thread that built the adapter either refreshes the list or shows a failure toast, depending on
 * the message code, and dismisses loadingView in each case.
 */
package com.jalnolia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolia.diyview.LoadingView;
import com.jalnolia.model.AddressModel;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JiFenCarAdapter extends BaseAdapter {

	private ImageView mImageView;
	private LayoutInflater mInflater = null;
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
	private Toast mCurrentToast;
	private final int ADDORREDUCE = 1;
	private Context activity;
	String deleurl = HttpUtils.http_url + "/XPRO/appuser/deleteGoods.do?GOODS_ID=";
	String deleresut;
	LoadingView loadingView;
	List<GoodsModel> data;
	/**
	 * Holds the selection for each row position. getView unboxes state.get(position), so every
	 * position it shows must already have an entry, and only the constructor adds entries.
	 */
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	ImageButton delde;
	/**
	 * Message 1 refreshes the rows and 2 reports a failed delete. Message 3 checks deleresut: it
	 * stays silent on "00" and shows a failure toast for anything else. Every case dismisses
	 * loadingView.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ADDORREDUCE:
				JiFenCarAdapter.this.notifyDataSetChanged();
				loadingView.dismissView();
				break;
			case 2:
				MyUseUtil.Toast(activity, "删除失败！");
				loadingView.dismissView();
				break;
			case 3:
				if (deleresut.equals("00")) {
					loadingView.dismissView();
				} else {
					MyUseUtil.Toast(activity, "删除失败！");
					loadingView.dismissView();
				}
				break;
			}
		}
	};
	public AddressModel jsondata;
	View.OnClickListener onClickListener;

	/**
	 * Keeps dataArray itself rather than a copy, so later changes to that list reach getCount and
	 * getView, but items added later get no state entry.
	 */
	public JiFenCarAdapter(Context context, List<GoodsModel> dataArray) {
		activity = context;
		loadingView = new LoadingView(activity);
		data = dataArray;
		for (int i = 0; i < data.size(); i++) {
			state.put(i, false);
		}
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
		final GoodsModel mdata = data.get(position);

		ViewHolder holder;
		// The ViewHolder caches the image and text views once per inflated row, while the count
		// text and CheckBox are looked up again on every call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.jifencaritem, null);
			mImageView = (ImageView) convertView.findViewById(R.id.shopcarimg);
			holder.img = mImageView;
			holder.name = (TextView) convertView.findViewById(R.id.cainame);
			holder.price = (TextView) convertView.findViewById(R.id.caiprice);
			holder.danwei = (TextView) convertView.findViewById(R.id.danwei);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Joins price and unit with a slash, e.g. price 12 and unit kg give "12/kg".
		holder.price.setText(mdata.getPrice() + "/" + mdata.getUnit());
		holder.name.setText(mdata.getName());
		final TextView pop_num = (TextView) convertView
				.findViewById(R.id.itemnum);
		final CheckBox check = (CheckBox) convertView
				.findViewById(R.id.selected);
		pop_num.setText(mdata.getCount());
		// Detach the listener of a recycled row before restoring this row's state
		check.setOnCheckedChangeListener(null);
		check.setChecked(state.get(position));
		// The listener captures this call's position, so ticking or unticking the box stores true
		// or false under this row's index in state.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					state.put(position, true);
					System.out.println("第" + position + "选中" + "true=="
							+ mdata.getGoodid());
				} else {
					state.put(position, false);
					System.out.println("第" + position + "选中" + "false");
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// The URL is HttpUtils.IMG_url followed by the item's image path, and Picasso loads it
		// asynchronously into the cached ImageView.
		Picasso.with(activity)
				.load(HttpUtils.IMG_url + mdata.getImgurl())
				.into(holder.img);
		return convertView;
	}

	static class ViewHolder {
		public TextView price;
		public ImageView img;
		public TextView location;
		public TextView name;
		public TextView danwei;
	}

}
