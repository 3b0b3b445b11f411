package com.jalnolia.harlanfragment.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvodex.cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with a row of tab titles over a ViewPager of the tabs' fragments. Subclasses list the
 * tabs in supplyTabs; tapping a title or swiping the pager selects a tab, and the selected title
 * is marked as selected.
 */
public abstract class IndicatorFragmentActivity extends Activity {

	/** 一个标签页: id, 标题和页面的Fragment类 */
	public static class TabInfo {
		private int id;
		private String name;
		private Class<?> fragmentClass;

		public TabInfo(int id, String name, Class<?> fragmentClass) {
			this.id = id;
			this.name = name;
			this.fragmentClass = fragmentClass;
		}
	}

	private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
	private ViewGroup mIndicator;
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Subclasses must fill mTabs here, before the titles and pager are built from it.
		int current = supplyTabs(mTabs);
		mIndicator = (ViewGroup) findViewById(R.id.pagerindicator);
		mPager = (ViewPager) findViewById(R.id.pager);
		for (int i = 0; i < mTabs.size(); i++) {
			// Inflated without attaching, so each title gets its click listener before it is
			// added.
			TextView title = (TextView) getLayoutInflater().inflate(R.layout.title_flow_indicator, mIndicator, false);
			title.setText(mTabs.get(i).name);
			final int index = i;
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			mIndicator.addView(title);
		}
		mPager.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Each tab's fragment class needs a public no-argument constructor for
				// Fragment.instantiate.
				return Fragment.instantiate(IndicatorFragmentActivity.this, mTabs.get(position).fragmentClass.getName());
			}

			@Override
			public int getCount() {
				return mTabs.size();
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTitle(position);
			}
		});
		mPager.setCurrentItem(current);
		// Called directly because selecting page 0 of a new pager raises no onPageSelected.
		selectTitle(current);
	}

	/**
	 * Adds the tabs to tabs and returns the index of the tab shown first.
	 */
	protected abstract int supplyTabs(List<TabInfo> tabs);

	private void selectTitle(int position) {
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			// Exactly one title is marked; a position outside the tabs marks none.
			mIndicator.getChildAt(i).setSelected(i == position);
		}
	}
}
