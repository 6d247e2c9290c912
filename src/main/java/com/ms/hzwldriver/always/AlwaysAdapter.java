/*
 * A list adapter over a list of AlwaysBean objects. A null list counts as empty, each row's id is
 * its position, and getView inflates item_always_layout when no recycled view is passed in.
 */
package com.ms.hzwldriver.always;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.AlwaysBean;

import java.util.List;

public class AlwaysAdapter extends BaseAdapter{
	LayoutInflater mInflater;
	Context mContext;
	List<AlwaysBean> mAlwaysBeans;
	public AlwaysAdapter(Context mContext,List<AlwaysBean> mAlwaysBeans){
		this.mContext = mContext;
		this.mAlwaysBeans = mAlwaysBeans;
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	
	@Override
	public int getCount() {
		return mAlwaysBeans == null ? 0 : mAlwaysBeans.size();
	}

	@Override
	public AlwaysBean getItem(int position) {
		return mAlwaysBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			mInflater.inflate(R.layout.item_always_layout, parent, false);
		}
		return null;
	}

}
