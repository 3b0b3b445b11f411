/*
 * Turns a list of SchoolModel into rows that each show one entry's name. setData swaps in a new
 * list and redraws. getCount, getItem and getView all read the current list, so it must not be
 * null.
 */
package com.jalnolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnolia.model.SchoolModel;
import com.garvodex.cn.R;

import java.util.List;
import java.util.Map;

public class DiZhiSpinnerAdapter extends BaseAdapter {
    	Context mContext;
        List<SchoolModel> dataArray ;
        String count="1";
        private LayoutInflater inflater; 
        public static Map<Integer, Boolean> isSelected;
        /**
         * Replacing the list and calling notifyDataSetChanged makes the next getCount and getView
         * calls use the new entries.
         */
        public void setData(List<SchoolModel> dataArray){
        	this.dataArray=dataArray;
        	notifyDataSetChanged();
        }
        public DiZhiSpinnerAdapter(Context mContext, List<SchoolModel> data) {
			super();
			this.mContext = mContext;
			this.dataArray = data;
			inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}
		
        		
		

		@Override
		public int getCount() {
			return dataArray.size();
		}

		@Override
		public Object getItem(int position) {
			return dataArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SchoolModel data = dataArray.get(position);
			// Each call inflates a fresh row and ignores convertView; the holder is only attached
			// as the tag.
			GridViewHolder holder = new GridViewHolder();
			View view = inflater.inflate(R.layout.xiaoquitem, null);
			view.setTag(holder);
			TextView tv=(TextView)view.findViewById(R.id.textView1);
			System.out.println("小区名字"+data.getName());
			tv.setText((data.getName()));
			return view;
		}

	  public final class GridViewHolder{
		public TextView title;
		public CheckBox cBox;
	  }
}
