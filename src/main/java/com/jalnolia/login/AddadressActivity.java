/*
 * Form screen for a new delivery address. onCreate starts a worker that loads the school list:
 * handler message 3 binds it to the spinner and sets adres to the first school, and message 4
 * reports a failure. The title's save text validates name, phone and detail, then sends them
 * URL-encoded with adres and defuault from a worker thread. Message 1 closes the screen on result
 * "00" or shows the server's msg, and message 2 reports a failed request. Views are only touched
 * in the handler, which runs on the main thread.
 */
package com.jalnolia.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalnolia.adapter.DiZhiSpinnerAdapter;
import com.jalnolia.diyview.LoadingView;
import com.jalnolia.model.AddressModel;
import com.jalnolia.model.SchoolModel;
import com.jalnolia.util.AddadressJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.SelectSchoolUtil;
import com.garvodex.cn.R;

import java.net.URLEncoder;
import java.util.List;

/**
 * Adds a delivery address for the logged-in user: name, phone, the school chosen from area.do as
 * the area (EARE), the street detail and the default switch, sent to addAddr.do. The screen
 * closes once the address is saved.
 */
public class AddadressActivity extends Activity {
	/**
	 * Written by the loader thread and read by handler message 3 and the spinner listener.
	 */
	List<SchoolModel> dataArray;
	/**
	 * Reply to the save request, read by handler message 1.
	 */
	public AddressModel jsondata;
	//选择地区的适配器
	DiZhiSpinnerAdapter dzadapter;
	//声明控件
	EditText edtName;
	EditText edtPhone;
	EditText edtLocation;
	Spinner showlocation;
	//选中的校区, 学校列表加载后为第一个
	String adres = "";
	/**
	 * Switch that sets defuault.
	 */
	private ToggleButton toggleButton = null;
	String uid;
	/**
	 * Starts as "1", so a new address is not the default unless the switch is turned on.
	 */
	private String defuault = "1";
	LoadingView loadingView;
	String schoolurl = HttpUtils.http_url + "/XPRO/appuser/area.do";//请求学校列表
	//添加地址
	private String addressurl = HttpUtils.http_url + "/XPRO/appuser/addAddr.do?USER_ID=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addaddress);
		uid = MySharedPreferences.getInstance(this).getLoginUid();
		loadingView = new LoadingView(this);
		// Started before the views are looked up; its message runs on the main thread only after
		// onCreate returns, so showlocation is set by then.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					dataArray = SelectSchoolUtil.getJson(schoolurl);
					// The first element carries the result code of the whole list.
					if (dataArray.get(0).getResult().equals("00")) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
		}).start();

		edtName = (EditText) this.findViewById(R.id.edtName);
		edtPhone = (EditText) this.findViewById(R.id.edtPhone);
		edtLocation = (EditText) this.findViewById(R.id.Location);
		showlocation = (Spinner) this.findViewById(R.id.showlocation);
		// 默认地址的点击事件监听
		toggleButton = (ToggleButton) findViewById(R.id.mTogBtn);
		toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The switch maps on to "0" and off to "1".
				defuault = isChecked ? "0" : "1";
			}
		});
		titleback();
	}

	//头部的事件处理
	public void titleback() {
		View v = findViewById(R.id.title);
		((TextView) v.findViewById(R.id.titlebar_text)).setText("添加地址");
		((TextView) v.findViewById(R.id.tex_Right)).setText("保存");
		v.findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AddadressActivity.this.finish();
			}
		});
		v.findViewById(R.id.tex_Right).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addProjectLocal();
			}
		});
	}

	//校验输入并把地址提交到服务器
	public void addProjectLocal() {
		// Read on the main thread and captured as finals for the worker.
		final String name = edtName.getText().toString();
		final String phone = edtPhone.getText().toString();
		final String location = edtLocation.getText().toString();

		// Fields are checked in order, and only the first empty one is reported; the phone format
		// is not checked.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "收件人不得为空！", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "手机号码不得为空！", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(location)) {
			Toast.makeText(this, "详细地址不得为空！", Toast.LENGTH_LONG).show();
		} else {
			loadingView.showView();
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						//对中文进行编码，防止乱码
						jsondata = AddadressJsonUtil.getJson(addressurl + uid
								+ "&RESPEOPLE=" + URLEncoder.encode(name, "UTF-8")
								+ "&PHONE=" + URLEncoder.encode(phone, "UTF-8")
								+ "&EARE=" + URLEncoder.encode(adres, "UTF-8")
								+ "&ADDRESS=" + URLEncoder.encode(location, "UTF-8")
								+ "&IFMOREN=" + defuault);
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				}
			}).start();
		}
	}

	//处理后台线程返回的结果
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadingView.dismissView();
				// On any result other than "00" the screen stays open and the server's msg is
				// shown.
				if (jsondata.getResult().equals("00")) {
					Toast.makeText(getApplicationContext(), "添加成功!", Toast.LENGTH_SHORT).show();
					AddadressActivity.this.finish();
				} else {
					Toast.makeText(getApplicationContext(), jsondata.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				loadingView.dismissView();
				Toast.makeText(getApplicationContext(), "服务器暂无反应，请稍后再试!", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				dzadapter = new DiZhiSpinnerAdapter(AddadressActivity.this, dataArray);
				showlocation.setAdapter(dzadapter);
				// Until the user picks another school, the first one is sent.
				adres = dataArray.get(0).getName();
				showlocation.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// The chosen school is sent as EARE.
						adres = dataArray.get(position).getName();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				break;
			case 4:
				// The spinner stays empty and adres stays "".
				Toast.makeText(getApplicationContext(), "校区地址加载失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
