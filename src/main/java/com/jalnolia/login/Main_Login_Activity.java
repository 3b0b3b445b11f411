/*
 * Login screen that refuses an empty name or password; otherwise it calls login.do on a worker
 * thread with both values URL-encoded. Result "00" sends handler message 1, which stores the
 * returned user id as the login uid and the typed name through setTellResister, then closes. Any
 * other result sends message 2, which shows the server's msg. The handler dismisses the loading
 * dialog for every message.
 */
package com.jalnolia.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnolia.diyview.LoadingView;
import com.jalnolia.model.UserModel;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.UserLoginJsonUtil;
import com.garvodex.cn.R;

import java.net.URLEncoder;

//登录
public class Main_Login_Activity extends Activity {
	String loginurl = HttpUtils.http_url + "/XPRO/appuser/login.do?USERNAME=";

	LoadingView loadingView;
	EditText edtname, edtpassword;
	/**
	 * Kept as a field because handler message 1 stores it after the worker has finished.
	 */
	String name;
	/**
	 * Written by the worker and read by the handler in both cases.
	 */
	UserModel jsondata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__login);
		loadingView = new LoadingView(this);
		edtname = (EditText) findViewById(R.id.username);
		edtpassword = (EditText) findViewById(R.id.password);
		findViewById(R.id.lgback).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.lg).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				name = edtname.getText().toString();
				final String password = edtpassword.getText().toString();
				if (name.equals("") || password.equals("")) {
					Toast.makeText(getApplicationContext(), "用户名和密码不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				loadingView.showView();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The password goes in the query string.
							jsondata = UserLoginJsonUtil.getJson(loginurl + URLEncoder.encode(name, "UTF-8")
									+ "&PASSWORD=" + URLEncoder.encode(password, "UTF-8"));
							if (jsondata.getResult().equals("00")) {
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A failed request sends no message; LoadingView posts this dismiss to
							// the main thread.
							loadingView.dismissView();
						}
					}
				}).start();
			}
		});
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so both outcomes close the dialog.
			loadingView.dismissView();
			switch (msg.what) {
			case 1:
				// Storing the uid makes the other screens treat the user as logged in.
				MySharedPreferences.getInstance(Main_Login_Activity.this).setLoginUid(jsondata.getUser_id());
				MySharedPreferences.getInstance(Main_Login_Activity.this).setTellResister(name);
				finish();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), jsondata.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
