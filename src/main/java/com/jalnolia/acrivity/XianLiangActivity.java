/*
 * Shows the limited-purchase product list (server product type 5) with pull-to-refresh and
 * load-more. A worker thread fetches page 1 and posts to handler, which builds the adapter or
 * reports failure. Later refresh and load-more requests go through loadData and finish in
 * myHandler on the main thread. The first element of each fetched list carries the result code and
 * the total page count, and the static page holds the last page requested.
 */
package com.jalnolia.acrivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalnolia.adapter.XianLiangAdapter;
import com.jalnolia.diyview.LoadingView;
import com.jalnolia.login.Main_Login_Activity;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.util.CustomListView;
import com.jalnolia.util.GoodsListJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;

import java.util.List;

public class XianLiangActivity extends Activity {
	
	private static final int REFRESH_DATA_FINISH = 0;
	private static final int LOAD_DATA_FINISH = 1;
	/**
	 * Static, so it is shared by all instances; onDestroy resets it to 1.
	 */
	static int page = 1;
	CustomListView GroupList; 
	XianLiangAdapter adapter; 
	String pingcheurl = HttpUtils.http_address+"/address/address.txt";
	/**
	 * The page number is appended after pageNo=, so page 2 gives ...PRODUCTTYPE=5&pageNo=2.
	 */
	String producturl5 = HttpUtils.http_url+"/XPRO/appuser/product.do?PRODUCTTYPE=5&pageNo=";
	List<GoodsModel> dataArray;
	LoadingView loadingView;
	List<GoodsModel> MoreDataArray;
    String sz;
    String uid = "";
    /**
     * Set from the first element of each page-1 response; load-more reports the end once page
     * exceeds it.
     */
    int allpage  = 0;
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xianliangactivity);
        
        loadingView = new LoadingView(this);
        loadingView.showView();
        GroupList = (CustomListView) findViewById(R.id.xianliang);  
        titleback();
        GroupList.setOnRefreshListener(new CustomListView.OnRefreshListener()  
        {  
            public void onRefresh()  
            {  
               Log.e("刷新", "onRefresh");  
               page = 1;
               loadData(REFRESH_DATA_FINISH);
            }  
        });  
        // 加载更多数据的监听   
        GroupList.setOnLoadListener(new CustomListView.OnLoadMoreListener()  
        {  
            public void onLoadMore()  
            {  
                Log.e("加载", "onLoad");  
                loadData(LOAD_DATA_FINISH); 
            }  
        });  
     // 开启一个线程来加载第一页数据
        new Thread(new Runnable()
         {
             public void run()
             {
                 // Result "00" in the first element selects message 1, and anything else selects
                 // message 2; if the fetch or the parsing throws, no message is sent and only the
                 // loading view is hidden.
                 try
                 {
                	 dataArray = GoodsListJsonUtil.getJson(producturl5+"1");  
                	 allpage =Integer.valueOf(dataArray.get(0).getTotalPage());
                	 System.out.println("获取到的网络数据===="+dataArray.get(0).getName()); 
                	 if (dataArray.get(0).getResult().equals("00")) {
                		 handler.sendEmptyMessage(1); 
					}else {
						handler.sendEmptyMessage(2);  
					}
                 }
                 catch (Exception e)
                 {
                     e.printStackTrace();
                     loadingView.dismissView();
                 }
             }
         }).start();
    } 

    /** 
     * @param tp 
     *            刷新类型 
     */  
    public void loadData(final int tp)  
    {  
        // Both paths wait 2 seconds on a new thread first; an interrupt is logged and the load
        // continues.
        new Thread()  
        {  
            public void run()  
            {  
                try  
                {  
                    Thread.sleep(2000);  
                }  
                catch (InterruptedException e)  
                {  
                    e.printStackTrace();  
                }  
  
                // A refresh fetches page 1 again, replaces dataArray and posts message 1 or 2 to
                // handler before code 0 to myHandler. Both handlers share the main looper, so a
                // new adapter is attached before onRefreshComplete runs, and code 0 is sent even
                // if the fetch throws.
                if (tp == REFRESH_DATA_FINISH)  
                {   
                	try {
                		page = 1;
                		dataArray = GoodsListJsonUtil.getJson(producturl5+"1");
                		System.out.println("获取到的网络数据===="+dataArray.get(0).getName());
                		String rs = dataArray.get(0).getResult();
                		allpage =Integer.valueOf(dataArray.get(0).getTotalPage());
                		if (rs.equals("00")) {
    						handler.sendEmptyMessage(1);
    					}else {
    						handler.sendEmptyMessage(2);
    					}
					} catch (Exception e) {
						 System.out.println("未获取json数据");
					     e.printStackTrace();
					}
                    myHandler.sendEmptyMessage(REFRESH_DATA_FINISH);  
                }  
                else if (tp == LOAD_DATA_FINISH)  
                {  
                	// page is advanced before the check and not rolled back. With allpage 2 and
                	// page 2, page becomes 3 and 3 > 2 sends code 3, and later load-mores keep
                	// sending code 3 until a refresh.
                	page = page +1;
                    try { 
                    	if (page>allpage) {
                    		myHandler.sendEmptyMessage(3); 
						}else {
							MoreDataArray = GoodsListJsonUtil.getJson(producturl5+page);
							// The value is discarded, but get(0) throws on an empty page, which
							// sends code 3 through the catch below.
							MoreDataArray.get(0).getResult();
	                        GroupList.setCanLoadMore(true);
	                         
	                        // myHandler appends the page to dataArray on the UI thread.
	                        myHandler.obtainMessage(LOAD_DATA_FINISH, MoreDataArray).sendToTarget();
	                        
						}
					} catch (Exception e) {
                        // Fetch or parse failures end with the same all-loaded code 3.
                        myHandler.sendEmptyMessage(3);
                        e.printStackTrace();
                    }  
                  
                }  
            }  
        }.start();  
    }  
    /**
     * Codes 0 and 1 follow the constants, and 3 means there are no more pages. adapter only exists
     * after handler has received message 1; until then codes 0 and 3 only close the list's states.
     */
    private Handler myHandler = new Handler() { 
        public void handleMessage(Message msg){
        	super.handleMessage(msg);
	        switch (msg.what)
            {
            case REFRESH_DATA_FINISH:
            	if (adapter != null) {
            		adapter.notifyDataSetChanged();
            	}
                GroupList.onRefreshComplete();
                break;
            case LOAD_DATA_FINISH:
            	dataArray.addAll((List<GoodsModel>) msg.obj);
            	adapter.notifyDataSetChanged();
                GroupList.onLoadMoreComplete();
                break;	
            case 3:  
                MyUseUtil.Toast(XianLiangActivity.this,"已加载全部数据!");   
                if (adapter != null) {
                	adapter.notifyDataSetChanged();  
                }
                GroupList.onLoadMoreComplete();  
            break;  
            }
    	}
	}; 
	
	/**
	 * Handles a page-1 outcome. Code 1 wraps the current dataArray in a new XianLiangAdapter and
	 * attaches it, replacing any earlier adapter, and code 2 shows a failure toast; both hide the
	 * loading view.
	 */
	private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            case 1:  
            		adapter = new XianLiangAdapter(XianLiangActivity.this,
                            dataArray);
					GroupList.setAdapter(adapter);
					loadingView.dismissView();
				break;
            case 2:  
				MyUseUtil.Toast(XianLiangActivity.this,"数据加载失败！");
				loadingView.dismissView();
				break;		
			}
			}
		};
	    @Override
		protected void onDestroy() {
			super.onDestroy();
			// Resets the shared static paging state so the next instance starts at page 1.
			page = 1;
			allpage = 0;
		}
	/**
	 * Sets the fixed title and wires the buttons: back closes the activity, and the right-hand one
	 * opens login when uid is empty and the shopping cart otherwise.
	 */
	public void titleback() {
		View v = findViewById(com.baidu.wallet.R.id.title);
		TextView title_textview = (TextView) v
				.findViewById(R.id.titlebar_text);
		title_textview.setText("限量购买");
		v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		v.findViewById(R.id.tex_Right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (uid.equals("")) {
					 Intent intent = new Intent();
					 intent.setClass(XianLiangActivity.this, Main_Login_Activity.class);
				     startActivity(intent);
				}else {
					Intent intent = new Intent(); 
					intent.setClass(XianLiangActivity.this, ShopCarActivity.class);
					startActivity(intent);
				}
				
			}
		});
	}
	@Override
    public void onResume() {
    	super.onResume();
    	// Re-read so that a login made elsewhere changes where the cart button leads.
    	uid = MySharedPreferences.getInstance(this).getLoginUid(); 
    } 

}
