/*
 * Builds a three-page swipeable screen inside this fragment. onCreateView inflates the layout,
 * fills fragmentList with three child fragments the first time, positions the indicator image,
 * then hands the list to MyPagerAdapter and attaches MyOnPageChangeListener. Each of the three
 * buttons jumps the ViewPager to a fixed page, and each page change slides the indicator from the
 * old page's slot to the new one. InitImageView must run before the listener is constructed,
 * because the listener reads offset and bmpW once, when it is created. currIndex is shared by the
 * listener and the fragment and records the page the indicator currently sits under.
 */
package com.jalnolia.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.jalnolia.fragment.FragmentThree1;
import com.jalnolia.fragment.FragmentThree2;
import com.jalnolia.fragment.FragmentThree3;
import com.garvodex.cn.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TestFragment extends Fragment implements android.view.View.OnClickListener{
	/**
	 * Holds the three child pages; the adapter keeps a reference to this same list, so clearing or
	 * refilling it changes what the adapter sees.
	 */
	List<Fragment> fragmentList=new ArrayList<Fragment>();
	private ImageView line_below_button;
	private int offset = 0;
	private int currIndex = 0;
	private int bmpW;
	private ViewPager	viewPager;
	int screenW;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("info", "onCreate()被执行");
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("info", "onCreateView()被执行");
		View view=inflater.inflate(R.layout.installed,container,false);
		line_below_button=(ImageView)view.findViewById(R.id.line_below_button);
		this.viewPager = (ViewPager)view.findViewById(R.id.vPager);
		view.findViewById(R.id.bt_installed_app).setOnClickListener(this);
		view.findViewById(R.id.bt_update_app).setOnClickListener(this);
		view.findViewById(R.id.bt_upload_app).setOnClickListener(this);
		if (fragmentList.isEmpty()) addFragmentForViewPager(); // a recreated view keeps its pages
		InitImageView();
		viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragmentList));
		// Registered after InitImageView so the listener's step width is computed from the final
		// offset and bmpW.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		return view;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("info", "onDestroy()被执行");
		fragmentList.clear(); // 销毁此Fragment时同时清空ArrayList中的Fragment
	}
	
	private void addFragmentForViewPager(){
		fragmentList.add(new FragmentThree1());
		fragmentList.add(new FragmentThree2());
		fragmentList.add(new FragmentThree3());
		
	}
	/** 监听viewpager选项卡 */
	public class MyOnPageChangeListener implements OnPageChangeListener{
		/**
		 * Step in pixels between adjacent page slots, fixed when the listener is built: offset 115
		 * and bmpW 100 give 115*2+100 = 330.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onPageSelected(int arg0) {
			Log.e("info", "arg0 is:"+arg0+"  currIndex is:"+currIndex);
			// Moves from the old slot to the new one: with step 330, going from page 0 to page 2
			// runs from 0 to 660 pixels.
			Animation animation = new TranslateAnimation(one*currIndex, one*arg0, 0, 0);
			// Updated before the animation starts so the next page change begins where this one
			// ends, matching the fill-after end position.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			line_below_button.startAnimation(animation);
		}
		
	}
	
	class MyPagerAdapter extends FragmentStatePagerAdapter{
		private List<Fragment> fragmentList;
		public MyPagerAdapter(FragmentManager fm,List<Fragment> fragmentList) {
			super(fm);
			Log.e("info", "MyPagerAdapter");
			this.fragmentList=fragmentList;
		}
		@Override
		public Fragment getItem(int arg0) {
			Log.i("info", "getItem()被执行");
			if(fragmentList!=null && fragmentList.size()!=0){
				return fragmentList.get(arg0);
			}else{
				return null;
			}
		}
		@Override
		public int getCount() {
			return	fragmentList==null?0:fragmentList.size();
		}
		/**
		 * Left empty, so the base adapter's handling of pages scrolled out of range is skipped.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
	
	@Override
	public void onClick(View v) {
		// Buttons map to pages 0, 1 and 2; when the page changes, setCurrentItem fires
		// onPageSelected, which moves the indicator.
		switch (v.getId()) {
		case R.id.bt_installed_app:
			this.viewPager.setCurrentItem(0);
			break;
		case R.id.bt_update_app:
			this.viewPager.setCurrentItem(1);
			break;
		case R.id.bt_upload_app:
			this.viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void InitImageView() {  
        // Decodes the indicator bitmap only to read its width in pixels.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.line_below).getWidth(); // 获取图片宽度  
        
        DisplayMetrics dm = new DisplayMetrics();
        // Without an attached activity the metrics are not filled, so screenW and offset come from
        // the default DisplayMetrics values.
        if(getActivity()!= null){
        	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); 
        }
        screenW = dm.widthPixels;// 获取分辨率宽度
        // Splits the screen less 85 pixels into three slots and centres the indicator in the
        // first: screenW 1080 and bmpW 100 give ((1080-85)/3-100)/2 = (331-100)/2 = 115 with
        // integer division.
        offset = ((screenW-85)/3-bmpW)/2; // 计算偏移量
        
        Matrix matrix = new Matrix();  
        matrix.postTranslate(offset, 0);  
        line_below_button.setImageMatrix(matrix);// 设置动画初始位置  
    }
}
