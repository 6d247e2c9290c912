/*
 * List adapter over TrainBean items, using positions as item ids and inflating item_train_layout
 * when no recycled row is offered.
 */
package com.ms.hzwldriver.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.TrainBean;

import java.util.List;

public class TrainAdapter extends BaseAdapter {
	List<TrainBean> mTrainBeans;
	Context mContext;
	LayoutInflater mInflater;

	public TrainAdapter(Context context, List<TrainBean> trainBeans) {
		this.mContext = context;
		this.mTrainBeans = trainBeans;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, but getItem still needs a non-null list.
		return mTrainBeans == null ? 0 : mTrainBeans.size();
	}

	@Override
	public TrainBean getItem(int position) {
		return mTrainBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView =mInflater.inflate(R.layout.item_train_layout, parent, false);
		}
		return null;
	}

}
