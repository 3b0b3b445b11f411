/*
 * Main screen that switches a TabHost among four content views through a bottom RadioGroup. It
 * also sets up Umeng analytics and reports resume and pause to it. The back key needs a second
 * press within two seconds to leave the app.
 */
package com.jalnolia.main;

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
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity implements
RadioGroup.OnCheckedChangeListener{

	private RadioGroup group;
	private TabHost tabHost;
	/**
	 * These tag strings name the tabs. onCheckedChanged selects tabs by the same tags, so each
	 * pair must match.
	 */
	private String navigation_bar_home="home";//首页
	private String navigation_bar_letter="letter";//消息
	private String navigation_bar_comment="comment";//论坛
	private String navigation_bar_search="search";
	private String navigation_bar_more="more";//更多

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__main);
		init();

		AnalyticsConfig.setAppkey(this,"YOUR_UMENG_APPKEY");
		AnalyticsConfig.setChannel("xiaomiyingyongshangdian");

		setNavigationBar();
	}

	private void init(){
		group=(RadioGroup)findViewById(R.id.bottom_group);
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		group.setOnCheckedChangeListener(this);
		// setup() must run before any tab is added when the TabHost is found by id rather than
		// through a TabActivity.
		tabHost.setup();
	}

	private void setNavigationBar(){//底部菜单
		TabHost.TabSpec tab_home = tabHost.newTabSpec(navigation_bar_home);
		TabHost.TabSpec tab_letter = tabHost.newTabSpec(navigation_bar_letter);
		TabHost.TabSpec tab_comment = tabHost.newTabSpec(navigation_bar_comment);
		TabHost.TabSpec tab_more = tabHost.newTabSpec(navigation_bar_more);

		// Each tab shows an existing child view from the layout, and the tag doubles as its
		// indicator label.
		tab_home.setIndicator(navigation_bar_home).setContent(R.id.fragment_home);
		tab_letter.setIndicator(navigation_bar_letter).setContent(R.id.fragment_letter);
		tab_comment.setIndicator(navigation_bar_comment).setContent(R.id.fragment_comment);
		tab_more.setIndicator(navigation_bar_more).setContent(R.id.fragment_more);

		tabHost.addTab(tab_home);
		tabHost.addTab(tab_letter);
		tabHost.addTab(tab_comment);
		tabHost.addTab(tab_more);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the home, letter and more buttons switch tabs; any other checked id leaves the
		// current tab as it is.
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
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back presses go to exit() instead of finishing the activity; all other keys keep default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			exit();
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//友盟分析
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * isExit is true during the two seconds after a first back press, and mHandler's delayed
	 * message clears it.
	 */
	boolean isExit;
	Handler mHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit=false;
		}
	};
	public void exit(){
		if(!isExit){
			isExit=true;
			Toast.makeText(getApplicationContext(), "再按一次，退出应用！", Toast.LENGTH_SHORT).show();
			// For example, a back press at 0 s sets the flag and a second at 1.5 s exits. If the
			// second press comes at 2.5 s, the flag has already been cleared, so the toast shows
			// again.
			mHandler.sendEmptyMessageDelayed(0, 2000);
		}else{
			// Brings up the home screen, then ends the process.
			Intent intent=new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}
	}
}
