/*
 * Shows a shopping cart, one row per GoodsModel with image, name, price per unit, a quantity with
 * minus and plus buttons, a checkbox and a delete button. Quantity and checkbox changes are
 * written back into the GoodsModel (num, state, select) and into allnum, keyed by the position as
 * text. Delete calls the server on a background thread and posts the outcome to the handler, which
 * removes the item and refreshes the list on the handler's thread. Every row is inflated afresh,
 * and all its listeners are bound again on each getView call.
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
import com.jalnolia.util.AddadressJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class ShopCarAdapter extends BaseAdapter {

	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
	private Toast mCurrentToast;
	View.OnClickListener onClickListener;
	private Context activity;
	private ImageView mImageView;
	List<GoodsModel> data;
	private LayoutInflater mInflater = null;
	/**
	 * Marks a row whose quantity was changed with the buttons, so a rebuilt row shows the stored
	 * num instead of getCount.
	 */
	private final int ADDORREDUCE = 1; // 加减按钮
	ImageButton delde;
	String deleurl = HttpUtils.http_url
			+ "/XPRO/appuser/deleteGoods.do?GOODS_ID=";
	public AddressModel jsondata;
	String deleresut;
	int countnum = 0;
	/**
	 * Maps a row position, as a string, to the quantity text last chosen for it, for example "0"
	 * to "2".
	 */
	public HashMap<String, String> allnum = new HashMap<String, String>();

	public ShopCarAdapter(Context context, List<GoodsModel> dataArray) {

		activity = context;
		// Built once here, so the delete click and the handler show and dismiss the same loading
		// view.
		loadingView = new LoadingView(activity);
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
		final GoodsModel mdata = data.get(position);
		// convertView is overwritten, so no row is recycled and each call builds new views and
		// listeners.
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.shopcar, null);
		// The shared mImageView is set for this row just before Picasso loads into it at the end.
		mImageView = (ImageView) convertView.findViewById(R.id.shopcarimg);
		holder.name = (TextView) convertView.findViewById(R.id.cainame);
		holder.price = (TextView) convertView.findViewById(R.id.caiprice);
		holder.danwei = (TextView) convertView.findViewById(R.id.danwei);
		final TextView pop_num = (TextView) convertView.findViewById(R.id.itemnum);
		holder.price.setText(mdata.getPrice() + "元/" + mdata.getUnit());
		holder.name.setText(mdata.getName());
		final TextView jian = (TextView) convertView
				.findViewById(R.id.pop_reduce);// 减少购买数量按钮
		TextView jia = (TextView) convertView.findViewById(R.id.pop_add);// 添加购买数量按钮
		final CheckBox check = (CheckBox) convertView
				.findViewById(R.id.selected);// 此产品是否被勾选
		// The row starts at getCount, which the plus button also treats as the ceiling.
		pop_num.setText(mdata.getCount());
		System.out.println("显示产品类型==" + mdata.getIsjifen() + "////"
				+ mdata.getIsxl());
		// Items flagged as jifen or xl hide both buttons, so their quantity cannot be edited.
		if (mdata.getIsjifen().equals("1")) {
			jian.setVisibility(View.GONE);
			jia.setVisibility(View.GONE);
		}
		if (mdata.getIsxl().equals("1")) {
			jian.setVisibility(View.GONE);
			jia.setVisibility(View.GONE);
		}
		convertView.findViewById(R.id.pop_reduce).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(android.view.View v) {
						// A quantity of 1 is the floor: "3" becomes "2", while "1" shows the toast
						// and stays as it is.
						if (!pop_num.getText().toString().equals("1")) {
							String num = (Integer.valueOf(pop_num.getText()
									.toString()) - 1) + "";
							System.out.println("减少的数量=" + num);
							pop_num.setText(num);
							// If the box was unticked, this fires the checked-change listener
							// below, which stores the same quantity again.
							check.setChecked(true);
							data.get(position).setState(ADDORREDUCE);
							data.get(position).setNum(Integer.valueOf(num));
							allnum.put(position+"", num);
						} else {
							Toast.makeText(activity, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
						}
					}
				});
		convertView.findViewById(R.id.pop_add).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(android.view.View v) {
						// The ceiling is compared as text against getCount: with count "5", "4"
						// becomes "5", and a further tap shows "只剩这么多了！".
						if (!pop_num.getText().toString()
								.equals(mdata.getCount())) {
							String num = (Integer.valueOf(pop_num.getText()
									.toString()) + 1) + "";
							System.out.println("购买的数量=" + num);
							pop_num.setText(num);
							check.setChecked(true);
							data.get(position).setState(ADDORREDUCE);
							data.get(position).setNum(Integer.valueOf(num));
							allnum.put(position+"", num);
						} else {
							Toast.makeText(activity, "只剩这么多了！", Toast.LENGTH_SHORT).show();
						}
					}
				});

		convertView.findViewById(R.id.deleteAttachment).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The loading view is shown before the thread starts and is dismissed only
						// by the handler.
						loadingView.showView();
						new Thread(new Runnable() {

							@Override
							public void run() {

								try {
									// Runs off the main thread; the deleted item is handed to the
									// handler, which removes it from the list on the main thread.
									jsondata = AddadressJsonUtil.getJson(deleurl + mdata.getGoodid());
									// A result of "00" is treated as a successful delete, and
									// anything else as a failure.
									if (jsondata.getResult().equals("00")) {
										handler.obtainMessage(1, mdata).sendToTarget();
									} else {
										handler.sendEmptyMessage(2);
									}
								} catch (Exception e) {

									e.printStackTrace();
									// Any exception, including one thrown because no JSON came
									// back, is reported to the user as a failed delete.
									handler.sendEmptyMessage(2);
								}

							}
						}).start();
					}
				});

		// The box is set before its listener is attached, so restoring the saved state does not
		// write the quantity back.
		check.setChecked(data.get(position).isSelect());
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				data.get(position).setSelect(isChecked);
				// Ticking or unticking keeps the stored quantity at the one the row shows, plus/minus
				// edits included.
				data.get(position).setNum(Integer.valueOf(pop_num.getText().toString()));
				allnum.put(position+"", pop_num.getText().toString());
			}
		});

		// Rows changed earlier keep the user's quantity when rebuilt, instead of going back to
		// getCount.
		if (data.get(position).getState() == ADDORREDUCE) {

			pop_num.setText(String.valueOf(data.get(position).getNum()));

		}
		// The image address is HttpUtils.IMG_url followed by the item's image path.
		Picasso.with(activity)
				.load(HttpUtils.IMG_url + mdata.getImgurl())
				.into(mImageView);

		return convertView;
	}

	class ViewHolder {
		public ImageView img;
		public TextView name, price, location, danwei;
	}

	// 加载动画
	LoadingView loadingView;
	// 删除购物车
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Removes the deleted item itself, not a position that may have shifted, on the
				// main thread, then refreshes.
				data.remove(msg.obj);
				ShopCarAdapter.this.notifyDataSetChanged();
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

}
