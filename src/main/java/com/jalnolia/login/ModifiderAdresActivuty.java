/*
 * Lets a logged-in user edit or delete one saved delivery address, passed in through the intent
 * extra "changeadres". onCreate fills the form from that AddressModel and keeps its orderid as the
 * ADDRMANAGER_ID for both the edit and the delete request. It also starts a thread that loads the
 * campus list into the spinner. Every network call runs on a background thread that reports back
 * by sending what-codes 1 to 4 to the shared handler, which reads the fields those threads wrote
 * (result, deljsondata, dataArray). A submit or delete shows progressDialog before its message is
 * sent, and the handler dismisses it.
 */
package com.jalnolia.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalnolia.adapter.DiZhiSpinnerAdapter;
import com.jalnolia.model.AddressModel;
import com.jalnolia.model.SchoolModel;
import com.jalnolia.util.AddadressJsonUtil;
import com.jalnolia.util.CommentUpJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.SelectSchoolUtil;
import com.garvodex.cn.R;

import java.net.URLEncoder;
import java.util.List;

public class ModifiderAdresActivuty extends Activity {
	//获取intent传递的数据
	AddressModel adresdata;
	List<SchoolModel> dataArray;
	public AddressModel jsondata;
	//更换地区的适配器
	DiZhiSpinnerAdapter dzadapter;
	//声明控件
	EditText edtName;
	EditText edtPhone;
	EditText edtDiqu;
	EditText edtLocation;
	Spinner showlocation;
	//默认的校区
	String adres = "吉林大学前卫南区";
	private PopupWindow mPopupWindow;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mPopupWindowHeight;
	private int mPopupWindowWidth;
	private ToggleButton toggleButton = null;
	String uid;//个人中心的uid
	String alllocation;//所在地区
	private ProgressDialog progressDialog;
	private String shengfen;
	private String shiqu;
	private String xian;
	String orderid = null;//请求接口的参数ADDRMANAGER_ID
	/**
	 * Written by the submit thread and read by handler case 1: "00" means success, "01" failure,
	 * and anything else gives the no-response toast.
	 */
	String result = "";//控制接口跳转的参数，更新个人地址
	
