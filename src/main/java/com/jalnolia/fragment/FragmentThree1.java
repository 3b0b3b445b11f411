/*
 * Loads a list of posts from the server and shows it in this fragment's list view. onCreateView
 * keeps the inflated root, where onActivityCreated finds the list before starting a worker thread.
 * The worker parses the posts into the shared jsondata field, checks the first entry's result code
 * and sends message 1 or 2 to the handler. The handler runs on the looper of the thread that
 * created the fragment and attaches a TibuneAdapter.
 */
package com.jalnolia.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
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

/** 
 * 三页面的index内容页面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentThree1 extends Fragment {

	private CustomListView GroupList;// 定义GroupList
	private View view;
	TibuneAdapter myadapter;
	List<TtibuneModel> jsondata;
	private boolean loopPlayState = false;
	private List<ImageView> mImageViewList = null;
	private Spinner spinner2;
	private ArrayAdapter adapter2;
	String xiaoquid = "";
	String[] nameString = { "中国", "美国", "英国", "法国" };

	private List<View> mViewList = null;
	private TextView mArticleTitle = null;
	private ViewPager mViewPager = null;
	private LinearLayout mCustomSpace = null;

	private Handler mHandler = null;
	/**
	 * The URL ends at pmr_type=, so the suffix the worker appends supplies its value, giving
	 * pmr_type=2, page_size=0, page_no=1 and ch_id=1.
	 */
	String tibuneurl = Http_Address.http_address + "/HouYiSheng"
			+ "/postMessage/GetPostMessage.json?&pmr_type=";

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("info", "FragmentThree3  onCreateView()\ufffd\ufffd\u05b4\ufffd\ufffd");
		view = inflater.inflate(R.layout.three1, container, false);//关联布局three1
		
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		GroupList = (CustomListView) (view.findViewById(R.id.findlist));// 获得id为findlist的ListView

		// 启线程加载网络数据
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					jsondata = TribuneJsonUtil.getJson(tibuneurl
							+ "2&page_size=0&page_no=1&ch_id=1");
					// Only the first entry's result decides the branch; an empty list throws here
					// and lands in the catch, so no message is sent.
					String result = jsondata.get(0).getResult();
					System.out.println("这个是地址列表判断是否成功"
							+ jsondata.get(0).getResult() + "/////"
							+ jsondata.get(0).getMsg());
					// A result of "0" sends message 2, which the handler's switch leaves to its
					// default branch, so the list gets no adapter; any other value sends message
					// 1.
					if (result.equals("0")) {
						// 没有获取到数据
						FragmentThree1.this.handler.sendEmptyMessage(2);
						System.out.println("显示了沙发");
					} else {
						FragmentThree1.this.handler.sendEmptyMessage(1);
						System.out.println("显示了正常列表");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onResume() {
		super.onResume();
		Log.i("info", "FragmentThree3  onResume()\ufffd\ufffd\u05b4\ufffd\ufffd");
	}

	public void onDestroy() {
		super.onDestroy();
		Log.i("info", "FragmentThree3  onDestroy()\ufffd\ufffd\u05b4\ufffd\ufffd");
	}

	// 多线程数据更新
	private Handler handler = new Handler() {
		// jsondata is assigned before sendEmptyMessage, so by the time message 1 arrives here the
		// field holds the list the worker parsed.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// Only message 1 builds the adapter, from the jsondata the worker thread set,
				// unless the page has left its activity meanwhile.
				if (getActivity() == null) break;
				myadapter = new TibuneAdapter(getActivity(), jsondata);
				GroupList.setAdapter(myadapter);
				break;

			default:
				break;
			}
		}
	};

}
