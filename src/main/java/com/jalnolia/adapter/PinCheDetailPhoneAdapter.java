/*
 * Shows four fixed rows, each with a picture and a phone icon. Tapping the picture spins it once
 * about its vertical axis. Tapping the phone icon opens a confirmation dialog: the positive button
 * opens the dialer prefilled with a fixed number, and the negative button closes the dialog.
 */
package com.jalnolia.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garvodex.cn.R;

public class PinCheDetailPhoneAdapter extends BaseAdapter {
	private static final String TAG = "翻转";
	private LayoutInflater inflater;
	private Context context;
	private Integer[] imgs = { R.drawable.jc, R.drawable.pc, R.drawable.cz,
			R.drawable.kd };

	public PinCheDetailPhoneAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The row count is fixed at 4 and does not depend on any data, so positions run 0 to 3.
		return 4;
	}

	@Override
	public Object getItem(int item) {
		// The item is the position itself, for example 2 for the third row.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row gets its own
		// listeners. With a null root, the layout's own root layout parameters are not applied
		// against the parent.
		View view = inflater.inflate(R.layout.detailphoneitem, null);
		ImageView img = (ImageView) view.findViewById(R.id.pic);
		ImageView phone = (ImageView) view.findViewById(R.id.phone);
		img.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Rotates from 0 to 360 degrees, so after 500 ms the picture ends facing the way
				// it started.
				ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotationY",
						0.0F, 360F);
				anim.setDuration(500);
				anim.start();

			}
		});
		phone.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Both the dialog and the startActivity call below need an Activity context, since
				// a plain Context cannot show a dialog or start an activity without
				// FLAG_ACTIVITY_NEW_TASK.
				new AlertDialog.Builder(context)
						.setIcon(R.drawable.ic_launcher)
						.setTitle("是否拨打：555010")
						.setPositiveButton("拨打",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Uri uri = Uri.parse("tel:555010");
										// ACTION_DIAL only fills in the dialer and leaves the user
										// to press call, so no call permission is needed.
										Intent intent = new Intent(
												Intent.ACTION_DIAL, uri);
										context.startActivity(intent);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										dialog.cancel();
									}
								}).create().show();

			}
		});
		return view;
	}

}
