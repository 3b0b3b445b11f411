/*
 * Builds a three-tab order screen with all, paid and unpaid orders, one fragment class per tab.
 */
package com.jalnolia.harlanfragment;

import android.os.Bundle;

import com.jalnolia.harlanfragment.ui.IndicatorFragmentActivity;

import java.util.List;

public class HomeActivity extends IndicatorFragmentActivity {

	/**
	 * The ids 0, 1 and 2 match the order in which supplyTabs adds the tabs.
	 */
	public static final int FRAGMENT_ONE = 0;

	public static final int FRAGMENT_TWO = 1;

	public static final int FRAGMENT_THREE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int supplyTabs(List<TabInfo> tabs) {

		tabs.add(new TabInfo(FRAGMENT_ONE, "全部", Allorderfragment.class));

		tabs.add(new TabInfo(FRAGMENT_TWO, "已支付", PaytheOrderFragmnet.class));

		tabs.add(new TabInfo(FRAGMENT_THREE, "待付款", NoPayOrderFragment.class));

		return FRAGMENT_ONE;
	}
}
