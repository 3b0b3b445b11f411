/*
 * Shows the user's shopping cart and hands the selected goods on to ordering. Each onResume starts
 * two background threads: one loads cart goods into the static dataArray and signals the handler,
 * which builds ShopCarAdapter on the UI thread. The other sets isadres from the address list. Row
 * checkboxes, the select-all box and the plus/minus buttons update each GoodsModel's select flag
 * and num, the allnum map and the running allprice, which colours the checkout button against
 * HttpUtils.qisong. Checkout recounts the selected goods and opens PlaceOrderActivity, or opens
 * AddadressActivity when isadres is "01".
 */
package com.jalnolia.acrivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolia.diyview.LoadingView;
import com.jalnolia.login.AddadressActivity;
import com.jalnolia.model.AddressModel;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.model.OrderModel;
import com.jalnolia.util.AddadressJsonUtil;
import com.jalnolia.util.AddressListJsonUtil;
import com.jalnolia.util.CarListJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopCarActivity extends Activity   {

	ListView listView;
	/**
	 * Static and replaced by each onResume load; the adapter is built on this same list, so a row
	 * position is also an index here.
	 */
	public static List<GoodsModel>dataArray;
	ShopCarAdapter adapter;
	String sz;
	String pingcheurl=HttpUtils.http_address+"/address/address.txt";
	
	LoadingView loadingView; // 显示加载进度条
	View foot; // listView的底部视图
	TextView buyok;
	String uid="";
	/**
	 * Running total of checked rows. It is reset to zero by onResume and by select-all, and
	 * compared with HttpUtils.qisong to choose the checkout button colour.
	 */
	double allprice=0.00;
	String listcar=HttpUtils.http_url+"/XPRO/appuser/goodsList.do?USER_ID=";
	String palyorder=HttpUtils.http_url+"/XPRO/appuser/addOrders.do?";
	private String alladdressurl=HttpUtils.http_url+"/XPRO/appuser/AddrList.do?USER_ID=";
	private List<AddressModel> jsondata;
	/**
	 * Becomes "00" when the address list result is "00" and "01" otherwise. It stays "" until that
	 * thread finishes, or if the thread throws; checkout treats "" like "00".
	 */
	String isadres="";
	/**
	 * Total units selected; it is summed only inside the checkout click.
	 */
	int countnum=0;
	/**
	 * Keys are row positions as strings and values are quantity strings. Entries are set on select
	 * and on plus/minus, and removed on uncheck.
	 */
	public HashMap<String,String> allnum=new HashMap<>();
	 private CheckBox allCheckBox;
	 /**
	  * Static reference to the running activity, set in onCreate.
	  */
	 public static ShopCarActivity instance;
	 List<OrderModel>oderArray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodshopcar);
		instance=this;
		uid=MySharedPreferences.getInstance(ShopCarActivity.this).getLoginUid();

		loadingView=new LoadingView(this);
		loadingView.showView();
		buyok=(TextView)findViewById(R.id.tv_buy_ok);
		// The checkout button starts grey until the selected total reaches qisong.
		buyok.setBackgroundColor(Color.parseColor("#CCCCCC"));
		listView=(ListView)findViewById(R.id.myorderlist);
		foot=LayoutInflater.from(this).inflate(R.layout.orderfootlist, null);
		listView.addFooterView(foot);
		titleback();

		//这里是结算界面
		findViewById(R.id.tv_buy_ok).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				System.out.println("显示了是否有地址==="+isadres);
				// Totals are rebuilt here from scratch rather than taken from allprice, and they
				// use num, the edited quantity. Example: selected rows with num 2 at price 3.5 and
				// num 1 at price 10 give countnum 3 and allprice 17.0.
				countnum=0;
				allprice=0.00;
				String listid="";
				String listcount="";
				if(!isadres.equals("01")){
					//获取被选择的商品
					ArrayList<GoodsModel> selectGoods = new ArrayList<>();
					for (int j = 0;j <dataArray.size(); j++) {
						if(dataArray.get(j).isSelect()==true){
							// Reads the adapter's row j, which is the object from the list the
							// adapter was built on.
							GoodsModel map=(GoodsModel) adapter.getItem(j);
							selectGoods.add(map);
							int nownum = dataArray.get(j).getNum();
							listid=listid+dataArray.get(j).getGoodid();
							listid=listid+",";
							listcount=listcount+String.valueOf(dataArray.get(j).getNum());
							listcount=listcount+",";
							countnum=countnum+nownum;
							// Price arrives as a string and is parsed to a double; dividing by 1
							// leaves the value unchanged.
							Double danjia=Double.valueOf(map.getPrice())/1;
							double s = Double.valueOf(nownum)* danjia;
							allprice = allprice + s;
						}
					}
					System.out.println("总价等于==="+allprice);
					System.out.println("全部选择后的数量==="+countnum);
					// Below the minimum order total only a toast is shown and no order page opens.
					if(allprice<HttpUtils.qisong){
						MyUseUtil.Toast(ShopCarActivity.this, "总价小于"+String.valueOf(HttpUtils. qisong)+"元不能配送！");
					}else{
						// Drops the trailing comma the loop appended, so "12,15," becomes "12,15".
						String  listid1= listid.substring(0, listid.length()-1);
						String  listcount1= listcount.substring(0, listcount.length()-1);
						System.out.println("拼接的字符串id=="+listid1);
						System.out.println("拼接的字符串count=="+listcount1);
						Intent intent = new Intent();
						intent.setClass(ShopCarActivity.this, PlaceOrderActivity.class);
						intent.putExtra("listid", listid1);
						intent.putExtra("listcount", listcount1);
						intent.putExtra("allprice", String.valueOf(allprice));
						// An ArrayList goes through the Serializable putExtra overload, so each
						// GoodsModel in it must be serializable.
						intent.putExtra("selectGoods", selectGoods);  // 将选中的商品传过去
						startActivity(intent);
					}
				}else{
					MyUseUtil.Toast(ShopCarActivity.this, "您还未添加地址，请先添加地址！");
					Intent intent = new Intent();
					intent.setClass(ShopCarActivity.this, AddadressActivity.class);
					startActivity(intent);
				}
				new Thread(new Runnable() {
					public void run() {
						try {

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		allCheckBox = (CheckBox) findViewById(R.id.all_check_btn);   // 全选按钮
		allCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean isChecked) {
				// Selecting all sets each item's num to its full count and adds count times price
				// for every row to allprice, which starts again from zero. The button colour then
				// follows the running total against qisong.
				allprice = 0.00;
				// Same value as isChecked, because this listener belongs to allCheckBox.
				if (allCheckBox.isChecked()) {
					for (int i = 0; i < dataArray.size(); i++) {
						dataArray.get(i).setSelect(isChecked);
						// Selecting all sets num back to the full count, which discards plus/minus
						// edits.
						dataArray.get(i).setNum(Integer.valueOf(dataArray.get(i).getCount()));
						allnum.put(String.valueOf(i),dataArray.get(i).getCount());
						Double danjia=Double.valueOf(dataArray.get(i).getPrice())/1;
						double s = Double.valueOf(dataArray.get(i).getCount())* danjia;
						allprice = allprice + s;
						// The colour is checked after each addition, so the colour left after the
						// loop matches the full total.
						if (allprice >= HttpUtils.qisong) {
							buyok.setBackgroundColor(Color.parseColor("#CC0000"));
						}
						if (allprice < HttpUtils.qisong) {
							buyok.setBackgroundColor(Color.parseColor("#CCCCCC"));
						}
					}
					System.out.println("全选总价等于======"+allprice+"元");
					// Rows are inflated again, and each row calls setChecked before it attaches
					// its own listener, so select-all does not add prices a second time through
					// the row listeners.
					adapter.notifyDataSetChanged();
				}else{
					// Unselecting all clears the flags and the allnum entries, leaving the total at zero.
					for (int i = 0; i < dataArray.size(); i++) {
						dataArray.get(i).setSelect(false);
						//--------------------- 清除已经选择了的项目
						allnum.remove(String.valueOf(i));
						buyok.setBackgroundColor(Color.parseColor("#CCCCCC"));
					}
					// allprice was zeroed at the top of the listener, so it prints 0 here.
					System.out.println("取消全选总价等于======"+allprice+"元");
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Message codes come from the cart thread in onResume: 1 shows the loaded list, 2 means the
	 * cart result was not "00" or the cart could not be loaded, and 3 opens the order page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1: {
					// The adapter is created only here, after the cart thread has replaced
					// dataArray.
					adapter=new ShopCarAdapter(ShopCarActivity.this,dataArray);
					listView.setAdapter(adapter);
					loadingView.dismissView();
				}
				break;
				case 2:
					loadingView.dismissView();
					// The dialog cannot be dismissed by back or an outside tap, and both of its
					// buttons close the activity.
					new AlertDialog.Builder(ShopCarActivity.this).setTitle("提示!").setCancelable(false).setMessage("您还未购，请先购买！").setNegativeButton("去购买",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									dialoginterface.cancel();
									finish();
								}
							}).setPositiveButton("取消", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					}) .show();
					break;
				case 3:
					Intent intent = new Intent();
					intent.setClass(ShopCarActivity.this, PlaceOrderActivity.class);
					startActivity(intent);
					break;

				default:
					break;

			}
		};
	};

	//顶部控件动作的处理
	public void titleback(){
		// Finds the included title bar, sets the cart title on it and makes its back button close
		// the activity.
		View v=findViewById(R.id.title);
		TextView textview=(TextView) v.findViewById(R.id.titlebar_text);
		textview.setText("购物车");
		v.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from PlaceOrderActivity or AddadressActivity runs this again, so the total,
		// the selection and the list all restart from a fresh load.
		allprice=0.00;
		// If the box was checked, this fires its listener, which clears the flags on the previous
		// dataArray before the reload replaces it.
		allCheckBox.setChecked(false);
		buyok.setBackgroundColor(Color.parseColor("#CCCCCC"));
		new Thread(new Runnable() {
			public void run() {
				try {
					dataArray=CarListJsonUtil .getJson(listcar+uid);
					// The first element's result decides the outcome. An empty or failed load
					// throws, and the catch below sends 2.
					String rs=dataArray.get(0).getResult();
					System.out.println("判断是否购物车有数据=="+rs);
					if(rs.equals("00")){
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadingView.dismissView();
					handler.sendEmptyMessage(2);

				}
			}
		}).start();
		// Runs in parallel with the cart load, so isadres may still hold its earlier value if
		// checkout is pressed right away.
		new Thread(new Runnable() {
			public void run() {
				try {
					jsondata=AddressListJsonUtil.getJson(alladdressurl+uid);
					// As with the cart, the first element carries the call's result code.
					String result=jsondata.get(0).getResult();
					System.out.println("这个是地址列表判断是否成功"+jsondata.get(0).getResult()+"/////"+jsondata.get(0).getMsg());
					if(result.equals("00")){
						isadres="00";
						System.out.println("显示了沙发==="+isadres);
					}else{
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

	//购物车列表适配器
	class ShopCarAdapter extends BaseAdapter{
		private Context activity;
		private LayoutInflater mInflater = null;
		List<GoodsModel>data;
		/**
		 * A separate handler from the activity's, used only for delete results.
		 */
		private Handler handler;
		final static String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
		private ImageView  mImageView;
		private Toast mCurrentToast;
		LoadingView loadingView;
		View.OnClickListener onClickListener;
		/**
		 * State value that marks a row whose quantity was changed with plus or minus.
		 */
		private final int ADDORREDUCE=1;
		public AddressModel jsondata;
		ImageButton delde;
		String deleurl=HttpUtils.http_url+"/XPRO/appuser/deleteGoods.do?GOODS_ID=";
		String deleresut;
		/**
		 * The handler is created in this constructor, so it posts to the thread that builds the
		 * adapter, which is the UI thread through the activity handler's case 1.
		 */
		@SuppressLint("HandlerLeak")
		public ShopCarAdapter(Context context,List<GoodsModel>dataArray){
			activity = context;
			loadingView=new LoadingView(activity);
			data=dataArray;
			mInflater = LayoutInflater.from(context);
			// Runs on the thread that built the adapter. Code 1 removes the deleted item (msg.obj)
			// from data and refreshes the list.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 1:
							// Removes the item by object, so the rows after it shift up one
							// position when the list is redrawn.
							data.remove(msg.obj);
							notifyDataSetChanged();
							loadingView.dismissView();
							break;
						case 2:
							MyUseUtil.Toast(activity, "删除失败！");
							loadingView.dismissView();
							break;
						case 3:
							if(deleresut.equals("00")){
								loadingView.dismissView();
							}else{
								MyUseUtil.Toast(activity, "删除失败！");
								loadingView.dismissView();
							}
					}
				}
			};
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
			// Item ids are simply row positions.
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final GoodsModel mdata=data.get(position);
			// A new row is inflated on every call and convertView is ignored, so each row gets
			// fresh listeners and the holder is never stored on the view.
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shopcar, null);
			// An adapter-level field overwritten for each row; Picasso loads into it at the end of
			// this same call.
			mImageView=(ImageView)convertView.findViewById(R.id.shopcarimg);
			holder.name=(TextView)convertView.findViewById(R.id.cainame);
			holder.price=(TextView)convertView.findViewById(R.id.caiprice);
			holder.danwei=(TextView)convertView.findViewById(R.id.danwei);
			final TextView pop_num=(TextView)convertView.findViewById(R.id.itemnum);
			holder.price.setText(String.valueOf(mdata.getPrice()+"元/"+mdata.getUnit()));
			holder.name.setText(mdata.getName());

			final CheckBox check=(CheckBox)convertView.findViewById(R.id.selected);
			// Shows count first; further down, the edited num replaces it if the row was changed
			// with plus or minus.
			pop_num.setText(mdata.getCount());
			TextView jian=(TextView)convertView.findViewById(R.id.pop_reduce);
			TextView jia=(TextView)convertView.findViewById(R.id.pop_add);
			// When either getIsjifen or getIsxl is "1", both buttons are hidden and the quantity
			// stays at count.
			if(mdata.getIsjifen().equals("1")){
				jian.setVisibility(View.GONE);
				jia.setVisibility(View.GONE);
			}
			if(mdata.getIsxl().equals("1")){
				jian.setVisibility(View.GONE);
				jia.setVisibility(View.GONE);
			}
			//减少商品的个数
			convertView.findViewById(R.id.pop_reduce).setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// 最小值为1，购物车不能为0
					if (!pop_num.getText().toString().equals("1")) {
						String num = String.valueOf(Integer.valueOf(pop_num.getText().toString())- 1);
						System.out.println("减少的数量="+num);
						pop_num.setText(num);
						// If the row was unchecked, this fires the row listener, which marks it
						// selected and adds count times price to allprice.
						check.setChecked(true);
						//记录数据
						data.get(position).setState(ADDORREDUCE);
						data.get(position).setNum(Integer.valueOf(num));
						allnum.put(String.valueOf(position),num);
					} else {
						Toast.makeText(activity,"购买数量不能低于1件", Toast.LENGTH_SHORT).show();// 不能为0
					}
				}
			});

			//增加商品的个数
			convertView.findViewById(R.id.pop_add).setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// 上限为商品的数量
					if (!pop_num.getText().toString().equals(mdata.getCount())) {
						String num = String.valueOf(Integer.valueOf(pop_num.getText().toString())+ 1);
						System.out.println("购买的数量="+num);
						pop_num.setText(num);
						check.setChecked(true);
						//记录数据
						data.get(position).setState(ADDORREDUCE);
						data.get(position).setNum(Integer.valueOf(num));
						allnum.put(String.valueOf(position),num);

					} else {
						Toast.makeText(activity,"只剩这么多了！", Toast.LENGTH_SHORT).show();
					}

				}
			});

			convertView.findViewById(R.id.deleteAttachment).setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// The spinner stays up until the adapter handler gets code 1 or 2.
					loadingView.showView();
					new Thread(new Runnable() {
						public void run() {
							try {

								// The delete response is parsed into an AddressModel only to read
								// its result code.
								jsondata=AddadressJsonUtil.getJson(deleurl+mdata.getGoodid());
								String result=jsondata.getResult();
								if(result.equals("00")){
									// The row's item is removed on the UI thread, and only after
									// the server returns "00".
									handler.obtainMessage(1, mdata).sendToTarget();
								}else{
									// Any non-"00" result or exception leads to the failure toast,
									// and the row stays.
									handler.sendEmptyMessage(2);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(2);
							}
						}
					}).start();
				}});

			//-----------------点击选择按钮的触发的动作
			check.setChecked(data.get(position).isSelect());
			check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton b, boolean isChecked) {
					// Checking a row keeps its num at the quantity the row shows, plus/minus edits
					// included, and adds count times price to allprice. Unchecking subtracts the
					// same amount, so the running total is based on count.
					if (isChecked) {
						// 更新dataArray中CHECKED数据，选择
						data.get(position).setSelect(isChecked);
						// num takes the quantity the row shows, so plus/minus edits reach
						// checkout.
						data.get(position).setNum(Integer.valueOf(pop_num.getText().toString()));
						Double danjia=Double.valueOf(mdata.getPrice())/1;
						// Example: price "2.5" with count "4" adds 10.0 to allprice.
						double s = Double.valueOf(mdata.getCount())* danjia;
						allprice = allprice + s;
						if (allprice >= HttpUtils.qisong) {
							buyok.setBackgroundColor(Color.parseColor("#CC0000"));
						}
						System.out.println("总价等于======"+allprice+"元");
						allnum.put(String.valueOf(position),pop_num.getText().toString());
					} else {
						// 更新dataArray中CHECKED数据，不选择
						data.get(position).setSelect(false);
						//--------------------- 清除已经选择了的项目
						allnum.remove(String.valueOf(position));
						// 减去当前项的价格
						Double danjia=Double.valueOf(mdata.getPrice())/1;
						double s = Double.valueOf(mdata.getCount())* danjia;
						// The same count times price is subtracted, so checking and then
						// unchecking a row leaves allprice where it was.
						allprice = allprice - s;
						if (allprice < HttpUtils.qisong) {
							buyok.setBackgroundColor(Color.parseColor("#CCCCCC"));
						}
						System.out.println("总价等于======"+allprice+"元");
					}
				}
			});
			// 恢复加减后的数量
			if (data.get(position).getState() == ADDORREDUCE){
				pop_num.setText(String.valueOf(data.get(position).getNum()));
			}
			// The image URL is HttpUtils.IMG_url joined with the goods image path, and the image
			// is cropped to 300 by 230.
			Picasso .with(activity) .load(HttpUtils.IMG_url+mdata.getImgurl()) // 缩略图路径
					.resize(300, 230) .centerCrop() .into(mImageView); // 设置到imageview
			return convertView;
		}
		 /**
		  * Holds the text views that getView looks up for a row.
		  */
		 class ViewHolder {
			public TextView name;
			public TextView price;
			public TextView location;
			public  ImageView img;
			public TextView danwei;
		}
	}
}
