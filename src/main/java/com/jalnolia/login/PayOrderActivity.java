/*
 * Shows one order's details and lets the user comment on it, ask for a refund by phone, or handle
 * a payment result. onCreate reads the OrderModel passed under "orderdetail", puts its number and
 * total in a list header, and adds a footer whose comment and refund buttons both depend on
 * getIscomnt(). A background thread fetches the order's item list by order id and posts message 1
 * or 2. The main-thread handler then binds the adapter or shows a toast, and in both cases hides
 * the loading view. onActivityResult handles request code 100 and finishes with result code 3 when
 * payment succeeds.
 */
package com.jalnolia.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolia.adapter.OrderDetailAdapter;
import com.jalnolia.diyview.LoadingView;
import com.jalnolia.harlanfragment.CommtOrder;
import com.jalnolia.model.AddressModel;
import com.jalnolia.model.OrderModel;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.MyUseUtil;
import com.jalnolia.util.OrderDetailJsonUtil;
import com.pingplusplus.libone.PayActivity;
import com.garvodex.cn.R;

import java.util.List;

//订单详情界面......
public class PayOrderActivity extends Activity{
	/**
	 * Footer images: img is the comment button and shenqing is the refund button.
	 */
	ImageView img,shenqing;
	ImageView cancle,buyok;
	PopupWindow pw;
	private EditText commentwrite,cmtwrite;
	String uid;
	ListView orderlist;
	OrderDetailAdapter myadapter;
	LoadingView loadingView;
	List<OrderModel> jsondata;//封装后的json解析数据
	View head,foot;
	OrderModel detaildata;
	public AddressModel cdata;
    /**
     * The order id is appended directly after "ORDERS_ID=", so each URL ends in an open query
     * parameter.
     */
    String deldeorderurl=HttpUtils.http_url+"/XPRO/appuser/cancelorder.do?ORDERS_ID=";
    String detailurl=HttpUtils.http_url+"/XPRO/appuser/orderDetail.do?ORDERS_ID=";
    String cancleresult="";
    StringBuffer sb;
    /**
     * Static reference to the most recently created instance, assigned in onCreate so other
     * classes can reach this screen.
     */
    public static PayOrderActivity instance;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payorderxml);
		// The loading view stays up until handler case 1 or 2, or the fetch's catch block,
		// dismisses it.
		loadingView=new LoadingView(PayOrderActivity.this);
		loadingView.showView();
		// The footer must be inflated before the iscomnt check and the click listeners below,
		// because they use img, shenqing and foot.
		foot=LayoutInflater.from(this).inflate(R.layout.orderpl, null);
		img=(ImageView)foot.findViewById(R.id.pl);
		shenqing=(ImageView)foot.findViewById(R.id.shenqing);
		titleback();

		// These channel flags are static, so they affect every later use of PayActivity in the
		// process; only the Alipay channel is left enabled.
		PayActivity.SHOW_CHANNEL_WECHAT = false;      
        PayActivity.SHOW_CHANNEL_UPMP = false;      
        PayActivity.SHOW_CHANNEL_BFB = false;             
        PayActivity.SHOW_CHANNEL_ALIPAY = true;
		uid=MySharedPreferences.getInstance(this).getLoginUid();
		instance=this;
		orderlist=(ListView)findViewById(R.id.orderdetail);
		head=LayoutInflater.from(this).inflate(R.layout.orderdetailhead, null);//头部订单号与合计...
		TextView orderno=(TextView)head.findViewById(R.id.detaildead);
		TextView heji=(TextView)head.findViewById(R.id.heji);//显示的合计...
		// The launching intent must carry extras with "orderdetail"; otherwise this line or the
		// detaildata calls below throw.
		detaildata=(OrderModel)getIntent().getExtras().getSerializable("orderdetail");
		System.out.println("对应的订单id=="+detaildata.getOr_id()+"///"+detaildata.getOr_no()+"...."+detaildata.getAmount());
		orderno.setText("订单号："+detaildata.getOr_no());
		heji.setText("合计：¥"+detaildata.getAmount()+"元");//显示合计
		
        
		
    	System.out.println("是否已评价=="+detaildata.getIscomnt());
		//下面判断是否评论过了........
		if(detaildata.getIscomnt().equals("0")){
		    img.setImageResource(R.drawable.submit2);
		    shenqing.setVisibility(View.GONE);
		    //去除申请退款按钮...
		}
		foot.findViewById(R.id.pl).setOnClickListener(new View.OnClickListener() {//评论...
			
			@Override
			public void onClick(View v) {//评论按钮.....
				if(detaildata.getIscomnt().equals("0")){
                    MyUseUtil.Toast(PayOrderActivity.this, "您已参与过评论！");
                    
				}else{
					Intent intent=new Intent(PayOrderActivity.this,CommtOrder.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("orderdetail", detaildata);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		foot.findViewById(R.id.shenqing).setOnClickListener(new View.OnClickListener() {//申请退款...
			
			@Override
			public void onClick(View v) {//与评论按钮使用同样的判断
				// The refund button applies the same rule as the comment button, so a commented
				// order can never reach the dial dialog.
				if(detaildata.getIscomnt().equals("0")){
                    MyUseUtil.Toast(PayOrderActivity.this, "您已参与过评论！");
                    
				}else{
					new AlertDialog.Builder(PayOrderActivity.this).setIcon(R.drawable.ic_launcher).setTitle("是否拨打：13000000000申请退款？").setPositiveButton("拨打", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 调用拨号......
								Uri uri = Uri.parse("tel:"+"13000000000");  
        		                // ACTION_DIAL opens the dialer with the number filled in; the user
        		                // still has to place the call.
        		                Intent intent = new Intent(Intent.ACTION_DIAL, uri);  
        		                startActivity(intent);							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).create().show();
				}
			}
		});


		// The network call runs off the main thread; jsondata is written here and read by the
		// handler only after the message arrives.
		new Thread(new Runnable(){//根据详情表主键id获得订单详情........
				
				
			    @Override
			    public void run() {
					try {
						jsondata=OrderDetailJsonUtil.getJson(detailurl+detaildata.getOr_id());
						System.out.println("解析出来的json数据==="+jsondata);
			    		// The first element carries the server's status: "00" sends message 1
			    		// (show list), anything else sends message 2. An empty list throws here
			    		// and falls into the catch, which sends no message.
			    		String result=jsondata.get(0).getResule();//获得接口返回的result判断是否获取成功...
				    	System.out.println("这个是地址列表判断是否成功"+jsondata.get(0).getResule()+"/////"+jsondata.get(0).getMesg());
				    	if(result.equals("00")){
				    		handler.sendEmptyMessage(1);
				    		System.out.println("显示了沙发");
				    	}else{
				    		handler.sendEmptyMessage(2);
				    		System.out.println("显示了正常列表");
				    	}
					} catch (Exception e) {
						e.printStackTrace();
				    	loadingView.dismissView();
					}
			    	
			    }
			}).start();
		// onCreate returns before the handler can run, so the header and footer are always
		// attached before setAdapter is called.
		orderlist.addHeaderView(head);
		orderlist.addFooterView(foot);

	}
	public void titleback(){
		// The title bar is found through an id from a different package's R class, and the back
		// button inside it just finishes the screen.
		View  v = findViewById(com.baidu.wallet.R.id.title);
		TextView title=(TextView)v.findViewById(R.id.titlebar_text);
		title.setText("订单详情");
		v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * The handler is created while the activity is built on the main thread, so handleMessage runs
	 * on the UI thread where views may be touched.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				myadapter = new OrderDetailAdapter(PayOrderActivity.this, jsondata);
				orderlist.setAdapter(myadapter);
				loadingView.dismissView();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "无该订单信息！", 2000).show();
				loadingView.dismissView();
				break;
			// Case 3 depends on cancleresult: "00" returns result code 3 and closes the screen;
			// any other value, including the initial "", shows a retry toast.
			case 3:
				if(cancleresult.equals("00")){
					//下面返回主界面..
		            Intent intent = new Intent();
		            intent.putExtra("second", "I am second!");
		            setResult(3, intent);
		            finish();
					Toast.makeText(getApplicationContext(), "取消成功！", 2000).show();
				}else{
					Toast.makeText(getApplicationContext(), "请稍后再试！", 2000).show();
				}
				break;
			}
		}
	};
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    //支付回调返回值;  
	    if(requestCode == 100)  
	    {  
	        // Only result code 101 carries a status string; the three checks are independent, so a
	        // string matching none of them only gets logged.
	        if (resultCode == 101) {  
	        	if(data.getExtras().getString("result").equals("pay_successed")){//判断是否支付成功..
	        		//下面返回主界面..
		            Intent intent = new Intent();
		            intent.putExtra("second", "I am second!");
		            // Result code 3 with the "second" extra is the same signal case 3 sends,
		            // telling the caller to return to its main screen.
		            setResult(3, intent);
		            finish();
	        		Toast.makeText(this, "付款成功",Toast.LENGTH_LONG).show();
	        	}
	        	if(data.getExtras().getString("result").equals("pay_failed")){
	        		Toast.makeText(this,"支付失败" ,Toast.LENGTH_LONG).show();
	        	}
	        	if(data.getExtras().getString("result").equals("user cancel")){
	        		Toast.makeText(this,"取消支付" ,Toast.LENGTH_LONG).show();
	        	}
	         
	            System.out.println("返回的结果=="+data.getExtras().getString("result")+"结果码=="+data.getExtras().getString("code"));
	        }  
	        else if(resultCode == 0)  
	        {  
		            // For result code 0, the raw "result" string is shown to the user as is.
		            Toast.makeText(this,data.getExtras().getString("result") ,Toast.LENGTH_LONG).show();
	              System.out.println("else返回的结果=="+data.getExtras().getString("result"));  
	        }  
	    }  
	}
	


}
