/*
 * Shows a product list with pull-to-refresh and load-more, whose category comes from the
 * "fruittype" intent extra: "1", "2" and "3" select server product types 4, 2 and 3 and also pick
 * the title. Worker threads fetch pages with GoodsListJsonUtil and post codes to two main-thread
 * handlers. handler builds the adapter or reports failure, and myHandler appends pages and ends
 * the list's refresh and load-more states. dataArray, page and allpage are shared between the
 * threads and the handlers, and the first element of each fetched list carries the result code and
 * the total page count.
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

import com.jalnolia.adapter.JingPinAdapter;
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

public class ShuiGuoActivity extends Activity {
	
	/**
	 * These serve both as the tp argument of loadData and as the what codes that myHandler
	 * switches on; myHandler also uses 3 to mean there are no more pages.
	 */
	private static final int REFRESH_DATA_FINISH = 0;
	private static final int LOAD_DATA_FINISH = 1;
	/**
	 * Static, so it is shared by every instance of this activity; it holds the last page
	 * requested, and onDestroy sets it back to 1.
	 */
	static int page =1;
	CustomListView  GroupList; 
	JingPinAdapter adapter; 
	/**
	 * Each URL ends in pageNo= and the page number is appended, so page 2 of type "1" requests
	 * ...PRODUCTTYPE=4&pageNo=2.
	 */
	String producturl =  HttpUtils.http_url+"/XPRO/appuser/product.do?PRODUCTTYPE=4&pageNo=";
	String producturl2 = HttpUtils.http_url+"/XPRO/appuser/product.do?PRODUCTTYPE=2&pageNo=";
	String producturl3 = HttpUtils.http_url+"/XPRO/appuser/product.do?PRODUCTTYPE=3&pageNo=";
	List<GoodsModel> dataArray;
	LoadingView loadingView;
	List<GoodsModel> MoreDataArray;
    String sz;
    String type = "";
    String uid = "";
    String pagenow = "";
    /**
     * Taken from the first element of the latest page-1 response; load-more reports the end once
     * page passes it, and it stays 0 until a first page parses.
     */
    int allpage = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuiguocar);
        // An empty uid sends the cart button to the login screen instead of the cart.
        uid = MySharedPreferences.getInstance(this).getLoginUid(); 
    
        loadingView = new LoadingView(this); 
        loadingView.showView();
        // Read before titleback runs, because titleback picks the title text from it.
        type =this.getIntent().getStringExtra("fruittype");
        GroupList = (CustomListView) findViewById(R.id.jingpin);  
        titleback();
        
        GroupList.setOnRefreshListener(new CustomListView.OnRefreshListener()  
        {  
            public void onRefresh()  
            {  
               Log.e("刷新", "onRefresh");  
               // loadData resets it again, so the next load-more after a refresh asks for page 2.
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
                 try
                 {
                	 
                	 // At most one of the three branches matches; for any other type no request is
                	 // made, no message is sent and the loading view stays up.
                	 if (type.equals("1")) {  
                		 dataArray = GoodsListJsonUtil.getJson(producturl+"1");   
                	 	System.out.println("获取到的网络数据===="+dataArray.get(0).getName());
                	 	// totalPage is a string, and Integer.valueOf throws on non-numeric text,
                	 	// which reaches the catch below before any message is sent.
                	 	allpage =Integer.valueOf(dataArray.get(0).getTotalPage()); 
                	 	if (dataArray.get(0).getResult().equals("00")) {
                	 		// Message 1 builds the adapter on the UI thread. Until it is handled,
                	 		// adapter is null and myHandler skips notifyDataSetChanged.
                	 		handler.sendEmptyMessage(1);  
						}else {
							handler.sendEmptyMessage(2);  
						}  
					}
                	 if (type.equals("2")) {
                		 dataArray = GoodsListJsonUtil.getJson(producturl2+"1");   
                		 System.out.println("获取到的网络数据===="+dataArray.get(0).getName());
                		 String rs = dataArray.get(0).getResult();
                		 allpage =Integer.valueOf(dataArray.get(0).getTotalPage());
                		 if (rs.equals("00")) {
							handler.sendEmptyMessage(1);
						}else {
							handler.sendEmptyMessage(2);
						}
                	 
					}	
                	 if (type.equals("3")) {
                		 dataArray = GoodsListJsonUtil.getJson(producturl3+"1"); 
                		 String rs = dataArray.get(0).getResult(); 
                		 allpage =Integer.valueOf(dataArray.get(0).getTotalPage());
                		 if (rs.equals("00")) {
							handler.sendEmptyMessage(1);
						}else {
							handler.sendEmptyMessage(2);
						}
					}
                 }
                 catch (Exception e)
                 {
                     // When anything throws (for example get(0) on an empty list), no message is
                     // sent, so only the loading view is hidden and adapter stays null.
                     e.printStackTrace();
                     loadingView.dismissView();
                 }
             }
         }).start();
    }  
    /**
     * Sets the title from type and wires the two buttons: back closes this activity, and the
     * right-hand button opens login or the shopping cart depending on uid.
     */
    public void titleback() {
		View v = findViewById(com.baidu.wallet.R.id.title);
		TextView title_textview = (TextView) v.findViewById(R.id.titlebar_text);
		if (type.equals("1")) {
			title_textview.setText("新鲜水果");
		}
		if (type.equals("2")) {
			title_textview.setText("鲜榨果汁");
		}
		if (type.equals("3")) {
			title_textview.setText("鲜奶酸奶");
		}
		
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
					 intent.setClass(ShuiGuoActivity.this, Main_Login_Activity.class);
				     startActivity(intent);
				}else {
					Intent intent = new Intent(); 
					intent.setClass(ShuiGuoActivity.this, ShopCarActivity.class);
					startActivity(intent);
				}
				
			}
		});
	}
    /** 
     * @param tp 
     *            刷新类型 
     */  
    public void loadData(final int tp)  
    {  
        // Both paths run on a new thread after a fixed 2-second pause; an interrupt during the
        // pause is only logged and the load still goes ahead.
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
  
                // A refresh replaces dataArray with a fresh page 1 and sends message 1, so handler
                // wraps the new list in a new adapter; code 0 to myHandler follows even when the
                // fetch throws. Both handlers were created with the activity on the main looper,
                // so message 1 is handled before code 0.
                if (tp == REFRESH_DATA_FINISH)  
                {   
                	try {
                		page = 1;
                		 if (type.equals("1")) {  
                    		 dataArray = GoodsListJsonUtil.getJson(producturl+"1");   
                    		 System.out.println("获取到的网络数据===="+dataArray.get(0).getName());
                    		 String rs = dataArray.get(0).getResult();
                    		 allpage =Integer.valueOf(dataArray.get(0).getTotalPage());
                    		 if (rs.equals("00")) {
    							handler.sendEmptyMessage(1);
    						}else {
    							handler.sendEmptyMessage(2);
    						}
    					}
                    	 if (type.equals("2")) {
                    		 dataArray = GoodsListJsonUtil.getJson(producturl2+"1");   
                    		 System.out.println("获取到的网络数据===="+dataArray.get(0).getName());
                    		 String rs = dataArray.get(0).getResult();
                    		 allpage =Integer.valueOf(dataArray.get(0).getTotalPage());
                    		 if (rs.equals("00")) {
    							handler.sendEmptyMessage(1);
    						}else {
    							handler.sendEmptyMessage(2);
    						} 
    					}	
                    	 if (type.equals("3")) {
                    		 dataArray = GoodsListJsonUtil.getJson(producturl3+"1");
                    		 String rs = dataArray.get(0).getResult();
                    		 allpage =Integer.valueOf(dataArray.get(0).getTotalPage());
                    		 if (rs.equals("00")) {
    							handler.sendEmptyMessage(1);
    						}else {
    							handler.sendEmptyMessage(2);
    						}
    					}
					} catch (Exception e) {
						 System.out.println("未获取json数据");
					     e.printStackTrace();
					}
                     
                    myHandler.sendEmptyMessage(REFRESH_DATA_FINISH);  
                }  
                else if (tp == LOAD_DATA_FINISH)  
                {  
                	// page is advanced before the check and is never rolled back. With allpage 3
                	// and page 3, page becomes 4 and 4 > 3 sends code 3, and every later load-more
                	// also ends in code 3 until a refresh resets page.
                	page = page +1;
                    try { 
                    	if (page>allpage) {
                    		myHandler.sendEmptyMessage(3); 
                    	}else {
                    		if (type.equals("1")) {
                    			System.out.println("上拉增加了 水果 page = " +page);
                    			MoreDataArray = GoodsListJsonUtil.getJson(producturl+page);
                    			// Handed to myHandler, which appends it on the UI thread to the list the
                    			// current adapter holds and then shows the new rows.
                    			 // Called on this background thread, not on the UI thread.
                    			 GroupList.setCanLoadMore(true);
            					 myHandler.obtainMessage(LOAD_DATA_FINISH, MoreDataArray).sendToTarget();
            				}
                    		if (type.equals("2")) {
                    			System.out.println("上拉增加了 果汁=="+page);
                    			MoreDataArray = GoodsListJsonUtil.getJson(producturl2+page);
                    			 GroupList.setCanLoadMore(true);
            					 myHandler.obtainMessage(LOAD_DATA_FINISH, MoreDataArray).sendToTarget();
            				}	
                    		if (type.equals("3")) {
                    			System.out.println("上拉增加了小食品=="+page); 
                    			MoreDataArray = GoodsListJsonUtil.getJson(producturl3+page);
                    			 GroupList.setCanLoadMore(true);
            					 myHandler.obtainMessage(LOAD_DATA_FINISH, MoreDataArray).sendToTarget();
            				} 
                    	}
                       
                    } catch (Exception e) {
                        // A failed or malformed fetch is reported with the same code 3 as the end
                        // of the list, with page already advanced.
                        myHandler.sendEmptyMessage(3);
                        e.printStackTrace();
                    }  
                }  
            }  
        }.start();  
    }  
    /**
     * Runs on the main thread: code 0 ends a refresh, code 1 appends the page carried in msg.obj,
     * and code 3 shows the all-loaded toast and ends load-more.
     */
    private Handler myHandler = new Handler() { 
        public void handleMessage(Message msg){
        	super.handleMessage(msg);
	        switch (msg.what)
            {
            case REFRESH_DATA_FINISH:
            	    // No adapter yet when the first load and this refresh both failed.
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
                MyUseUtil.Toast(ShuiGuoActivity.this,"已加载全部数据!");   
                if (adapter != null) {
                	adapter.notifyDataSetChanged();  
                }
                GroupList.onLoadMoreComplete();  
                break;  
            }
    	}
	}; 
	/**
	 * Handles the outcome of a page-1 fetch. Code 1 wraps the current dataArray in a new adapter
	 * and attaches it, replacing any earlier one, and code 2 shows a failure toast; both hide the
	 * loading view.
	 */
	private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            case 1:  
            		adapter = new JingPinAdapter(ShuiGuoActivity.this,
                            dataArray);
					GroupList.setAdapter(adapter);
					loadingView.dismissView();
				break;
            case 2:  
				MyUseUtil.Toast(ShuiGuoActivity.this,"数据加载失败！");
				loadingView.dismissView();
				break;		
			}
			}
		};

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared static page and the page count so the next instance starts from page
		// 1.
		page = 1;
		allpage = 0;
	} 
    @Override
    public void onResume() {
    	super.onResume();
    	// Picks up a login made in another activity, since the cart button checks uid.
    	uid = MySharedPreferences.getInstance(this).getLoginUid(); 
    }  
  

}
