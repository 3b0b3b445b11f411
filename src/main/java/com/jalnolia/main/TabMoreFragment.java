/*
 * The "more" tab holds a login row and shortcuts to the nickname, address and order screens. The
 * login row's text and its click target both depend on uid. onResume reloads uid from
 * MySharedPreferences each time the tab comes back into view, so a login made on another screen
 * shows here on return. The click handler reads the field that the latest onResume set and does
 * not query the preferences itself.
 */
package com.jalnolia.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnolia.acrivity.SelectAdresActivity;
import com.jalnolia.login.Main_Login_Activity;
import com.jalnolia.login.MyOrderListActivity;
import com.jalnolia.login.NickActivity;
import com.jalnolia.login.PersonaCenterActivity;
import com.jalnolia.util.MySharedPreferences;
import com.garvodex.cn.R;

//更多
public class TabMoreFragment extends Fragment {
	TextView login;
	/**
	 * Starts empty, so a click on the login row before the first onResume opens the login screen.
	 */
	String uid = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.activity_navigation_more, container, false);
		login = (TextView) layout.findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty uid means nobody is logged in.
				if (uid.equals("")) {
					startActivity(new Intent(getActivity(), Main_Login_Activity.class));
				} else {
					startActivity(new Intent(getActivity(), PersonaCenterActivity.class));
				}
			}
		});
		// These three rows open their screens whether or not anyone is logged in; only the login
		// row checks uid.
		layout.findViewById(R.id.nickname).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), NickActivity.class));
			}
		});
		layout.findViewById(R.id.myaddress).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SelectAdresActivity.class));
			}
		});
		layout.findViewById(R.id.myorder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyOrderListActivity.class));
			}
		});
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is reloaded here and not in onCreateView, so the row updates after returning from
		// the screen it opened. For example, after logging in and coming back, uid is non-empty
		// and the row shows the value from getTellResister.
		uid = MySharedPreferences.getInstance(getActivity()).getLoginUid();
		if (uid.equals("")) {
			login.setText("登录");
		} else {
			login.setText(MySharedPreferences.getInstance(getActivity()).getTellResister());
		}
	}
}
