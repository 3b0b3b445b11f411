/*
 * Lets the logged-in user change their nickname. The submit button rejects an empty entry;
 * otherwise it shows a loading view and sends the URL-encoded name with the stored user id on a
 * background thread. The server's reply goes to a UI-thread handler as code 1, which toasts and
 * closes the screen, or code 2, which toasts and keeps it open. dispatchTouchEvent hides the soft
 * keyboard when a touch goes down outside the focused text field.
 */
package com.jalnolia.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolia.diyview.LoadingView;
import com.jalnolia.util.CommentUpJsonUtil;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.Http_Address;
import com.jalnolia.util.MySharedPreferences;
import com.garvodex.cn.R;

import java.net.URLEncoder;

public class NickActivity extends Activity {
	String nickurl = HttpUtils.http_url + "/XPRO/appuser/editName.do?USER_ID=";
	String changeurl = Http_Address.http_address + "/HouYiSheng/users/UpdateInformation.json?user_id=";
	
	LoadingView loadingView;
	EditText edtnick;
	/**
	 * result is written and read on the worker thread; the handler only receives the 1 or 2 code.
	 */
	String uid,result;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nick);
		// Read once here and placed directly after USER_ID= in the request.
		uid = MySharedPreferences.getInstance(this).getLoginUid();
		System.out.println("这个是个人中心的uid="+uid);
		loadingView = new LoadingView(this);
		edtnick = (EditText) findViewById(R.id.nickmi);
		titleback();
		
		findViewById(R.id.submit).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String nick = edtnick.getText().toString();
				// Only an exact empty string is rejected; a name of spaces passes and is sent.
				if(nick.equals("")){
					Toast.makeText(getApplicationContext(), "昵称不能为空!", Toast.LENGTH_SHORT).show();
				}else{
					loadingView.showView();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// UTF-8 encoding keeps spaces, ampersands and non-ASCII characters
								// from breaking the query string; for example a space becomes "+".
								String encodedNick = URLEncoder.encode(nick, "UTF-8");
								result = CommentUpJsonUtil
										.postForResult(nickurl + uid + "&NAME=" + encodedNick);
								System.out.println("这个是服务判断是否成功" + result + "/////"
										+ result);
								// The result string is compared as-is; "00" means success and
								// anything else, or an exception, shows the failure toast.
								if (result.equals("00")) {
									handler.sendEmptyMessage(1);
									System.out.println("显示了沙发");
								} else {
									handler.sendEmptyMessage(2);
									System.out.println("显示了正常列表");
								}

							} catch (Exception e) {

								e.printStackTrace();
								handler.sendEmptyMessage(2);
							}

						}
					}).start();
				}
			}
		});
	}
	
	public void titleback() {
		TextView textview_title = (TextView) findViewById(R.id.titlebar_text);
		textview_title.setText("昵   称");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NickActivity.this.finish();
			}

		});
	}
	
	/**
	 * A field created with the no-argument constructor, so it runs on the UI thread that built the
	 * activity, where toasts and view calls are allowed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "修改成功!", Toast.LENGTH_SHORT).show();
				// finish only schedules closing, so the dismissView call after it still runs.
				NickActivity.this.finish();
				loadingView.dismissView();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "修改失败!", Toast.LENGTH_SHORT).show();
				loadingView.dismissView();
				break;
			}
		}

	};
	
	@Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        // Only ACTION_DOWN checks the focused view; the event then goes through normal dispatch,
        // so the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
            View v = getCurrentFocus();  
            if (isShouldHideInput(v, ev)) {  
              
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
                if (imm != null) {  
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
                }  
            }  
            return super.dispatchTouchEvent(ev);  
        }  
        // 必不可少，否则所有的组件都不会有TouchEvent了  
        if (getWindow().superDispatchTouchEvent(ev)) {  
            return true;  
        }  
        return onTouchEvent(ev);  
    } 

	 /**
	  * Compares the touch point with the field's bounds in window coordinates using strict
	  * inequalities. For a field at left 20 and width 100, x = 60 is inside and returns false; x =
	  * 130, or exactly 20, returns true and hides the keyboard.
	  */
	 public  boolean isShouldHideInput(View v, MotionEvent event) {  
	      if (v != null && (v instanceof EditText)) {  
	          int[] leftTop = { 0, 0 };  
	        //获取输入框当前的location位置  
	          v.getLocationInWindow(leftTop);  
	          int left = leftTop[0];  
	          int top = leftTop[1];  
	          int bottom = top + v.getHeight();  
	          int right = left + v.getWidth();  
	          if (event.getX() > left && event.getX() < right  
	                  && event.getY() > top && event.getY() < bottom) {  
	          // 点击的是输入框区域，保留点击EditText的事件  
	              return false;  
	          } else {  
	              return true;  
	          }  
	      }  
	      // With no focus, or focus on something other than an EditText, the keyboard is left
	      // alone.
	      return false;  
	  }  

}
