/*
 * Tab switching and a double-press exit for the main screen. onCreate inflates the layout, wires
 * the bottom radio group to this activity and sets up the TabHost, then adds four tabs tagged with
 * the string fields so that onCheckedChanged can switch tabs by tag. Back presses go through
 * exit(), which uses the isExit flag and a delayed handler message as a two-second window: the
 * first press shows a toast and sets the flag, and a second press inside the window opens the home
 * screen and ends the process.
 */
package com.garvodex.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.garvodex.cn.R;

public class MainActivity extends Activity implements RadioGroup.OnCheckedChangeListener{
	private RadioGroup group;
	private TabHost tabHost;
	private String navigation_bar_home = "home";
	private String navigation_bar_letter = "letter";
	private String navigation_bar_comment = "comment";
	private String navigation_bar_search = "search";
	private String navigation_bar_more = "more";
	/**
	 * Set by the first back press and cleared by mHandler; a back press while it is true exits.
	 */
	boolean isExit;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message clears the flag, so the message that exit() delays by 2000 ms closes the
			// window.
			isExit = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__main);
		init();
		setNavigationBar();
	}

	private void init() {
		group = (RadioGroup) findViewById(R.id.bottom_group);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		group.setOnCheckedChangeListener(this);
		// setup() must run before tabs are added, which is why init() is called ahead of
		// setNavigationBar().
		tabHost.setup();
	}

	private void setNavigationBar() {
		TabHost.TabSpec tab_home = tabHost.newTabSpec(navigation_bar_home);
	    TabHost.TabSpec tab_letter = tabHost.newTabSpec(navigation_bar_letter);
		TabHost.TabSpec tab_comment = tabHost.newTabSpec(navigation_bar_comment);
		TabHost.TabSpec tab_more = tabHost.newTabSpec(navigation_bar_more);
		//set indicator tag
		tab_home.setIndicator(navigation_bar_home).setContent(R.id.fragment_home);
		tab_letter.setIndicator(navigation_bar_letter).setContent(R.id.fragment_letter);
		tab_comment.setIndicator(navigation_bar_comment).setContent(R.id.fragment_comment);
		tab_more.setIndicator(navigation_bar_more).setContent(R.id.fragment_more);
		// add in widget in order
		tabHost.addTab(tab_home);
		tabHost.addTab(tab_letter);
		tabHost.addTab(tab_comment);
		tabHost.addTab(tab_more);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checked id with no case here leaves the current tab unchanged.
		switch (checkedId) {
		case R.id.radio_home:
			tabHost.setCurrentTabByTag(navigation_bar_home);
			break;
		case R.id.radio_letter:
			tabHost.setCurrentTabByTag(navigation_bar_letter);
			break;
			
		case R.id.radio_more:
			tabHost.setCurrentTabByTag(navigation_bar_more);
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// For back, super.onKeyDown is skipped, so back is handled only through exit().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}



	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "\u518d\u6309\ufffd?\ufffd\ufffd\uff0c\u547c\u53eb\u8f6c\u79fb\uff01", Toast.LENGTH_SHORT).show();
			// The handler ignores the message's what value of 0; only the delay matters.
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// The launcher is brought to the front before System.exit stops the process.
			startActivity(intent);
			System.exit(0);
		}
	}

}
