/*
 * Shows a centered dialog that lists the given strings and reports the tapped row's index to the
 * caller's Handler. The constructor only creates the dialog; showChooseDialog inflates the layout,
 * sizes the window, fills the list and shows it. Tapping row i sends a message whose what is i,
 * then cancels the dialog, so the caller tells picks apart by msg.what.
 */
package com.ms.hzwldriver.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ms.hzwldriver.HZLLApplication;
import com.ms.hzwldriver.R;

public class ShowChooseDialog {
	LayoutInflater mInflater;
	Context mContext;
	Dialog mDialog;
	ListView lv_data;
	String[] adapterData;
	Handler mHandler;
	
	public ShowChooseDialog(Context context,Handler mhandler,String[] adapterDatas) {
		mHandler=mhandler;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		adapterData=adapterDatas;
		mDialog = new Dialog(mContext, R.style.loading_dialog);

	}

	public void showChooseDialog() {
		// A fresh view is inflated on every call, so the list is rebuilt each time the dialog is
		// shown.
		View view = mInflater.inflate(R.layout.showchoosedialog_layout, null);
		
		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		// 250 dp converted to pixels, e.g. a density of 2.0 gives 500 px wide.
		lp.width = (int) (250 * HZLLApplication.SCREEN_DENSITY);
		dialogWindow.setAttributes(lp);
		
		lv_data=(ListView)view.findViewById(R.id.lv_data);	
		// lv_data has to be found first, since setAdapterInData sets the adapter and listener on
		// it.
		setAdapterInData ();
		mDialog.show();
	}
	
 private void setAdapterInData (){
	 ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				mContext, R.layout.simple_spinner_item);
		// An empty array gives an empty list.
		for (int i = 0,len=adapterData.length; i < len; i++)
			adapter.add(adapterData[i]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lv_data.setAdapter(adapter);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position is 0-based, so the first row sends what = 0; the caller's other message
				// codes must not clash with these indices.
				mHandler.obtainMessage(position).sendToTarget();
				mDialog.cancel();
			}
		});
 }
	
}
