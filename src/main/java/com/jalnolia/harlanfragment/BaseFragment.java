package com.jalnolia.harlanfragment;

import android.app.Fragment;
import android.view.View;

/**
 * Page fragment of IndicatorFragmentActivity; subclasses keep the view they inflate in mMainView.
 */
public class BaseFragment extends Fragment {
	/** 页面的根视图, 由子类在onCreateView中设置 */
	protected View mMainView;
}
