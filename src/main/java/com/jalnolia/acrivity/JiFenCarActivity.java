/*
 * Shows the cart of type-7 goods for the logged-in uid and leads on to PlaceOrderActivity.
 * onCreate fetches the cart list on a background thread and posts message 1 or 2 to handler. On
 * the UI thread, handler then either binds a JiFenCarAdapter or shows a dialog that closes the
 * screen. Each onResume fetches the address list again and records the outcome in isadres, which
 * the buy button checks before going on. The select-all box and the buy button both work on the
 * adapter's state map, keyed by row position.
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

import com.jalnolia.adapter.JiFenCarAdapter;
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

public class JiFenCarActivity extends Activity {
	JiFenCarAdapter adapter;
	List<GoodsModel> dataArray;
	List<OrderModel> oderArray;
	String sz;
	ListView listView;
	LoadingView loadingView;
	String pingcheurl = HttpUtils.http_address+"/address/address.txt";
	/**
	 * Login uid, appended to both the cart and address URLs; it is read in onCreate, before either
	 * request thread starts.
	 */
	String uid="";
	
	/**
	 * onCreate appends the uid and a GOODS_TYPE=7 filter to this base.
	 */
	String listcar=HttpUtils.http_url+"/XPRO/appuser/goodsList.do?USER_ID=";
	String palyorder= HttpUtils.http_url+"/XPRO/appuser/addOrders.do?";
	private String alladdressurl=HttpUtils.http_url+"/XPRO/appuser/AddrList.do?USER_ID=";
    private List<AddressModel> jsondata;
    /**
     * Written by the onResume thread: "00" when the address list's result code is "00", "01"
     * otherwise. It starts empty and keeps its last value when the request throws, so a tap before
     * any check has finished passes the address test.
     */
    String isadres="";
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodshopcar);
		/**
		 * 用户的唯一值
		 */
		uid=MySharedPreferences.getInstance(this).getLoginUid();
		loadingView = new LoadingView(this);
		loadingView.showView();
		listView = (ListView) findViewById(R.id.myorderlist);
		titleback();
		findViewById(R.id.tv_buy_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("显示了是否有地址==="+isadres);
				// Only "01" blocks ordering. Coming back from AddadressActivity runs onResume,
				// which checks the address list again.
				if(isadres.equals("01"))
				{
					MyUseUtil.Toast(JiFenCarActivity.this, "您还未添加地址，请先添加地址！");
					Intent intent = new Intent();
					intent.setClass(JiFenCarActivity.this, AddadressActivity.class);
					startActivity(intent);
					return;
				}
				// The adapter is set only after the cart list loads, so a tap before that, or
				// after a failed load, finds it null and does nothing.
				if (adapter == null) {
					return;
				}
				HashMap<Integer, Boolean> state = adapter.state;
				// Keys are looked up as 0 to state.size()-1, matching row positions. Selected rows
				// are only logged, and the intent below carries no extras about them.
				for(int j=0;j<state.size();j++) {
					System.out.println("总的选了多少个=="+state.size());
					System.out.println("state.get("+j+")=="+String.valueOf(state.get(j)));
				    if(state.get(j)) {
				    	GoodsModel map = (GoodsModel) adapter.getItem(j);
				    	System.out.println("选择了物品名称==="+map.getName());
				        System.out.println("选中"+String.valueOf(state.get(j)));
				    }
				    if(state.get(j)==false) {
				        adapter.state.put(j, false);
				    }
				}
				Intent intent = new Intent();
				intent.setClass(JiFenCarActivity.this, PlaceOrderActivity.class);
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
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Nothing to select before the cart list has loaded.
				if (adapter == null) {
					return;
				}
				// Only values of keys already in the map are replaced, which is not a structural
				// change to the HashMap, so putting while iterating its keySet does not throw.
				Set<Integer> set = adapter.state.keySet();
				Iterator<Integer> iterator = set.iterator();// 拿到map的迭代器
				if (isChecked) {
					while (iterator.hasNext()) {
						Integer keyId = iterator.next();
						adapter.state.put(keyId, true);

					}
				} else {
					while (iterator.hasNext()) {
						Integer keyId = iterator.next();
						adapter.state.put(keyId, false);
					}
				}

				adapter.notifyDataSetChanged();// 更新显示

			}
		});

		new Thread(new Runnable() {
			public void run() {
				try {
					// dataArray is assigned before the message is sent, because handler case 1
					// reads it on the UI thread.
					dataArray = CarListJsonUtil.getJson(listcar+uid+"&GOODS_TYPE=7");
					
					// Reads the result code from the first element, so an empty list throws here
					// and ends, as a failed load does, in the empty-cart dialog.
					String rs=dataArray.get(0).getResult();
					// A result code of "00" binds the list; any other code shows the empty-cart
					// dialog.
					if(rs.equals("00")){
					handler.sendEmptyMessage(1);}
					else{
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
	 * Created during field initialisation on the UI thread, so handleMessage runs there even
	 * though the cart thread posts codes 1 and 2 from the background.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 设置Adapter
				adapter = new JiFenCarAdapter(JiFenCarActivity.this, dataArray);
				listView.setAdapter(adapter);
				loadingView.dismissView();
				break;
			// Opens the order screen as the buy button does, but skips the address check and the
			// selection loop.
			case 3:
				Intent intent = new Intent();
				intent.setClass(JiFenCarActivity.this, PlaceOrderActivity.class);
				startActivity(intent);

				break;
			// The dialog can't be cancelled, and both of its buttons call finish, so every way out
			// of it closes this screen.
			case 2:
				loadingView.dismissView();
				new AlertDialog.Builder(JiFenCarActivity.this)
				.setTitle("提示!")
				.setCancelable(false)
				.setMessage("您还未购，请先购买！")
				.setNegativeButton("去购买",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialoginterface,
									int i) {
								dialoginterface.cancel();
								finish();
							}
						})
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.cancel();
								finish();
							}
						}).show();
				break;

			default:
				break;
			}

		}
	};
	public void titleback() {
		// The title bar is found by an id from com.baidu.wallet resources, then its text view and
		// back button are looked up inside it.
		View v = findViewById(com.baidu.wallet.R.id.title);
		TextView titlebar = (TextView) v.findViewById(R.id.titlebar_text);
		titlebar.setText("购物车");
		v.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						JiFenCarActivity.this.finish();
					}
				});
	}

	private CheckBox allCheckBox;
    @Override
	protected void onResume() {
		super.onResume();
		// 判断是否有收货地址
		new Thread(new Runnable() {
			public void run() {
				try {
					// Runs on every resume, including the first one after onCreate and each return
					// from AddadressActivity. An empty list throws on get(0) and leaves isadres
					// unchanged.
					jsondata = AddressListJsonUtil.getJson(alladdressurl+uid);
					String re =jsondata.get(0).getResult(); 
				
					System.out.println("这个是地址列表判断是否成功"+jsondata.get(0).getResult()+"/////"+jsondata.get(0).getMsg());
					if(re.equals("00"))
					{
						isadres="00";
						System.out.println("显示了沙发==="+isadres);
					}else {
						isadres="01";
						System.out.println("显示了正常列表==="+isadres);

					}
				} catch (Exception e) {
					e.printStackTrace();
					loadingView.dismissView();
				}
			}
		}).start();
	}
}
