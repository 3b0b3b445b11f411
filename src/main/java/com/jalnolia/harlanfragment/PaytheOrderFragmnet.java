/*
 * Lists the user's paid orders, those with status 1. The list is fetched once, when
 * onActivityCreated runs, not on each resume. A worker thread stores the list in jsondata1. If the
 * first entry's result code is "00", it sends message 3, which shows the orders through
 * OrderListAdapter. Otherwise it sends message 2, which shows a NoOrderListAdapter placeholder. A
 * failed fetch only prints its stack trace.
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
import com.jalnolia.adapter.OrderListAdapter;
import com.jalnolia.model.OrderModel;
import com.jalnolia.util.CustomListView;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.OrderListJsonUtil;
import com.garvodex.cn.R;

import java.util.List;

public class PaytheOrderFragmnet extends BaseFragment {

	private CustomListView GroupList;
	OrderListAdapter myadapter;
	NoPayOrderAdapter nopayadapter;
	List<OrderModel> jsondata1;
	/**
	 * The uid is appended in onActivityCreated, so uid "42" ends the URL with "USER_ID=42".
	 */
	String payoderlisturl = HttpUtils.http_url
			+ "/XPRO/appuser/orderList.do?pageNo=1&&ORDERSTATUE=1&&USER_ID=";
	String uid = null;
	NoOrderListAdapter nodataadapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mMainView = inflater.inflate(R.layout.fragment_two, container, false);

		return mMainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		GroupList = (CustomListView) getActivity()
				.findViewById(R.id.payGroupList);

		// Because the fetch starts here, switching back to this tab does not reload it the way the
		// other order tabs do.
		uid = MySharedPreferences.getInstance(getActivity()).getLoginUid();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					jsondata1 = OrderListJsonUtil.getJson(payoderlisturl + uid);
					// Only the first entry's result code is checked. An empty list throws and
					// lands in the catch.
					String result = jsondata1.get(0).getResule();
					System.out.println("这个是地址列表判断是否成功"
							+ jsondata1.get(0).getResule() + "/////"
							+ jsondata1.get(0).getMesg());
					if (result.equals("00")) {
						handler.sendEmptyMessage(3);
						System.out.println("显示了沙发");
					} else {
						handler.sendEmptyMessage(2);
						System.out.println("显示了正常列表");

					}
				} catch (Exception e) {
					// On failure the list keeps its current adapter and the user gets no message.
					e.printStackTrace();
				}
			}
		}).start();

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The messages are 3 for orders and 2 for the placeholder. Both are handled on the looper
		// that built the fragment.
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2:
				nodataadapter = new NoOrderListAdapter(getActivity());
				GroupList.setAdapter(nodataadapter);

				break;
			case 3:

				myadapter = new OrderListAdapter(getActivity(), jsondata1);
				GroupList.setAdapter(myadapter);

				break;
			}
		};
	};
}
