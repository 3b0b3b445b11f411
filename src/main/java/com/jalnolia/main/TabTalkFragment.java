/*
 * Shows the signed-in user's shopping cart as a list of goods with per-row checkboxes and quantity
 * buttons, a select-all box and a buy button that opens the order screen. On each resume, the
 * stored login id decides between a sign-in prompt and a background fetch of the cart. That fetch
 * reports to the fragment's handler as message 1 (goods list) or 2 (empty-cart adapter). The
 * fragment and its inner ShopCarAdapter share the same goods list, allprice and the buy button.
 * Select-all and the row checkboxes add to or subtract from allprice and recolour the button
 * against HttpUtils.qisong, while the buy button recomputes the total from the selected rows
 * before starting the order activity. Views are found in onActivityCreated, and onResume uses
 * them.
 */
package com.jalnolia.main;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolia.acrivity.PlaceOrderActivity;
import com.jalnolia.adapter.NoLoginAdapter;
import com.jalnolia.adapter.OrderListAdapter;
import com.jalnolia.diyview.LoadingView;
import com.jalnolia.login.Main_Login_Activity;
import com.jalnolia.model.AddressModel;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.model.OrderModel;
import com.jalnolia.model.TtibuneModel;
import com.jalnolia.util.AddadressJsonUtil;
import com.jalnolia.util.CarListJsonUtil;
import com.jalnolia.util.CustomListView;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.Http_Address;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class TabTalkFragment extends Fragment {

	/**
	 * List view taken from the activity layout; it gets the footer once, then whichever adapter
	 * the handler chooses.
	 */
	private CustomListView GroupList;
	/**
	 * Created by message 1 around dataArray; the select-all and buy listeners read it.
	 */
	ShopCarAdapter adapter;
	OrderListAdapter myadapter; 
	NoLoginAdapter nodataadapter; 
	private ArrayAdapter adapter2;
	private Spinner spinner2;
	private CheckBox allCheckBox;
	RelativeLayout sureg;
	TextView buyok; 
    TextView login;
	private boolean loopPlayState = false;
	private List<ImageView> mImageViewList = null;
	String xiaoquid="";
	View foot;

	String[] nameString = new String[] { "中国", "美国", "英国", "法国" };
	private List<View> mViewList = null;
	private TextView mArticleTitle = null;
	private LinearLayout mCustomSpace = null;
	private Handler mHandler = null;
    /**
     * Login id read from MySharedPreferences on every resume; the empty string means no one is
     * signed in.
     */
    String  uid="";
	/**
	 * Sum of the chosen quantities of the selected lines, rebuilt from zero on each buy click.
	 */
	int countnum=0;
	/**
	 * Running total shared with the adapter's row checkboxes and the select-all box; reset to zero
	 * on resume, on every select-all change and on each buy click.
	 */
	double allprice=0;
    List<TtibuneModel> jsondata1;
    List<OrderModel> jsondata2;
    /**
     * Maps a row position, as a string, to that row's quantity string; the select-all listener
     * fills and clears it.
     */
    public HashMap<String,String> allnum = new HashMap<String,String>();
	/**
	 * Handler bound to the looper of the thread that creates the fragment, so the cart-loading
	 * thread only posts 1 or 2 and the view changes run here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A load that answers after the fragment has left its activity shows nothing.
			if (getActivity() == null) return;
			switch (msg.what) {
			case 1:
				//list
				GroupList.setVisibility(View.VISIBLE);		
				sureg.setVisibility(View.VISIBLE);		
				login.setVisibility(View.GONE);	
				// The adapter wraps dataArray itself, so rows it deletes also disappear from the
				// list the buy listener walks.
				adapter = new ShopCarAdapter(getActivity(),dataArray);
				GroupList.setAdapter(adapter);
				break;
			case 2:
				GroupList.setVisibility(View.VISIBLE);
				login.setVisibility(View.GONE);	
				sureg.setVisibility(View.GONE);	
				// No goods: the list stays visible with the empty-cart adapter, while the buy bar
				// is hidden.
				nodataadapter = new NoLoginAdapter(getActivity());
				GroupList.setAdapter(nodataadapter);
				
				break;
				
			default:
				break;
		}
			
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only inflated here; the fragment finds its views through getActivity() in
		// onActivityCreated.
		View v = inflater.inflate(R.layout.activity_navigation_letter,
				container, false);

		return v;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		GroupList = (CustomListView) getActivity().findViewById(R.id.GroupList);
		foot = LayoutInflater.from(getActivity()).inflate(R.layout.orderfootlist, null);
		// The footer is added here, before either handler case sets an adapter on the list.
		GroupList.addFooterView(foot);
		allCheckBox = (CheckBox) getActivity().findViewById(R.id.all_check_btn);
		allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 //全选
				allprice=0;
				if(allCheckBox.isChecked()){
					// Adds every line's full stock count times unit price to allprice, which
					// starts again from zero on every change of this box.
					for (int i = 0; i < dataArray.size(); i++) {
		                    dataArray.get(i).setSelect(isChecked);//设置每个item的值与该按钮相同
		                    dataArray.get(i).setNum(Integer.valueOf(dataArray.get(i).getCount()));
		                    allnum.put(String.valueOf(i),dataArray.get(i).getCount());
							Double danjia = Double.valueOf(dataArray.get(i).getPrice());	
							// Example: price "2.5" and count "4" give 2.5 × 4 = 10.0 added to
							// allprice.
							double s = Double.valueOf(dataArray.get(i).getCount())*danjia;
					        allprice=allprice+s;
					        // The colour is re-decided after each line, so the final colour
					        // matches the full total: red at or above qisong, grey below.
					        if(allprice>=HttpUtils.qisong){
					        	buyok.setBackgroundColor(Color.parseColor("#CC0000"));
					        }		    
					        if(allprice<HttpUtils.qisong){
					        	buyok.setBackgroundColor(Color.parseColor("#CCCCCC"));
					        	}
	                }
					System.out.println("全选总价等于======"+allprice+"元");
	                //最后，别忘了通知适配器作出相应改变
	                adapter.notifyDataSetChanged();
					}else{
						// Deselecting all clears the selection and the map, leaving the total at zero.
						for (int i = 0; i < dataArray.size(); i++) {
	                        dataArray.get(i).setSelect(false);//设置每个item的值与该按钮相同	      
	                        // Each position key is removed, so allnum ends empty for these rows.
	                        allnum.remove(String.valueOf(i));
	                        buyok.setBackgroundColor(Color.parseColor("#CCCCCC"));
	                    }
						System.out.println("取消全选总价等于======"+allprice+"元");
	                    //最后，别忘了通知适配器作出相应改变
	                    adapter.notifyDataSetChanged();
					}
			         		
			}
		});
		login=(TextView) getActivity().findViewById(R.id.LOGIN);
		buyok=(TextView) getActivity().findViewById(R.id.tv_buy_ok);
		buyok.setBackgroundColor(Color.parseColor("#CCCCCC"));
		sureg=(RelativeLayout) getActivity().findViewById(R.id.sureg);	
		
	}
	public void onResume() {

		Log.e("DEBUG", "onResume of LoginFragment");
		// Starts each visit with no total and a grey button.
		allprice=0;
		// The select-all listener fires only if the box was checked, and then clears every line's
		// selection.
		allCheckBox.setChecked(false);	
		buyok.setBackgroundColor(Color.parseColor("#CCCCCC"));
		uid = MySharedPreferences.getInstance(getActivity())
				.getLoginUid();
		if(uid.equals("")){	
			GroupList.setVisibility(View.GONE);
			sureg.setVisibility(View.GONE);
			login.setVisibility(View.VISIBLE);	
			// While signed out, a tap on the prompt opens the login activity.
			getActivity().findViewById(R.id.LOGIN).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										Main_Login_Activity.class);
								startActivity(intent);
						}
					});		
		
		}else{		
             // The cart is fetched off the main thread; dataArray is replaced there and the views
             // are changed only through handler.
             new Thread(new Runnable() {
      			
    			@Override
    			public void run() {
    				 try {
    						 dataArray=CarListJsonUtil.getJson(listcar+uid);
    						 String rs=dataArray.get(0).getResult();
    						 System.out.println("判断是否购物车有数据=="+rs);
    						 // A result code of "00" in the first element means the cart has
    						 // goods; any other code, an empty list or a failed fetch shows the
    						 // empty-cart adapter.
    						 if(rs.equals("00")){
    							 handler.sendEmptyMessage(1);
    						 }else{
    							 handler.sendEmptyMessage(2);			 
    						 }					
    				 } catch (Exception e) {
    					 e.printStackTrace();
    					 handler.sendEmptyMessage(2);
    								}
    			}
    		}).start();
		}
		// The buy listener is set again on each resume, replacing the earlier one.
		getActivity().findViewById(R.id.tv_buy_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// All three totals start again from zero, so each click counts only the
						// rows selected now.
						countnum=0;
						allprice=0;
						String strcount="";
						String strid="";
				    	ArrayList<GoodsModel> selectGoods = new ArrayList<GoodsModel>();
						// Example: selected goods ids 7 and 9 with quantities 2 and 3 give strid
						// "7,9,", strcount "2,3," and countnum 5.
						for(int j=0;j<dataArray.size();j++){
							if(dataArray.get(j).isSelect()){
								// adapter.getItem(j) returns the same element as dataArray.get(j),
								// because both hold one list.
								GoodsModel map = (GoodsModel) adapter.getItem(j);
								selectGoods.add(map);
								int nownum=dataArray.get(j).getNum();
								strid=strid+dataArray.get(j).getGoodid();
								strid=strid+",";
								strcount=strcount+String.valueOf(dataArray.get(j).getNum());
								strcount=strcount+",";
								countnum=countnum+nownum;
								// Here the total uses each line's chosen quantity: a quantity of 3
								// at price "4.0" adds 12.0.
								Double danjia = Double.valueOf(map.getPrice());	
								double s = Double.valueOf(nownum)*danjia;
						        allprice=allprice+s;
							}
							}
						 System.out.println("总价等于==="+allprice);
						 System.out.println("全部选择后的数量==="+countnum);
						 // A total below HttpUtils.qisong shows a toast and starts nothing.
						 if(allprice<HttpUtils.qisong){
								MyUseUtil.Toast(getActivity(), "总价小于"+String.valueOf(HttpUtils.qisong)+"元不能配送！");
							}else{
						 // Drops the trailing comma, turning "7,9," into "7,9".
						 String listid=strid.substring(0, strid.length()-1);
						 String listcount=strcount.substring(0, strcount.length()-1);
						 System.out.println("拼接的字符串id=="+listid);
						 System.out.println("拼接的字符串count=="+listcount);
						 	Intent intent = new Intent();
							intent.setClass(
									getActivity(),
									PlaceOrderActivity.class);
							intent.putExtra("listid", listid);
							intent.putExtra("listcount", listcount);
							intent.putExtra("allprice", String.valueOf(allprice));
							// The selected goods travel to PlaceOrderActivity with the id list,
							// the count list and the total as a string.
							intent.putExtra("selectGoods", selectGoods);
							startActivity(intent);
							}
							new Thread(new Runnable() {
				      			
				    			@Override
				    			public void run() {
				    				 try {
				    						
				    							 
				    				 } catch (Exception e) {
				    					 e.printStackTrace();
				    								}
				    			}
				    		}).start();
					}
				});
		super.onResume();
	}

    List<GoodsModel> dataArray;
	/**
	 * Base address of the cart query; the login id is appended before each fetch.
	 */
	String listcar=HttpUtils.http_url+"/XPRO/appuser/goodsList.do?USER_ID=";
	String oderlisturl=HttpUtils.http_url+"/XPRO/appuser/orderList.do?pageNo=1&&ORDERSTATUE=0&&USER_ID=";
	String tibuneurl=Http_Address.http_address+"/HouYiSheng/postMessage/GetPostMessage.json?&pmr_type=";
	 /**
	  * Builds one row per cart line, with price, image, quantity buttons, checkbox and delete. Row
	  * edits write into the shared GoodsModel objects, and deletes go through the adapter's own
	  * handler.
	  */
	 class ShopCarAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
		List<GoodsModel> data;
		private ImageView mImageView;
		private final int ADDORREDUCE = 1;
		ImageButton delde;
		View.OnClickListener onClickListener;
		String deleurl=HttpUtils.http_url+"/XPRO/appuser/deleteGoods.do?GOODS_ID=";
		/**
		 * These two fields belong to the adapter, so the row buttons fill this allnum, not the
		 * fragment's map.
		 */
		int countnum=0;
		public HashMap<String,String> allnum = new HashMap<String,String>();

		public ShopCarAdapter(Context context, List<GoodsModel> dataArray) {
			activity = context;
			// One loading view per adapter, shown while a delete request runs.
			loadingView = new LoadingView(activity);
			data = dataArray;
			mInflater = LayoutInflater.from(context);
		}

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
		public View getView(final int position, View convertView, ViewGroup parent){
			// A new row is inflated on every call without reuse, so each listener below is bound
			// to this position and its mdata.
			final GoodsModel mdata = data.get(position);
			ViewHolder holder = new ViewHolder();
			View view = mInflater.inflate(
					R.layout.shopcar, null);
			mImageView = (ImageView) view.findViewById(R.id.shopcarimg);
			holder.name = (TextView) view.findViewById(R.id.cainame);
			holder.price = (TextView) view.findViewById(R.id.caiprice);
			holder.danwei = (TextView) view.findViewById(R.id.danwei);
			final TextView pop_num = (TextView) view.findViewById(R.id.itemnum);
			
			holder.price.setText(mdata.getPrice()+"元/"+mdata.getUnit());
			holder.name.setText(mdata.getName());
	
			// The image address is HttpUtils.IMG_url plus the line's image path, resized to
			// 300×230 and centre-cropped.
			Picasso.with(activity).load(HttpUtils.IMG_url+ mdata.getImgurl()).resize(300, 230).centerCrop().into(mImageView);
			final TextView jian = (TextView) view
					.findViewById(R.id.pop_reduce);
			final TextView jia = (TextView) view.findViewById(R.id.pop_add);
            final CheckBox check = (CheckBox) view.findViewById(R.id.selected);
			pop_num.setText(mdata.getCount());
			System.out.println("显示产品类型=="+mdata.getIsjifen()+"////"+mdata.getIsxl());
			// When isjifen or isxl is "1", both quantity buttons are hidden, so the quantity stays
			// at the count shown.
			if(mdata.getIsjifen().equals("1")){
				jian.setVisibility(View.GONE);
				jia.setVisibility(View.GONE);
			}	
			if(mdata.getIsxl().equals("1")){
				jian.setVisibility(View.GONE);
				jia.setVisibility(View.GONE);
				}	
		
			view.findViewById(R.id.pop_reduce).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The quantity stops at 1: "3" becomes "2", while a tap at "1" only
							// shows a toast.
							if(!pop_num.getText().toString().equals("1")){
								
							String num=String.valueOf(Integer.valueOf(pop_num.getText()
									.toString()) - 1);
							System.out.println("减少的数量="+num);
							pop_num.setText(num);
							// Checking the box here runs its listener if the row was not yet
							// selected, adding the line to allprice.
							check.setChecked(true);
							// Marks the line as edited, so the next getView shows getNum instead
							// of the count.
							data.get(position).setState(ADDORREDUCE);
							data.get(position).setNum(Integer.valueOf(num));
							allnum.put(String.valueOf(position),num);
							}else{
								Toast.makeText(activity,"购买数量不能低于1件", Toast.LENGTH_SHORT).show();
							}
						}
					});

			view.findViewById(R.id.pop_add).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The shown quantity may rise only up to the line's count: with count
							// "5", a "4" becomes "5" and the next tap shows a toast.
							if (!pop_num.getText().toString().equals(mdata.getCount())) {
								String num=String.valueOf(Integer.valueOf(pop_num.getText()
										.toString()) + 1);
								System.out.println("购买的数量="+num);
								pop_num.setText(num);
								check.setChecked(true);
								data.get(position).setState(ADDORREDUCE);
								data.get(position).setNum(Integer.valueOf(num));
								allnum.put(String.valueOf(position),num);
							} else {
								Toast.makeText(activity, "只剩这么多了！"	, Toast.LENGTH_SHORT).show();
							}
							
							
						}
					});	
			
	 //删除功能
			    view.findViewById(R.id.deleteAttachment).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shown before the thread starts; each handler case dismisses it.
						loadingView.showView();
						new Thread(new Runnable() {						
							@Override
							public void run() {
								 try {
											// The delete request runs on its own thread; when the
											// server answers "00" the adapter's handler removes
											// this row's line from the shared list and refreshes
											// the list on the main thread.
											jsondata = AddadressJsonUtil.getJson(deleurl+mdata.getGoodid());
				  	                        if(jsondata.getResult().equals("00")){
				  	                        	handler.obtainMessage(1, mdata).sendToTarget();
				  	                        }else{
				  	                        	handler.sendEmptyMessage(2);
				  	                        } 
								 
									} catch (Exception e) {
										e.printStackTrace();
										handler.sendEmptyMessage(2);
									}	
							}
						}).start();
						
					}
				});
			
                 check.setChecked(data.get(position).isSelect());//需要在设置监听前设置，否则每次改变状态都会调用监听器
                 check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
                     @Override
                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                         //设置数据
                        if(isChecked){
                        	data.get(position).setSelect(isChecked);//改变状态
                        	// Checking a row keeps its quantity at the one the row shows and adds
                        	// count times price to the fragment's allprice; unchecking subtracts
                        	// the same amount, keeping the two in balance.
                        	data.get(position).setNum(Integer.valueOf(pop_num.getText().toString()));
                    		Double danjia = Double.valueOf(mdata.getPrice());	
    						double s = Double.valueOf(mdata.getCount())*danjia;
    						allprice=allprice+s;
                        	// Checking a row only turns the button red; it turns grey again when a
                        	// row is unchecked below qisong.
                        	if(allprice>=HttpUtils.qisong){
        		        		buyok.setBackgroundColor(Color.parseColor("#CC0000"));
        		        	}
    						System.out.println("总价等于======"+allprice+"元");
                        	allnum.put(String.valueOf(position),pop_num.getText().toString());
                        	}else{
                        		data.get(position).setSelect(false);//改变状态
                        		// The row's key leaves the adapter's map, matching the
                        		// deselection.
                        		allnum.remove(String.valueOf(position));
                        		Double danjia = Double.valueOf(mdata.getPrice());	
        						double s = Double.valueOf(mdata.getCount())*danjia;
        						allprice=allprice-s;
        						if(allprice<HttpUtils.qisong){
    		        		        	buyok.setBackgroundColor(Color.parseColor("#CCCCCC"));
    		        		        	}
        						System.out.println("总价等于======"+allprice+"元");
                        	}
                        
                     }
                 });
                 //数量被加减过时显示修改后的数量
                 if(data.get(position).getState() == ADDORREDUCE){
                     pop_num.setText(String.valueOf(data.get(position).getNum()));
                 }

			return view;
			
		}
		private Toast mCurrentToast;
        static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
		private Context activity;
		 LoadingView loadingView ;
		/**
		 * Case 1 removes the deleted line (msg.obj) and refreshes, case 2 reports a failed delete,
		 * and case 3 checks deleresut; every case closes the loading view opened before the request.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
	  	                       // List.remove(Object) removes the first element equal to the
	  	                       // deleted line; because this list is dataArray, the fragment loses
	  	                       // it too.
	  	                       data.remove(msg.obj);
	  	                       notifyDataSetChanged();  
	  	                       loadingView.dismissView();
					break;
				case 2:
		  	                       // Case 2 keeps the row, so the list stays as it was.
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
						break;
				 default:
					break;
			}
				
			}
	    };
		/**
		 * Parsed delete response, written by whichever delete thread finished last.
		 */
		public AddressModel jsondata;
		String deleresut;
/**
 * Holds the text views of one row during a single getView call.
 */
class ViewHolder {
			
			public TextView name;
			public TextView price;
			public TextView location;
			public ImageView img;
			public TextView danwei;
		}
	}

	}
