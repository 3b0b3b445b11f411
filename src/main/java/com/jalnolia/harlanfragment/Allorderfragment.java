/*
 * Shows the signed-in user's orders with status 2 as a list, refreshed each time the fragment
 * resumes. A spinner appears when the activity is created. On each resume a worker thread fetches
 * the list for the stored login uid and puts it in jsondata2. It then sends the Handler message 1,
 * which shows the orders, or message 2, which shows the NoLoginAdapter placeholder. Either case
 * hides the spinner.
 */
package com.jalnolia.harlanfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnolia.adapter.NoLoginAdapter;
import com.jalnolia.adapter.OrderListAdapter;
import com.jalnolia.diyview.LoadingView;
import com.jalnolia.model.OrderModel;
import com.jalnolia.model.TtibuneModel;
import com.jalnolia.util.CustomListView;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.Http_Address;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.OrderListJsonUtil;
import com.garvodex.cn.R;

import java.util.List;

public class Allorderfragment extends BaseFragment {

	private CustomListView GroupList;
	OrderListAdapter myadapter;
	String uid = "";
	TextView login;
	NoLoginAdapter nodataadapter;
	List<TtibuneModel> jsondata1;
	List<OrderModel> jsondata2;
	String tibuneurl = Http_Address.http_address
			+ "/HouYiSheng/postMessage/GetPostMessage.json?&pmr_type=";
	/**
	 * The login uid is appended at request time in onResume, so uid "42" requests "...USER_ID=42".
	 */
	String oderlisturl = HttpUtils.http_url
			+ "/XPRO/appuser/orderList.do?pageNo=1&&ORDERSTATUE=2&&USER_ID=";
	LoadingView loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mMainView = inflater.inflate(R.layout.allorderxml, container, false);

		return mMainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadingView = new LoadingView(getActivity());
		// The spinner is shown once here and hidden by the handler after a load finishes.
		loadingView.showView();

		GroupList = (CustomListView) getActivity().findViewById(R.id.GroupList);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The uid is read again on every resume, so a login change is picked up on the next visit.
		uid = MySharedPreferences.getInstance(getActivity()).getLoginUid();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					jsondata2 = OrderListJsonUtil.getJson(oderlisturl + uid);
					// Only the first entry's result code decides which view is shown. An empty or
					// null list throws here, and the catch below handles it.
					String result = jsondata2.get(0).getResule();
					System.out.println("这个是未支付购物车是否成功"
							+ jsondata2.get(0).getResule() + "/////"
							+ jsondata2.get(0).getMesg());
					if (result.equals("00")) {
						handler.sendEmptyMessage(1);
						System.out.println("显示了沙发");
					} else {
						handler.sendEmptyMessage(2);
						System.out.println("显示了正常列表");

					}

				} catch (Exception e) {

					e.printStackTrace();
					loadingView.dismissView();

				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				// The adapter gets the whole fetched list, including the entry whose result code
				// was checked.
				myadapter = new OrderListAdapter(getActivity(), jsondata2);
				GroupList.setAdapter(myadapter);
				loadingView.dismissView();
				break;
			case 2:

				nodataadapter = new NoLoginAdapter(getActivity());

				GroupList.setAdapter(nodataadapter);

				loadingView.dismissView();
				break;
			default:
				break;
			}
		};
	};
}
