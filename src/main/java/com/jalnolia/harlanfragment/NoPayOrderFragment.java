/*
 * Lists the user's unpaid orders, those with status 0, and refreshes them on every resume. A
 * worker thread fetches the list into jsondata2. If the first entry's result code is "00", it
 * sends message 4, which shows the orders. Otherwise it sends message 2, which shows a
 * NoOrderListAdapter placeholder. No spinner is used, and a failed fetch only prints its stack
 * trace.
 */
package com.jalnolia.harlanfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnolia.adapter.NoOrderListAdapter;
import com.jalnolia.adapter.NoPayOrderAdapter;
import com.jalnolia.model.OrderModel;
import com.jalnolia.util.CustomListView;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.OrderListJsonUtil;
import com.garvodex.cn.R;

import java.util.List;

public class NoPayOrderFragment extends BaseFragment {
	private CustomListView GroupList;
	NoPayOrderAdapter nopayadapter;
	List<OrderModel> jsondata2;
	/**
	 * The uid read in onResume is appended to this URL.
	 */
	String nopayoderlisturl = HttpUtils.http_url
			+ "/XPRO/appuser/orderList.do?pageNo=1&&ORDERSTATUE=0&&USER_ID=";
	String uid = null;
	NoOrderListAdapter nodataadapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.nopayorderxml, container, false);
		return mMainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The list is looked up in the host activity's views by noGroupList, so the fragment's
		// layout must already be attached.
		GroupList = (CustomListView) getActivity().findViewById(
				R.id.noGroupList);

	}

	@Override
	public void onResume() {
		super.onResume();
		uid = MySharedPreferences.getInstance(getActivity()).getLoginUid();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					jsondata2 = OrderListJsonUtil
							.getJson(nopayoderlisturl + uid);
					// An empty list throws here and lands in the catch, and the list keeps
					// whatever adapter it had.
					String result = jsondata2.get(0).getResule();
					System.out.println("这个是地址列表判断是否成功"
							+ jsondata2.get(0).getResule() + "/////"
							+ jsondata2.get(0).getMesg());
					if (result.equals("00")) {
						handler.sendEmptyMessage(4);
						System.out.println("显示了沙发");
					} else {
						handler.sendEmptyMessage(2);
						System.out.println("显示了正常列表");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Only codes 2 and 4 are handled, and any other code is ignored.
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2:
				nodataadapter = new NoOrderListAdapter(
						getActivity());
				GroupList.setAdapter(nodataadapter);

				break;
			case 4:
				// The list shown is the same one that the worker thread stored in jsondata2.
				nopayadapter = new NoPayOrderAdapter(getActivity(), jsondata2);
				GroupList.setAdapter(nopayadapter);
				break;
			}
		};
	};
}
