/*
 * Shows the logged-in user's cart of type-5 goods as a checkable list with a select-all box, and
 * sends the user on to the order screen from the buy button. onCreate reads the user id, shows a
 * loading view, wires the title bar, buy button and select-all box, then loads the cart on a
 * background thread. That thread posts message 1 (build the adapter) or 2 (empty-cart dialog) to
 * the handler, which runs on the main thread. onResume fetches the address list on another thread
 * and stores "00" or "01" in isadres, which the buy button checks before going on.
 */
package com.jalnolia.acrivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnolia.adapter.XianLiangCarAdapter;
import com.jalnolia.diyview.LoadingView;
import com.jalnolia.login.AddadressActivity;
import com.jalnolia.model.AddressModel;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.model.OrderModel;
import com.jalnolia.util.AddressListJsonUtil;
import com.jalnolia.util.CarListJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 
 购物车
 */
public class XianLiangCarActivity extends Activity {
	/**
	 * Stays null until handler message 1 builds it; its state map holds one checked flag per row
	 * position, and both click listeners read it.
	 */
	XianLiangCarAdapter adapter;
	/**
	 * Written by the loader thread in onCreate and read on the main thread in handler case 1,
	 * which is only posted after the assignment.
	 */
	List<GoodsModel> dataArray;
	LoadingView loadingView;
	ListView listView;
	List<OrderModel> oderArray;
	/*
	 * 全选框
	 */
	private CheckBox allCheckBox;
	/*
	 * 拼车url
	 */
	String pingcheurl=HttpUtils.http_address+"/address/address.txt";
	String  sz;
	String uid="";
	/**
	 * The user id is appended here and "&GOODS_TYPE=5" after it, so the request ends
	 * "USER_ID=<uid>&GOODS_TYPE=5".
	 */
	String listcar=HttpUtils.http_url+"/XPRO/appuser/goodsList.do?USER_ID=";
	String palyorder=HttpUtils.http_url+"/XPRO/appuser/addOrders.do?";
	/*
	 * 地址列表url
	 */
	private String alladdressurl=HttpUtils.http_url+"/XPRO/appuser/AddrList.do?USER_ID=";
	private List<AddressModel> jsondata;
	/*
	 * 判断是否有地址
	 */
	String isadres="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodshopcar);
		uid= MySharedPreferences.getInstance(this).getLoginUid();
		loadingView = new LoadingView(this);
		loadingView.showView();
		listView=(ListView)findViewById(R.id.myorderlist);
		titleback();
		findViewById(R.id.tv_buy_ok).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				System.out.println("显示了是否有地址==="+isadres);
				// Only "01" blocks the purchase; an empty value (fetch not finished or failed)
				// lets the tap through to the order screen.
				if(isadres.equals("01")){
					MyUseUtil.Toast(XianLiangCarActivity.this, "您还未添加地址，请先添加地址！");
					Intent intent =new Intent();
					intent.setClass(XianLiangCarActivity.this, AddadressActivity.class);
					startActivity(intent);
					return;
				}
				
				
				// adapter is only created when message 1 arrives; a tap before the cart list
				// loads, or after a failed load, does nothing.
				if (adapter == null) {
					return;
				}
				// The loop reads keys 0 to size-1, which matches how the adapter fills state by
				// position; selected rows are only logged, and the intent below carries no extras.
				HashMap<Integer, Boolean> state = adapter.state;
				for (int j = 0; j < state.size(); j++)
				{
					 System.out.println("总的选了多少个=="+state.size());
					 System.out.println("state.get("+j+")=="+String.valueOf(state.get(j)));
					if (state.get(j))
					{
						GoodsModel  map=(GoodsModel)adapter.getItem(j);
						System.out.println("选择了物品名称==="+map.getName());
						System.out.println("选中"+String.valueOf(state.get(j)));
					}				
					if (!state.get(j))
					{
						adapter.state.put(j, false);
					}
				}
				
				Intent intent=new Intent();
				intent.setClass(XianLiangCarActivity.this, PlaceOrderActivity.class);
				startActivity(intent);
				
				new Thread(new Runnable() {				
					@Override
					public void run() {
					}
				}).start();
				
			}
		});
		allCheckBox = (CheckBox) findViewById(R.id.all_check_btn);
		allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Nothing to select before the cart list has loaded.
				if (adapter == null) {
					return;
				}
				// Existing keys are overwritten while the key set is iterated, which does not
				// change the map's structure and so is allowed during iteration.
				Set<Integer> set = adapter.state.keySet();
				Iterator<Integer> iterator = set.iterator();
				if(isChecked){									
					while (iterator.hasNext()) {
						Integer keyId=iterator.next();
						adapter.state.put(keyId, true);
					}
				}	
				else{
					while (iterator.hasNext()) {
						Integer keyId=iterator.next();
						adapter.state.put(keyId, false);
					}
				}
				// Without this the visible rows keep their old checkbox drawing even though state
				// has changed.
				adapter.notifyDataSetChanged();
			}
		});
		
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					dataArray = CarListJsonUtil.getJson(listcar+uid+"&GOODS_TYPE=5");// 加载数据
					// Result code "00" on the first element means success; an empty list throws,
					// and the catch dismisses the loader and shows the empty-cart dialog.
					if (dataArray.get(0).getResult().equals("00")) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadingView.dismissView();
					handler.sendEmptyMessage(2);
				}
				
			}
		}).start();
	}
	
	/**
	 * Built with the no-argument constructor while the activity is created, so it handles messages
	 * on that thread's looper, where views may be touched; case 3 also opens the order screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter = new XianLiangCarAdapter(XianLiangCarActivity.this, dataArray);
				listView.setAdapter(adapter);
				loadingView.dismissView();
				break;
			case 2:
				loadingView.dismissView();
				// Not cancelable, so the user must pick a button, and both buttons close the
				// activity after dismissing the dialog.
				new AlertDialog.Builder(XianLiangCarActivity.this).setTitle("提示!")
				.setCancelable(false)
					.setMessage("您还未购，请先购买！").setNegativeButton("去购买", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {
								dialoginterface.cancel();
								finish();
							}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int id) {
								dialog.cancel();
								finish();
							}
						}).show();
				break;
			case 3:
				Intent intent =new Intent();
				intent.setClass(XianLiangCarActivity.this, PlaceOrderActivity.class);
				startActivity(intent);
			break;
			
			default:
				break;
			}
		}
	};	

	// 头部
	public void titleback() {
		// The title bar is an included layout, so its text and back button are looked up inside
		// that view rather than the activity root.
		View v = findViewById(R.id.title);
		TextView textView = (TextView) v.findViewById(R.id.titlebar_text);
		textView.setText("购物车");
		v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	/*
	 * 获得地址列表
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from AddadressActivity refreshes isadres before the
		// next buy tap.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					jsondata = AddressListJsonUtil.getJson(alladdressurl
							+ uid);// 加载数据
					String result = jsondata.get(0).getResult();

					System.out.println("这个是地址列表判断是否成功"
							+ jsondata.get(0).getResult() + "/////"
							+ jsondata.get(0).getMsg());
					if (result.equals("00")) {
						isadres = "00";
						System.out.println("显示了沙发===" + isadres);
					} else {
						isadres = "01";
						System.out.println("显示了正常列表===" + isadres);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadingView.dismissView();
				}

			}
		}).start();
	}
}