	/**
	 * Sent as IFMOREN; it starts as "1" and the toggle listener sets "0" when checked and "1" when
	 * unchecked.
	 */
	private String defuault = "1";
	public AddressModel deljsondata;
	TextView regist;
	//关于适配器的部分
    String schoolurl = HttpUtils.http_url + "/XPRO/appuser/area.do";//请求学校列表
    //请求更换地址
    private String addressurl = HttpUtils.http_url +"/XPRO/appuser/editAddr.do?ADDRMANAGER_ID=";
    //删除地址
  	private String delressurl = HttpUtils.http_url +"/XPRO/appuser/deleteAddr.do?ADDRMANAGER_ID=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeadres);
		//数据回填
		uid = MySharedPreferences.getInstance(this).getLoginUid();
		System.out.println("这个是个人中心的uid="+uid);
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with an AddressModel under "changeadres".
		adresdata = (AddressModel) this.getIntent().getExtras().getSerializable("changeadres");
		orderid = adresdata.getOrderid();//需要记住orderid
		// Loads the campus list off the UI thread and sends message 3 when the first entry's
		// result is "00", otherwise 4. An empty list makes get(0) throw, the catch prints it, and
		// no message is sent, so the spinner stays empty.
		new Thread(new Runnable() {
			 
			@Override
			public void run() {
				try {
					// 获取
					dataArray = SelectSchoolUtil.getJson
							(schoolurl);
					System.out.println("获取到的网络数据===="+dataArray.get(0).getName());
					if(dataArray.get(0).getResult().equals("00")){
						ModifiderAdresActivuty.this.handler.sendEmptyMessage(3);
					}else{
						ModifiderAdresActivuty.this.handler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		edtName = (EditText) this.findViewById(R.id.changeedtName);
		edtPhone = (EditText) this.findViewById(R.id.changeedtPhone);
		edtLocation = (EditText) this.findViewById(R.id.changeLocation);
		showlocation = (Spinner) this.findViewById(R.id.changeshowlocation);
		edtName.setText(adresdata.getName());
		edtPhone.setText(adresdata.getPhone());
		edtLocation.setText(adresdata.getDetailadres());//详细地址
		alllocation = adresdata.getLocation();
		
		// 默认地址的点击事件监听
		toggleButton = (ToggleButton) findViewById(R.id.changemTogBtn);
		toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// A checked toggle marks the address as default, which the server receives as "0".
				if (isChecked) {
					System.out.println("设置为默认");
					defuault = "0";
				} else {
					System.out.println("未设置为默认");
					defuault = "1";
				}

			}
		});
		//删除地址的事件监听
		this.findViewById(R.id.deleadres).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The negative button, labelled confirm, runs the deletion; the positive button,
				// labelled return, only closes the dialog.
				new AlertDialog.Builder(ModifiderAdresActivuty.this).setTitle("提示")
				.setCancelable(true)
				// message设置提示框的总体内容
				.setMessage("确定刪除这个地址？")
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialoginterface,
									int which) {
								// Shown on the UI thread before the delete thread starts; handler
								// case 2 dismisses it.
								progressDialog = ProgressDialog.show(ModifiderAdresActivuty.this, "Loading...", "正在删除地址...", true, false);
								new Thread()
								{
									public void run() {
										try{
											// If this throws, deljsondata keeps its earlier value
											// (null at first), which case 2 turns into an empty
											// result and the generic toast.
											deljsondata= AddadressJsonUtil.getJson(delressurl+orderid);	
											}catch (Exception e) {
												e.printStackTrace();
												}
										// Message 2 is sent only after a fixed four-second pause
										// on top of the request time.
										Delay.sleep(4);
										handler.sendEmptyMessage(2);
									};
								}.start();
																		
							}
						})
				.setPositiveButton("返回",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						}).show();
			}
		});
		
		this.findViewById(R.id.loction).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
	     
     		  
			}
		});
		titleback();
	}
	//头部的事件处理
	public void titleback(){
		View v = findViewById(R.id.title);
		TextView title = (TextView) v.findViewById(R.id.titlebar_text);
		TextView right = (TextView) v.findViewById(R.id.tex_Right);
		title.setText("修改地址");
		right.setText("完成");
		v.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ModifiderAdresActivuty.this.finish();
						
					}
				});
		//提交数据的地点
		v.findViewById(R.id.tex_Right).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//提交修改后的地址
				addProjectLocal();
				
					
				
			}
		});
	}
	//校验输入并把修改后的地址提交到服务器
	public void addProjectLocal()
	{
		final String name = edtName.getText().toString();
		final String phone = edtPhone.getText().toString();
		final String location = edtLocation.getText().toString();
	
		if(TextUtils.isEmpty(name)){
			Toast.makeText(this, "收件人不得为空！", Toast.LENGTH_LONG).show();
			
		}else if(TextUtils.isEmpty(phone)){
			Toast.makeText(this, "手机号码不得为空！", Toast.LENGTH_LONG).show();
			
			}else if(TextUtils.isEmpty(location)){
			Toast.makeText(this, "详细地址不得为空！", Toast.LENGTH_LONG).show();
			
			}
		 else{
			new Thread(new Runnable() {	
		            @Override	            
		            public void run() {	            	
		                try {	
		                	//对中文进行编码，防止乱码	                	
		                	String newname = URLEncoder.encode(name, "UTF-8");	  
		                	String newphone = URLEncoder.encode(phone, "UTF-8");	  
		                	String newlocaiton = URLEncoder.encode("吉林大学西南校区", "UTF-8");	  
		                	String newlocton = URLEncoder.encode(location, "UTF-8");	  
		             //用于更改个人地址的接口   但是是地址的orderid             
		          result=CommentUpJsonUtil.postForResult(addressurl+orderid+"&RESPEOPLE="+newname+"&PHONE="+newphone+
		          		"&EARE="+URLEncoder.encode(adres, "UTF-8")+"&ADDRESS="+newlocton+"&IFMOREN="+defuault+"&USERID="+uid);      	
		                   
		                    Looper.prepare();	
		                    
		                    // Runs on the worker thread, so Looper.prepare() above is needed for
		                    // ProgressDialog.show to get a looper. The dialog appears only after
		                    // postForResult has returned, and the request itself runs with no dialog
		                    // on screen.
		                    progressDialog = ProgressDialog.show(ModifiderAdresActivuty.this, "Loading...", "正在修改地址...", true, false);
		                    // The dialog belongs to this thread's looper, so its dismissal runs here
		                    // and then ends the loop below.
		                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		                    	@Override
		                    	public void onDismiss(DialogInterface dialog) {
		                    		Looper.myLooper().quit();
		                    	}
		                    });
		                    // Sleeps four seconds and then posts message 1; result is already set
		                    // by then, so case 1 reads the server's answer.
		                    new Thread()
		                    {
									  public void run() {
										  
										  ModifiderAdresActivuty.Delay.sleep(4);
										  handler.sendEmptyMessage(1);
										 
									  				}  
		                          	}.start();
		          	                            
		                    // Blocks this worker thread in its message loop until the dialog's
		                    // dismissal quits it.
		                    Looper.loop();	
		                } catch (Exception e) {	
		                    // An encoding or request failure skips the dialog and message 1, so
		                    // the user sees no response to the tap.
		                    e.printStackTrace();	
		                }	
		            }	
		          }).start();	
					
	}
   }
	@Override
	protected void onResume() {
		super.onResume();
	}
	    //处理后台线程返回的结果
		private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					break;
				case 1:
					// Success closes this screen, returning to the previous one.
					if (result.equals("00")) {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext() , "修改成功!",
								Toast.LENGTH_SHORT).show();
						ModifiderAdresActivuty.this.finish();
					} else if(result.equals("01")) {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), "修改失败!",
								Toast.LENGTH_SHORT).show();
					} else {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), "服务器暂无反应，请稍后再试!",
								Toast.LENGTH_SHORT).show();
					}
					break;
					//地址删除的结果
				case 2:
					// This local result shadows the field; a null deljsondata becomes "", which
					// falls through to the generic toast.
					final String	result= deljsondata == null ? "" : deljsondata.getResult();
					System.out.println("这个是判断删除是否成功"+result);
					if (result.equals("00")) {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext() , "成功删除!",
								Toast.LENGTH_SHORT).show();
							ModifiderAdresActivuty.this.finish();
					} else if(result.equals("01")) {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), "删除失败!",
								Toast.LENGTH_SHORT).show();
					} else {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), "服务器暂无反应，请稍后再试!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 3:
					// Reached only after the loader thread got a "00" result, so dataArray is
					// non-null here.
					dzadapter = new DiZhiSpinnerAdapter(
							ModifiderAdresActivuty.this, dataArray);
					showlocation.setAdapter(dzadapter);
					showlocation
							.setOnItemSelectedListener(new OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									// The chosen campus replaces adres, which the next submit
									// sends as EARE.
									String schoolName = dataArray.get(position)
											.getName();
									ModifiderAdresActivuty.this.adres = schoolName;
									System.out.println("当前选中了学校id==="
											+ dataArray.get(position).getShid());
									parent.setVisibility(View.VISIBLE);

								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {

								}
							});
					break;
				case 4:
					Toast.makeText(getApplicationContext(), "校区地址加载失败！",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}

		};
	/**
	 * Dismisses and clears mPopupWindow if one is showing, then continues with default handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * On ACTION_DOWN the keyboard is hidden when focus is in an EditText and the touch lands
	 * outside it, and the event is then dispatched normally. Other actions go to the window first
	 * and reach onTouchEvent only if nothing consumed them.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 获得当前得到焦点的View
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Example: an EditText at window position (100,200) sized 300x80 gives left 100, right 400,
	 * top 200, bottom 280. A touch at (150,250) is inside, so the result is false; one at (50,250)
	 * gives true. Edges are exclusive, so x equal to 100 counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}
	//让当前线程休眠指定的秒数
	public static class Delay {
		public static void sleep(int sleepSeconds){ 
			try {
				Thread.sleep(sleepSeconds*1000);
				} catch (Exception e) { 
					} 
			} 
		}
}
