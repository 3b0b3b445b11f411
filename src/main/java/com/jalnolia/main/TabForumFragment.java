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
		// When the root is non-null, inflate attaches the layout to the container and returns the
		// container.
		View layout=inflater.inflate(R.layout.activity_navigation_comment, container);
		return layout;
	}
}
