/*
 * Lists redeemable goods with name, price per unit, points cost and a Picasso-loaded image.
 * Tapping the image opens TibuneDetailActivity with that item. Tapping redeem sends a user with no
 * login id to the login screen; otherwise it asks for confirmation, shows the loading view and
 * calls the redeem endpoint on a background thread. The result goes to the handler: message 1
 * shows success, message 2 shows the insufficient-points failure, and both hide the loading view.
 */
package com.jalnolia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolia.diyview.LoadingView;
import com.jalnolia.login.Main_Login_Activity;
import com.jalnolia.loveandfind.TibuneDetailActivity;
import com.jalnolia.model.AddressModel;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.util.AddadressJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 积分兑换
 */
public class JiFenAdapter extends BaseAdapter {
	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
	private Toast mCurrentToast;
	private ImageView mImageView;
	private LayoutInflater mInflater = null;
	/**
	 * Sent as the JIFEN parameter, so every redeem request carries JIFEN=1.
	 */
	private final int ADDORREDUCE=1;
	Integer count = 0;
	List<GoodsModel> data;
	/*
	 * 积分兑换url
	 */
	String wgcurl=HttpUtils.http_url+"/XPRO/appuser/jidendhpro.do?USER_ID=";
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private Context activity;
	LoadingView loadingView;
	View.OnClickListener onClickListener;
	String uid="";
	/**
	 * Filled with false for positions 0 to data.size()-1 in the constructor; rows added to the
	 * list later get no entry.
	 */
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	public JiFenAdapter(Context context, List<GoodsModel> data) {
		activity = context;
		loadingView = new LoadingView(activity);
		this.data = data;
		// Read once here and again on each redeem tap, so a login made after the adapter was built
		// is seen when redeeming.
		uid= MySharedPreferences.getInstance(activity).getLoginUid();
		System.out.println("uid====="+uid);
		for (int i = 0; i < data.size(); i++) {
			state.put(i, false);
		}
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder = null;
		final GoodsModel mdata = data.get(position);
		View view = mInflater.inflate(R.layout.jifenlistitem, null);
		// Field is overwritten by every getView call and holds only the image of the most recently
		// built row.
		mImageView = (ImageView) view.findViewById(R.id.img);
		TextView title = (TextView)view.findViewById(R.id.goodname);
		TextView msg = (TextView)view.findViewById(R.id.allprice);
		TextView jifen =(TextView)view.findViewById(R.id.jifen);
		title.setText(mdata.getName());
		msg.setText(mdata.getPrice()+"元/"+mdata.getUnit());
		jifen.setText(mdata.getJifen()+"积分");
		// The image URL is IMG_url plus the item's path, scaled to 300x230 and center-cropped to
		// fill the view.
		Picasso.with(activity)
		.load(HttpUtils.IMG_url+mdata.getImgurl())
		.resize(300, 230)
		.centerCrop()
		.into(mImageView);
		view.setTag(holder);
		view.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, TibuneDetailActivity.class);
				Bundle bundle = new Bundle();
				// The item travels under the key "detail", so GoodsModel must be Serializable for
				// this call to compile.
				bundle.putSerializable("detail",  mdata);
				System.out.println("经过地址列表");
				intent.putExtras(bundle);
				activity.startActivity(intent);	
			}
		});
		/*
		 * 积分兑换
		 */
		view.findViewById(R.id.jfdh).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				uid= MySharedPreferences.getInstance(activity).getLoginUid();
				// An empty id means no logged-in user, so the login screen opens instead of the
				// dialog.
				if (uid.equals("")) {
					Intent intent = new Intent();
					intent.setClass(activity,
							Main_Login_Activity.class);
					activity.startActivity(intent);
				} else {
				// Not cancelable; the confirm action sits on the negative button and "取消" on the
				// positive one.
				new AlertDialog.Builder(activity).setTitle("提示!")
				.setCancelable(false)
				.setMessage("确定使用"+mdata.getJifen()+"积分兑换该物品？")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {
								dialoginterface.cancel();
								// Shown before the request starts; handler cases 1 and 2 both hide
								// it, so every path of the thread below ends by closing it.
								loadingView.showView();
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											// Each redeem keeps its own answer, so overlapping
											// redeems do not read each other's result.
											AddressModel jsondata = AddadressJsonUtil.getJson(wgcurl+uid+"&PRODUCTMANAGER_ID="+mdata.getId()+"&JIFEN="+ADDORREDUCE);
											
											System.out.println("获取到的网络数据===="+jsondata.getMsg());
											if (jsondata.getResult().equals("00")) {
												// Any result other than "00" is reported as message
												// 2, which always shows the insufficient-points
												// text.
												handler.sendEmptyMessage(1);
											}else{
												handler.sendEmptyMessage(2);
											}								
										} catch (Exception e) {
											// A failed request is reported as a failed redeem,
											// which also closes the loading view.
											e.printStackTrace();
											handler.sendEmptyMessage(2);
										}
									}
								}).start();
							}
						})
						.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								}).show();
				
				}
			}
		});
		return view;
	}
	 static class ViewHolder {
		public TextView msg, title, timer ,jifen;
		public ImageView img;
	}
	 
	 public AddressModel jsondata;

		/**
		 * Created when the adapter is constructed, so messages run on the constructing thread's
		 * looper, which lets the toasts and loading view be touched from there.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					MyUseUtil.Toast(activity, "兑换成功！");
					loadingView.dismissView();
					break;
				case 2:
					MyUseUtil.Toast(activity, "兑换失败,积分不足！");
					loadingView.dismissView();
					break;				
				default:
					break;
				}
			}
		};	
}
