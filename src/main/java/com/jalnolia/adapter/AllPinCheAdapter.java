/*
 * Lists a fixed set of car-pool entries, pairing each drawable in imgs with the name at the same
 * index of a comma-separated string. The row count comes only from imgs. Tapping a row spins it
 * once around its Y axis for 500 ms. When the spin ends, PinCheDetailPhoneActivity opens, so
 * navigation waits for the animation.
 */
package com.jalnolia.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnolia.pingche.PinCheDetailPhoneActivity;
import com.jalnolia.util.RoundImageView;
import com.garvodex.cn.R;

/*
 * 
 * 查看所有拼车
 */
public class AllPinCheAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Eleven drawables, and getCount returns this length, so the name string must split into at
	 * least eleven parts; with "A,B", row 2 would index past names.
	 */
	private Integer[] imgs =new Integer[]{R.drawable.dc,R.drawable.nxm,R.drawable.nnj,R.drawable.nzp,R.drawable.nlh,R.drawable.nha,R.drawable.nph,R.drawable.nyx,R.drawable.nds,R.drawable.nct,R.drawable.nza};
	String []names={};
	String adres;
	public AllPinCheAdapter(Context context,String name) {
		this.context = context;
		this.adres=name;
		// Splits once at construction; names[i] labels the row that shows imgs[i].
		names=adres.split(",");
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int item) {
		// Returns the position itself rather than a data object.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		View view=inflater.inflate(R.layout.allpincheitem, null);
		RoundImageView img=(RoundImageView) view.findViewById(R.id.pic);
		TextView adres=(TextView) view.findViewById(R.id.name);
		img.setImageResource(imgs[position]);
		adres.setText(names[position]);
		view.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotationY", 0f,360f);
		        anim.setDuration(500);
		        anim.start();
		        anim.addListener(new Animator.AnimatorListener() {				
					@Override
					public void onAnimationStart(Animator arg0) {
						Log.v(TAG, "onAnimationStart");					
					}				
					@Override
					public void onAnimationRepeat(Animator arg0) {
						Log.v(TAG, "onAnimationRepeat");						
					}				
					@Override
					public void onAnimationEnd(Animator arg0) {
						Log.v(TAG, "onAnimationEnd");
						// Started in onAnimationEnd so the detail screen appears only after the
						// full 360-degree turn.
						Intent intent=new Intent(context, PinCheDetailPhoneActivity.class);
						context.startActivity(intent);
					}				
					@Override
					public void onAnimationCancel(Animator arg0) {
						Log.v(TAG, "onAnimationCancel");						
					}
				});
			}
		});
		return view;
	}
	private static final String TAG="翻转";
}
