/*
 * Detail screen for an unpaid order passed in the orderdetail extra. The header shows its number
 * and amount from that extra, while a worker fetches the order lines from orderDetail.do and
 * handler message 1 binds them. The footer's pay button builds a JSON bill from the fetched lines
 * and opens PayActivity; its cancel button calls cancelorder.do, and message 3 checks the answer.
 * Both a successful cancel and a successful payment set result code 3 and finish.
 */
package com.jalnolia.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolia.adapter.OrderDetailAdapter;
import com.jalnolia.diyview.LoadingView;
import com.jalnolia.model.OrderModel;
import com.jalnolia.util.CommentUpJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.OrderDetailJsonUtil;
import com.pingplusplus.libone.PayActivity;
import com.garvodex.cn.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//未支付订单详情界面: 付款或取消订单......
public class NoPayOrderActivity extends Activity{
	ListView orderlist;
	OrderDetailAdapter myadapter;
	LoadingView loadingView;
	/**
	 * Filled by the detail thread; its first element carries the result, the amount and the
	 * payment URL.
	 */
	List<OrderModel> jsondata;//封装后的json解析数据
	View head,foot;
	OrderModel detaildata;
    String deldeorderurl=HttpUtils.http_url+"/XPRO/appuser/cancelorder.do?ORDERS_ID=";
    String detailurl=HttpUtils.http_url+"/XPRO/appuser/orderDetail.do?ORDERS_ID=";
    /**
     * Written by the cancel thread and read by handler message 3.
     */
    String cancleresult="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nopayorderactivity);
		loadingView=new LoadingView(NoPayOrderActivity.this);
		// Shown before the detail request and dismissed by message 1 or 2, or by a failed request.
		loadingView.showView();
		foot=LayoutInflater.from(this).inflate(R.layout.nopayorderfoot, null);
		titleback();

		// Only the Alipay channel is offered on the payment screen.
		PayActivity.SHOW_CHANNEL_WECHAT = false;
        PayActivity.SHOW_CHANNEL_UPMP = false;
        PayActivity.SHOW_CHANNEL_BFB = false;
        PayActivity.SHOW_CHANNEL_ALIPAY = true;
		orderlist=(ListView)findViewById(R.id.orderdetail);
		head=LayoutInflater.from(this).inflate(R.layout.orderdetailhead, null);//头部订单号与合计...
		TextView orderno=(TextView)head.findViewById(R.id.detaildead);
		TextView heji=(TextView)head.findViewById(R.id.heji);//显示的合计...
		// Lines are requested by getOr_id, while getOr_no is only displayed.
		detaildata=(OrderModel)getIntent().getExtras().getSerializable("orderdetail");
		orderno.setText("订单号："+detaildata.getOr_no());
		heji.setText("合计：¥"+detaildata.getAmount()+"元");//显示合计

		foot.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {//付款...

			@Override
			public void onClick(View v) {
				// The bill carries the order number, the amount to pay and the lines; the answer
				// comes back in onActivityResult.
				try {
					JSONObject bill=new JSONObject();
					bill.put("order_no", detaildata.getOr_no());
					// The amount comes from the first fetched line, not from the passed order.
					bill.put("amount", jsondata.get(0).getAmount());
					JSONArray goods=new JSONArray();
					for(OrderModel line:jsondata){
						// Each line reads as name, " x", count and unit, for example Apple with
						// count 2 and unit kg gives "Apple x2kg".
						goods.put(line.getName()+" x"+line.getCount()+line.getUnit());
					}
					bill.put("goods", goods);
					// The payment screen answers in onActivityResult with request code 100.
					PayActivity.CallPayActivity(NoPayOrderActivity.this, bill.toString(), jsondata.get(0).getAlipayurl());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		foot.findViewById(R.id.cancelorder).setOnClickListener(new View.OnClickListener() {//取消订单...

			@Override
			public void onClick(View v) {
				loadingView.showView();
				new Thread(new Runnable(){

				    @Override
				    public void run() {
						try {
							// The returned string is compared with "00" in message 3.
							cancleresult=CommentUpJsonUtil.postForResult(deldeorderurl+detaildata.getOr_id());
							handler.sendEmptyMessage(3);
						} catch (Exception e) {
							e.printStackTrace();
							// Without a message, the screen stays open and shows no notice.
							loadingView.dismissView();
						}
				    }
				}).start();
			}
		});

		new Thread(new Runnable(){//根据订单id获得订单详情........

		    @Override
		    public void run() {
				try {
					// The first element's result tells whether the order was found.
					jsondata=OrderDetailJsonUtil.getJson(detailurl+detaildata.getOr_id());
		    		String result=jsondata.get(0).getResule();//获得接口返回的result判断是否获取成功...
			    	if(result.equals("00")){
			    		handler.sendEmptyMessage(1);
			    	}else{
			    		handler.sendEmptyMessage(2);
			    	}
				} catch (Exception e) {
					e.printStackTrace();
			    	loadingView.dismissView();
				}
		    }
		}).start();
		// Added before message 1 sets the adapter, which runs only after onCreate returns.
		orderlist.addHeaderView(head);
		orderlist.addFooterView(foot);
	}
	public void titleback(){
		// The title view is looked up with com.baidu.wallet.R.id.title.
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
	 * Message 1 binds the fetched lines, 2 reports a missing order, and 3 acts on cancleresult.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				myadapter = new OrderDetailAdapter(NoPayOrderActivity.this, jsondata);
				orderlist.setAdapter(myadapter);
				loadingView.dismissView();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "无该订单信息！", 2000).show();
				loadingView.dismissView();
				break;
			case 3:
				loadingView.dismissView();
				if(cancleresult.equals("00")){
					//下面返回订单列表..
		            Intent intent = new Intent();
		            intent.putExtra("second", "I am second!");
		            // Result code 3 tells the caller the order changed, as it does after payment.
		            setResult(3, intent);
		            finish();
					// Shown with the application context, so the toast still appears after finish.
					Toast.makeText(getApplicationContext(), "取消成功！", 2000).show();
				}else{
					Toast.makeText(getApplicationContext(), "请稍后再试！", 2000).show();
				}
				break;
			}
		}
	};

	/**
	 * The payment screen's answer to request 100: with result code 101, the "result" extra is
	 * pay_successed, pay_failed or "user cancel"; with result code 0, "result" is shown as is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    //支付回调返回值;
	    if(requestCode == 100)
	    {
	        if (resultCode == 101) {
	        	// The three checks are independent; a result other than these three strings shows
	        	// nothing.
	        	if(data.getExtras().getString("result").equals("pay_successed")){//判断是否支付成功..
		            Intent intent = new Intent();
		            intent.putExtra("second", "I am second!");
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
	        }
	        else if(resultCode == 0)
	        {
	        	// With result code 0 the result text is shown unchanged.
	        	Toast.makeText(this,data.getExtras().getString("result") ,Toast.LENGTH_LONG).show();
	        }
	    }
	}
}
