/*
 * Builds the home tab: an image carousel loaded from the server, four category image buttons that
 * open their shop screens, and a school label. onActivityCreated wires the views and starts one
 * DownLoad task for the carousel list. That task's result creates one ImageView and one indicator
 * dot per item, and MyPagerAdapter then starts a separate DownLoad for each page's image as the
 * page is instantiated. The first image to arrive starts the loopPlay runnable, which advances the
 * pager every five seconds until onDestroyView removes it. onResume refreshes the school label and
 * fetches discount settings on a worker thread, passing the outcome to handler as a message code.
 */
package com.jalnolia.main;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnolia.acrivity.JiFenShopingActivity;
import com.jalnolia.acrivity.JinPinShopActivity;
import com.jalnolia.acrivity.LunBoDetailActivity;
import com.jalnolia.acrivity.ProductCenterActivity;
import com.jalnolia.acrivity.XianLiangActivity;
import com.jalnolia.model.PriceSetModel;
import com.jalnolia.model.TtibuneModel;
import com.jalnolia.model.WebServiceItem;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.MyUseUtil;
import com.jalnolia.util.PriceSetJsonUtil;
import com.jalnolia.util.Utils;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TabHomeFragment extends Fragment{
	/**
	 * Category buttons; each opens its own activity when clicked, and handler message 1 loads
	 * their pictures.
	 */
	ImageView cpzx,xlqg,jptj,jfsc;
	 PriceSetModel pricedata;
	private ArrayAdapter adapter2;
	 String xiaoquid="";
	 //地区选择Spinner
		private Spinner spinner2;
		String[] nameString=new String[]{"中国","美国","英国","法国"};		
	//无线轮播
	private List<View> mViewList = null;
	private TextView mArticleTitle = null;
	private List<ImageView> mImageViewList = null;
	private ViewPager mViewPager = null;
	private MyPagerAdapter adapter = null;
	private LinearLayout mCustomSpace = null;
	private Handler mHandler = null;
	/**
	 * Set once the first carousel bitmap arrives, so later image downloads do not start a second
	 * loopPlay chain on mHandler.
	 */
	private boolean loopPlayState = false;
	/**
	 * Carousel items parsed on the background thread; index i matches mImageViewList, mViewList
	 * and pager position i.
	 */
	private List<WebServiceItem> mData = null;
	private List<TtibuneModel> jsondata = null;
	private final String SERVER_ADDRESS = HttpUtils.http_url+"/XPRO/appuser/adList.do";//滚动图
	private final String shouyeurl = HttpUtils.http_url+"/XPRO/appuser/adList1.do";//分类图
	private final String manjianurl = HttpUtils.http_url+"/XPRO/appuser/setPrice.do";//查询满减
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_navigation_home, container, false);
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mViewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
		uniname= (TextView) getActivity().findViewById(R.id.selectunivisty);
		cpzx= (ImageView) getActivity().findViewById(R.id.cpzx);
		xlqg= (ImageView) getActivity().findViewById(R.id.xlqg);
		jptj= (ImageView) getActivity().findViewById(R.id.jptj);
		jfsc= (ImageView) getActivity().findViewById(R.id.jfsc);
		mArticleTitle = (TextView) getActivity().findViewById(R.id.article_title);
		mCustomSpace = (LinearLayout) getActivity().findViewById(R.id.custom_space);
		// Used to schedule loopPlay, which lets onDestroyView cancel it through removeCallbacks.
		mHandler = new Handler();
		
		mData = new ArrayList<WebServiceItem>();
		mImageViewList = new ArrayList<ImageView>();
		mViewList = new ArrayList<View>();
		adapter = new MyPagerAdapter();
		
		// The list download is asynchronous, so the adapter set below starts with zero pages;
		// onPostExecute later fills mImageViewList and calls notifyDataSetChanged.
		loadData();
	
		mViewPager.setAdapter(adapter);
		// Both the school label and the selectdaxue view open the same school picker; onResume
		// reads the stored school name and id when this screen returns.
		getActivity().findViewById(R.id.selectunivisty).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), SelectUnivistyActivity.class);
				startActivity(intent);
			}
		});	
		getActivity().findViewById(R.id.selectdaxue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), SelectUnivistyActivity.class);
				startActivity(intent);
			}
		});
		//产品展销
		getActivity().findViewById(R.id.cpzx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), ProductCenterActivity.class);
				startActivity(intent);
			}
		});
		//限量抢购
		getActivity().findViewById(R.id.xlqg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), XianLiangActivity.class);
				startActivity(intent);
			}
		});
		//精品推荐
		getActivity().findViewById(R.id.jptj).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), JinPinShopActivity.class);
				startActivity(intent);
			}
		});
		//积分商城
		getActivity().findViewById(R.id.jfsc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), JiFenShopingActivity.class);
				startActivity(intent);
			}
		});	
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
	}
	
	 String uniid="";
	 String univisityname="";
	 String univisityid="";
	 TextView uniname;
	/** 重写onResume方法为自动更新做数据准备 */
	@Override
	public void onResume() {
		Log.e("DEBUG", "onResume of LoginFragment");
		// Runs on every return to the screen, so the label reflects whatever school is stored at
		// that moment.
		univisityname=MySharedPreferences.getInstance(getActivity()).getUniName();
		univisityid=MySharedPreferences.getInstance(getActivity()).getUnivisityId();
		// With no stored id, a fixed default id is saved. The label below depends only on the
		// stored name, so it can still show the prompt while the default id is in use.
		if (univisityid.equals("")) {
			MySharedPreferences.getInstance(getActivity()).setUnivisityId("95c11ee8e2f544c78432184ec8da2dea");
			System.out.println("设置了默认学校");
		}		
		if (univisityname.equals("")) {
			uniname.setText("请选择学校");
		}else{
			uniname.setText(univisityname);
		}		
		//获取满减信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					pricedata=PriceSetJsonUtil.getJson(manjianurl);
					String rs=pricedata.getResult();
					System.out.println("判断是否首页有数据=="+rs);
					// Result "00" applies the settings (message 3); any other result shows the
					// failure toast (message 2).
					if (rs.equals("00")) {
						handler.sendEmptyMessage(3);
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();  

		super.onResume();
	}
	/**
	 * Created as a field, so it is bound to the looper of the thread that constructs the fragment,
	 * and each case's view updates run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Fills the four category buttons from jsondata items 0 to 3, in the order xlqg,
				// cpzx, jfsc, jptj.
				Picasso.with(getActivity()).load(HttpUtils.IMG_url+jsondata.get(0).getPm_pic_name()).into(xlqg);
				Picasso.with(getActivity()).load(HttpUtils.IMG_url+jsondata.get(1).getPm_pic_name()).into(cpzx);		
				Picasso.with(getActivity()).load(HttpUtils.IMG_url+jsondata.get(2).getPm_pic_name()).into(jfsc);				
				Picasso.with(getActivity()).load(HttpUtils.IMG_url+jsondata.get(3).getPm_pic_name()).into(jptj);
			break;
			case 2://数据加载失败
				MyUseUtil.Toast(getActivity(), "数据加载失败，请从新加载！");
				break;
			case 3://满减设置
				// Copies the discount settings into static fields of HttpUtils, where they are
				// shared across the whole process.
				HttpUtils.isyouhui=pricedata.getIsyouhui();
				HttpUtils.manmuch=pricedata.getManmuch();
				HttpUtils.jianprice=pricedata.getJianprice();
				HttpUtils.qisong=Double.valueOf(pricedata.getQisong());
				System.out.println("首页判断是否优惠=="+HttpUtils.isyouhui+"///满减="+HttpUtils.manmuch+"//=="+HttpUtils.jianprice);
				break;
			default:
				break;
			}
		}
	};
	// ----------------------------------------以上是页面加载信息--------------------------------------//
	// -----------------------------------------------------------------------------------------------//
	/** 数据从网上下载 然后判断加载 在AsyncTask处理数据 */
	private void loadData() {
		// A null ImageView marks this task as the list download; onPostExecute uses it to tell the
		// list result apart from an image result.
		new DownLoad(null)
				.execute(new String[] {SERVER_ADDRESS});
	}

	//
	private final class DownLoad extends AsyncTask<String, Void, Bitmap> {

		/**
		 * Target view of an image download, or null for the list download.
		 */
		private ImageView mImageView = null;

		public DownLoad(ImageView imageView) {
			super();
			mImageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				// The URL decides the mode. The carousel list address parses JSON into mData and
				// returns null; any other address is fetched as a Bitmap.
				if(params[0].equals(SERVER_ADDRESS)){
					String json=Utils.getData(params[0], String.class);
					JSONObject jsonObject = new JSONObject(json);
					JSONObject jsonObject1 = new JSONObject(jsonObject.toString());					
					System.out.println("----->" + jsonObject1.getString("msg"));
					//转换json数据
					JSONArray jsonArray = jsonObject1.getJSONArray("Data");
					System.out.println("是否看到解析的数组"+jsonArray.toString());	
					// mData is replaced on the worker thread; the pager reads it once
					// onPostExecute has added the pages.
					mData = Utils.fromJson(jsonArray.toString());
					Log.e("还原", Utils.toJson(mData));
				}else{
					return Utils.getData(params[0], Bitmap.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The list path and a failed image download both return null, and onPostExecute
			// separates them by mImageView.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A download that ends after the fragment has left its activity shows nothing.
			if (getActivity() == null) return;
			if (result == null) {
				// a failed image download must not rebuild the carousel
				if (mImageView != null) {
					return;
				}
				//处理图片轮播显示
				for (int i = 0; i < mData.size(); i++) {
					Log.e("JRSEN-MDATA", mData.size()+"");
					ImageView imageView = new ImageView(getActivity());
					imageView.setLayoutParams(new WindowManager.LayoutParams(
							WindowManager.LayoutParams.FILL_PARENT,
							WindowManager.LayoutParams.FILL_PARENT));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Each listener keeps its own index i, so a click opens the item shown on that
					// page.
					imageView.setOnClickListener(new ClickListener(i));
					mImageViewList.add(imageView);
					View view = new View(getActivity());
					// Dots are 14 by 14 pixels with a 3-pixel margin on each side, so each takes
					// 20 pixels of width; four items make an 80-pixel row.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							14, 14);
					lp.setMargins(3, 0, 3, 0);
					view.setLayoutParams(lp);
					view.setBackgroundResource(R.drawable.dot_normal);
					mCustomSpace.addView(view);
					mViewList.add(view);
				}
				adapter.notifyDataSetChanged();
			} else {
				mImageView.setImageBitmap(result);
				// Only the first successful image starts the loop; item 0's title is shown because
				// the pager is set to page 0.
				if(!loopPlayState){
					mArticleTitle.setText(mData.get(0).getTITLE());
					mViewPager.setCurrentItem(0);
					// The first advance happens 5000 ms after the first image appears.
					mHandler.postDelayed(loopPlay, 5000);
					loopPlayState = true;
				}
			}
		}
	}

	/**
	 * @class 滑动状态监听
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int historyPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The dot at historyPosition is reset before the new one is highlighted;
			// historyPosition starts at 0, matching the pager's first page.
			mArticleTitle.setText(mData.get(position).getTITLE());
			mViewList.get(historyPosition).setBackgroundResource(R.drawable.dot_normal);
			mViewList.get(position).setBackgroundResource(R.drawable.dot_focused);
			historyPosition = position;
		}

	}

	private final class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows mImageViewList, which is why onPostExecute fills that list
			// before calling notifyDataSetChanged.
			return mImageViewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The same ImageView instances are reused; removing one here lets instantiateItem add
			// it back later.
			container.removeView(mImageViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView temp = mImageViewList.get(position);
			// Each instantiation starts a fresh download of that page's image, so a page that is
			// destroyed and rebuilt is fetched again.
			new DownLoad(temp)
					.execute(new String[] {
							HttpUtils.IMG_url+ mData.get(position).getPATH() });
			temp.setLayoutParams(new WindowManager.LayoutParams(
					WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT));
			container.addView(temp);
			return temp;
		}

	}

	
	//周期循环滚动	
	Runnable loopPlay = new Runnable() {
		public void run() {
			// With three items, page 2 equals size minus 1 and wraps to 0, while page 0 advances
			// to 1.
			int position = mViewPager.getCurrentItem();
			if (position == mData.size() - 1) {
				position = 0;
				mViewPager.setCurrentItem(position);
			} else {
				mViewPager.setCurrentItem(++position);
			}
			// Reposts itself every time, so once started the loop runs until onDestroyView
			// removes it from the handler.
			mHandler.postDelayed(loopPlay, 5000);
		}
	};
	@Override
	public void onDestroyView() {
		// Cancels the pending loopPlay so the pager is no longer driven after its views are gone.
		mHandler.removeCallbacks(loopPlay);
		super.onDestroyView();
	}
	/**
	 * @class Inagecview点击监听
	 */
	private final class ClickListener implements View.OnClickListener {
		/**
		 * Index into mData, fixed when the listener is created; the no-argument constructor leaves
		 * it at 0.
		 */
		private int mPosition;

		public ClickListener() {
		}

		public ClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			if (v instanceof ImageView) {
				String url= HttpUtils.IMG_url+mData.get(mPosition).getPATH();
				String aid= mData.get(mPosition).getMASTER_ID();
				String tid= mData.get(mPosition).getPICTURES_ID();
				System.out.println("Lunbo>"+aid+">"+tid+">>");
				WebServiceItem item = mData.get(mPosition);
				Intent intent = new Intent();
				// Only the picture id is passed to LunBoDetailActivity, under the key lbdetail.
				intent.putExtra("lbdetail", tid);
				intent.setClass(getActivity(), LunBoDetailActivity.class);
				startActivity(intent);

			}
		}
	}
	
	
	
}
