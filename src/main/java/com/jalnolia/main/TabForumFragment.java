package com.jalnolia.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvodex.cn.R;

public class TabForumFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching: the fragment manager adds the returned layout to the container.
		View layout=inflater.inflate(R.layout.activity_navigation_comment, container, false);
		return layout;
	}
}
