/*
 * Shows cart goods in a list whose rows are reused through a ViewHolder, each with name, price per
 * unit, a count text, a checkbox and an image. The public state map keeps whether each position is
 * checked. It is filled with false for each position at construction, read when a row is bound and
 * updated by the checkbox listener. A handler on the creating thread takes what 1 to refresh the
 * list, and what 2 or 3 to report a delete result. Every branch of those three closes the loading
 * view.
 */
package com.jalnolia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolia.diyview.LoadingView;
import com.jalnolia.model.AddressModel;
import com.jalnolia.model.GoodsModel;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MyUseUtil;
import com.garvodex.cn.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XianLiangCarAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context activity;
	private final int ADDORREDUCE=1;  //当前提交的修改类型
	/**
	 * The goods id is meant to be appended after GOODS_ID= to form the delete request.
	 */
	String deleurl=HttpUtils.http_url+"/XPRO/appuser/deleteGoods.do?GOODS_ID=";
	ImageButton delde;
	public AddressModel jsondata;
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    private ImageView mImageView;
    private Toast mCurrentToast;
    LoadingView loadingView;
    String deleresut;

    static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";

    List<GoodsModel> data;
	public HashMap<Integer,Boolean> state=new HashMap<Integer, Boolean>();
	View.OnClickListener onClickListener ;
	public XianLiangCarAdapter(Context context,List<GoodsModel> dataArray) {
		activity=context;
		loadingView = new LoadingView(activity);
		//数据源
		this.data=dataArray; 
		// Keys run from 0 to size-1 for the list as it is at construction, and every row starts
		// unchecked.
		for(int i=0; i<dataArray.size(); i++) {		
			state.put(i, false);//非选中状态
		}
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GoodsModel mdata=data.get(position);
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is passed in. Otherwise its holder comes
		// back from the tag, saving the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.xianliangcaritem, null);
			// The row's own image view is kept in its holder, so a recycled row loads its image into
			// itself.
			holder.img = (ImageView) convertView.findViewById(R.id.shopcarimg);
			holder.name = (TextView) convertView.findViewById(R.id.cainame);
			holder.price = (TextView) convertView.findViewById(R.id.caiprice);
			holder.danwei = (TextView) convertView.findViewById(R.id.danwei);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.price.setText(mdata.getPrice()+"/"+mdata.getUnit());
		holder.name.setText(mdata.getName());
		// The count text and checkbox are not kept in the holder, so they are looked up again on
		// each bind.
		final TextView pop_num = (TextView) convertView.findViewById(R.id.itemnum);//商品件数
		CheckBox check = (CheckBox) convertView.findViewById(R.id.selected);//点击checkbox
		pop_num.setText(mdata.getCount());
		//默认状态
		// A recycled row's listener still names its earlier position, so it is cleared first.
		check.setOnCheckedChangeListener(null);
		// The box shows the map's value for this position, not whatever a recycled row showed
		// before.
		check.setChecked(state.get(position));
		//check监听
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					// Keyed by list position, not by goods id, so the map only matches while the
					// data order stays the same.
					state.put(position, true);
					System.out.println("第"+position+"选中true=="+mdata.getGoodid());
				}
				else {  
					state.put(position, false);
					System.out.println("第"+position+"选中false");
				}  
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		Picasso.with(activity).load(HttpUtils.IMG_url+mdata.getImgurl())
				.into(holder.img);
		return convertView;
	}
	/**
	 * what 1 re-binds every row from data and state. what 2 always reports a failed delete. what 3
	 * decides by deleresut.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//数据请求成功
			case 1:
				notifyDataSetChanged();
				loadingView.dismissView();
				break;
			//删除失败
			case 2:
				MyUseUtil.Toast(activity, "删除失败！");
				loadingView.dismissView();
				break;
			case 3:
				// deleresut must hold the server's result code before message 3 is sent. "00"
				// closes the view silently, and any other code also shows a failure toast.
				if(deleresut.equals("00")){
					
					loadingView.dismissView();
				}else{
					MyUseUtil.Toast(activity, "删除失败！");
					loadingView.dismissView();
				}
				break;

				
			default:
				break;
			}
		}
	};

	static class ViewHolder {
		public ImageView img;
		public TextView name;
		public TextView price;
		public TextView location;
		public TextView danwei;
	}

}
