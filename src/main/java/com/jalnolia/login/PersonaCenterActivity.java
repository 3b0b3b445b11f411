/*
 * Personal-center screen that reads the stored login uid and ssid and wires its buttons. These are
 * back, a button that opens PostMesgActivity, a button with an empty handler, and a switch-user
 * button. After the user confirms, switch-user clears the stored uid and closes the screen.
 * onActivityResult reads a nickname and a byte array from any result with RESULT_OK. The remaining
 * fields hold upload URLs, request codes and a temp-image folder path for photo handling.
 */
package com.jalnolia.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.jalnolia.loveandfind.PostMesgActivity;
import com.jalnolia.model.UserModel;
import com.jalnolia.util.Http_Address;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.RoundImageView;
import com.garvodex.cn.R;

import java.io.File;

//个人中心
public class PersonaCenterActivity extends Activity {
	Dialog dialog;
	String uid;
	private File file;
	String requestURL = Http_Address.http_address+ "/HouYiSheng/users/UploadUserIcon.json";
	String imgpath="";
	String logintimeurl = Http_Address.http_address+ "/HouYiSheng/users/Login.json?user_id=";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter);
		uid = MySharedPreferences.getInstance(this).getLoginUid();
		System.out.println("这个是个人中心的uid="+uid);
		// ssid is a public static field, so the value read here is visible through the class and
		// is overwritten each time this screen is created.
		ssid =  MySharedPreferences.getInstance(this).getSsId();
		progressDialog = new ProgressDialog(this);
		wait = new ProgressDialog(this);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.talklove).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    Intent intent=new Intent(PersonaCenterActivity.this,PostMesgActivity.class);
			    startActivity(intent);
			}
		});
		findViewById(R.id.selldx).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		findViewById(R.id.changeuser).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//切换用户部分
				AlertDialog.Builder ab=new AlertDialog.Builder(PersonaCenterActivity.this);
				ab.setTitle("提示！");
				ab.setMessage("确定账号离线退出？");
				ab.setIcon(R.drawable.ic_launcher);
				ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
		    			// Logout just stores an empty uid; the stored ssid is left as is.
		    			MySharedPreferences.getInstance(PersonaCenterActivity.this).setLoginUid("");
						finish();
					}
				});
				ab.setNegativeButton("返回", null);
				ab.create();
				ab.show();
				
			}
		});

	}
	
	Bitmap myBitmap;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode, so any child activity returning RESULT_OK
		// lands here; both values go into locals and are not kept.
		switch (resultCode) {// resultCode为回传的标记
		case RESULT_OK:

			String str = data.getStringExtra("nick");// str即为回传的值
			byte[] bb = data.getByteArrayExtra("FromPeraonalData");
			break;
		}
	}
	
	public static String ssid;
	private String path;
	UserModel data;
	ProgressDialog wait;

	/**
	 * RESULT_REQUEST_CODE and UPLOAD_FILE_DONE are both 2, so they cannot be told apart if used in
	 * the same switch.
	 */
	private static final int RESULT_REQUEST_CODE = 2;
	private View.OnClickListener imgViewListener;
	private Uri photoUri;
	private RoundImageView personalimage;
	public static final String ExtraLoginName = "extra_login_name";
	public static final int loginRequestCode = 100;
	private ProgressDialog progressDialog;
	/**
	 * Evaluated when the activity object is built, so it uses the external storage path as it
	 * stands at that moment.
	 */
	private String saveDir = Environment.getExternalStorageDirectory().getPath()+ "/temp_image";
	private byte[] mContent;
	protected static final int UPLOAD_FILE_DONE = 2; // 上传文件完毕
}
