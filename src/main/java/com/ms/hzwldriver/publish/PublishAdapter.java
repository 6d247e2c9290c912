/*
 * Adapts a list of PublishBean to an AdapterView, using the list's size for the row count and the
 * row position as the item id.
 */
package com.ms.hzwldriver.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.PublishBean;

import java.util.List;

public class PublishAdapter extends BaseAdapter{
	LayoutInflater mInflater;
	Context mContext;
	List<PublishBean> mPublishBeans;
	
	public PublishAdapter(Context mContext,List<PublishBean> mPublishBeans) {
		
		this.mContext = mContext;
		this.mPublishBeans = mPublishBeans;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter built before data arrives shows nothing
		// instead of throwing.
		return mPublishBeans==null?0:mPublishBeans.size();
	}

	@Override
	public PublishBean getItem(int position) {
		return mPublishBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position and is not taken from any bean field.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			mInflater.inflate(R.layout.item_publish_layout, parent,false);
		}
		return null;
	}

}
