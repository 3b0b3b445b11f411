/*
 * Lists schools fetched from the area endpoint, and a tapped school is stored as the user's choice
 * before the screen closes. A worker thread loads the list and posts code 1 or 2 to a handler on
 * the main thread. Code 1 installs the nested adapter, which inflates one row per school and saves
 * the choice when a row is clicked.
 */
package com.jalnolia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnolia.model.SchoolModel;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.Http_Address;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.MyUseUtil;
import com.jalnolia.util.SelectSchoolUtil;
import com.garvodex.cn.R;

import java.util.List;

public class SelectUnivistyActivity extends Activity {
	List<SchoolModel> dataArray;
	TextView lg;
	String mname;
	String mpsword;
	String schoolurl=HttpUtils.http_url+"/XPRO/appuser/area.do";
	String loginurl=Http_Address.http_address+"/HouYiSheng/users/Login.json?user_msisdn=";

	String success;
	private EditText username;
	private EditText password;
	private Drawable mIconLock;
	private Drawable mIconPerson;
	ListView unilist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectunivisty);
		unilist=(ListView)findViewById(R.id.unilist);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The fetch runs off the main thread, and the first element's result code
					// decides which message is sent.
					dataArray=SelectSchoolUtil.getJson(schoolurl);
					System.out.println("获取到的网络数据===="+dataArray.get(0).getName());
					if(dataArray.get(0).getResult().equals("00"))
						handler.sendEmptyMessage(1);
					else
						handler.sendEmptyMessage(2);
				} catch (Exception e) {
					// No message is sent when the list is null or empty, because get(0) then
					// throws and lands here. The list stays blank and no toast appears.
					e.printStackTrace();
				}

			}
		}).start();

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The adapter gets the list assigned by the worker before message 1 was sent.
				unilist.setAdapter(new SelectUnivistyAdapter(SelectUnivistyActivity.this,dataArray));
				break;

			case 2:
				MyUseUtil.Toast(SelectUnivistyActivity.this, "数据加载失败！");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * An inner, non-static class, so each row's click handler can call the activity's finish().
	 */
	public class SelectUnivistyAdapter extends BaseAdapter{
		private Context context;
		List<SchoolModel> dataary;
		private LayoutInflater inflater;

		public SelectUnivistyAdapter(Context context,List<SchoolModel> data){
			this.context = context;
			dataary=data;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return dataary.size();
		}
		@Override
		public Object getItem(int position) {
			return dataary.get(position);
		}
		@Override
		public long getItemId(int position) {
			// A row's position doubles as its id.
			return position;
		}
		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			final SchoolModel mdata=dataary.get(position);
			// A new row is inflated on every call, and the passed-in view is replaced rather than
			// reused.
			view = inflater.inflate(R.layout.selectunivistyitem, null);
			TextView adres=(TextView)view.findViewById(R.id.name);
			adres.setText(mdata.getName());
			view.setOnClickListener(new View.OnClickListener(){
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// The chosen school's name and id are saved to shared preferences before
					// finish(), so the choice outlives this screen.
					MySharedPreferences.getInstance(context).setUniName(mdata.getName());
					MySharedPreferences.getInstance(context).setUnivisityId(mdata.getShid());
					finish();
				}
			});
			return view;
		}
		private String[] names = {"长春大学", "吉林大学前卫南区", "吉林大学南湖校区", "吉林大学南岭校区", "吉林大学和平校区",
				"吉林大学朝阳校区", "吉林大学新民小区", "东北师范大学本部","长春理工西校区","长春理工东校区","长春理工南校区","长春动画学院","东北师范大学净月校区","长春工业大学南湖校区","长春工业大学林园校区"
		};

		private Integer[] imgs = { R.drawable.dc, R.drawable.nxm, R.drawable.nnj,R.drawable.nzp, R.drawable.nlh, 
				R.drawable.nha, R.drawable.nph, 	R.drawable.nyx,R.drawable.nds,R.drawable.nct,R.drawable.nza};
		private String[] uniid={"1","2","3","4","5","6"};
		private static final String TAG = "翻转";

	}
}
