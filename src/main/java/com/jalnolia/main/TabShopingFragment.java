/*
 * Shows a list of posts in a CustomListView. onActivityCreated fetches the list on a worker thread
 * and sends handler message 1 when the first entry's result is not "0"; handler then builds a
 * TibuneAdapter over jsondata. Message 2, sent for result "0", falls to the default case and
 * changes nothing on screen.
 */
package com.jalnolia.main;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnolia.adapter.TibuneAdapter;
import com.jalnolia.model.TtibuneModel;
import com.jalnolia.util.CustomListView;
import com.jalnolia.util.Http_Address;
import com.jalnolia.util.TribuneJsonUtil;
import com.garvodex.cn.R;

import java.util.List;

@SuppressLint("NewApi")
public class TabShopingFragment extends Fragment {
	private ArrayAdapter adapter2;
	private CustomListView GroupList;
	TibuneAdapter myadapter;
	List<TtibuneModel> jsondata;
	private boolean loopPlayState = false;
	private List<ImageView> mImageViewList = null;
	 String xiaoquid="";
	 //地区选择Spinner
		private Spinner spinner2;
		String[] nameString=new String[]{"中国","美国","英国","法国"};		
	//无线轮播
	private List<View> mViewList = null;
	private TextView mArticleTitle = null;
	private ViewPager mViewPager = null;
	private LinearLayout mCustomSpace = null;
	private Handler mHandler = null;
	/**
	 * The pmr_type value and the paging parameters are appended in onActivityCreated, which sends
	 * page_size 0 and page_no 1 as given.
	 */
	String tibuneurl=Http_Address.http_address+"/HouYiSheng/postMessage/GetPostMessage.json?&pmr_type=";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_navigation_search, container, false);
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//信息列表
		GroupList=(CustomListView) getActivity().findViewById(R.id.findlist);		
		// The request blocks, so it runs off the main thread. jsondata is shared through the field
		// and only the message code is sent. An empty list throws at get(0); the exception is
		// printed and no message goes out.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					jsondata=TribuneJsonUtil.getJson(tibuneurl+"2&page_size=0&page_no=1&ch_id=1");
					String result=jsondata.get(0).getResult();
					System.out.println("这个是地址列表判断是否成功"+jsondata.get(0).getResult()+"/////"+jsondata.get(0).getMsg());
					if (result.equals("0")) {
						handler.sendEmptyMessage(2);
						System.out.println("显示了沙发");
					} else {
						handler.sendEmptyMessage(1);
						System.out.println("显示了正常列表");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();	
	}
		/**
		 * Bound to the looper of the thread that creates the fragment, so setAdapter runs on that
		 * thread.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
				// A load that answers after the fragment has left its activity shows nothing.
				if (getActivity() == null) break;
				myadapter = new TibuneAdapter( getActivity(),jsondata);
				GroupList.setAdapter(myadapter);
					break;
				default:
					break;
				}
			}
		};

}
