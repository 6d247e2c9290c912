/*
 * Shows the driver's paged list of recommended cargo postings, fetched with type=01 and no route
 * filter. The driver profile comes from the constructor, or from SharePerfrence in onCreateView
 * when none was given. The first page loads with a loading indicator when the activity is created.
 * After that, BaseFragment's refresh and load-more callbacks refetch page 1 or fetch the next
 * page, and dealResult replaces or appends the list data according to isLoadMore. Tapping a row
 * opens the posting only for an approved driver; otherwise a dialog leads to verification.
 */
package com.ms.hzwldriver.always;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.BaseFragment;
import com.ms.hzwldriver.HZLLApplication;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.PublishBean;
import com.ms.hzwldriver.bean.PublishItem;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.config.InterfaceUrl;
import com.ms.hzwldriver.login.GotoAuthActivity;
import com.ms.hzwldriver.publish.HuoyuanXinxiDetailActivity;
import com.ms.hzwldriver.util.DateTimeUtil;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.SharePerfrence;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchResultFragment extends BaseFragment {
	/**
	 * Set in onActivityCreated and used by the adapter to inflate rows.
	 */
	private LayoutInflater mLayoutInflater;
	TextView tv_num;
	private List<PublishItem> mPublishItems = new ArrayList<PublishItem>();
	PublishAdapter mPublishAdapter;
	int page = 1;
	private boolean isLoadMore = false;
	Date date = new Date();
	/**
	 * Either passed to the constructor or loaded in onCreateView; it provides the id, the token
	 * and the verification status.
	 */
	private UserInfoItem mInfoItem;
	/**
	 * Latest request URL; it also serves as the tag that dealResult compares replies against.
	 */
	private String publishListUrl;
	public SearchResultFragment() {
	}

	/**
	 * The profile is not put into the arguments, so an instance made through the empty constructor
	 * loads it from storage instead.
	 */
	public SearchResultFragment(UserInfoItem info) {
		this.mInfoItem = info;
	}
	private void requstPublishData(boolean isReflash) {
		// Appends the query to URL_findTuijianHuoyuans starting with "&", with type fixed at 01
		// and the current page. Reassigning the field means only the newest request's reply is
		// accepted.
		publishListUrl = InterfaceUrl.URL_findTuijianHuoyuans+"&type=01&sijiId="+mInfoItem.getId()+"&token="+mInfoItem.getToken()+"&page="+page;
		// Refresh and load-more skip the loading dialog; only the first load in onActivityCreated
		// shows it.
		if(isReflash){
			requestDataNotShowLD(getActivity(),publishListUrl);
		}else{
			requestDataWithLD(getActivity(),publishListUrl, "");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mLayoutInflater = LayoutInflater.from(getActivity());
		// Runs the first fetch with page 1 and isLoadMore false, so its reply replaces the list.
		requstPublishData(false);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_searchresult, null);
		if(mInfoItem == null){
			mInfoItem = SharePerfrence.getUserInfo(getActivity());
		}
		// Sets the title from R.string.title_public on this layout before the list is set up.
		setTitleFragment(R.string.title_public,v);
		initUi(v);
		return v;
	}
	private void initUi(View v) {
		initReflashList(v);
		mListView.setDividerHeight(2);
		mListView.setBackgroundResource(android.R.color.transparent);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Any status other than the exact value "已通过" shows the verification dialog
				// instead of the details.
				if(mInfoItem.getRenzhengZhuangtai().equals("已通过")){
					Intent intent = new Intent(getActivity(), HuoyuanXinxiDetailActivity.class);
					// Position is lowered by one to index the data, so list position 1 maps to the
					// first item.
					intent.putExtra("huoyuanitem", mPublishItems.get(position-1));
					intent.putExtra("userInfo", mInfoItem);
					startActivity(intent);
				}else{
					//弹出提示认证的dialog
					cancelDialog();
				}
			}
		});
		tv_num=(TextView) v.findViewById(R.id.tv_tiaoshu);
	}
	@Override
	protected void dataRequest() {
		// Resets paging so the reply replaces all rows.
		page=1;
		isLoadMore = false;
		requstPublishData(true);
	}
	@Override
	protected void dataLodeMore() {
		isLoadMore= true;
		// Advances the page before the request; dealResult rolls it back if that page comes back
		// empty.
		page = page+1;
		requstPublishData(true);
	}
	
	@Override
	public void dealResult(String resultStr, String resultTag) {
		// Stops the pull animation whatever the reply holds.
		mRefreshListView.onRefreshComplete();
		if (!TextUtils.isEmpty(resultStr)) {
			// Replies whose tag is not the latest URL, such as one for an older page, are ignored.
			if(resultTag.equals(publishListUrl)){
				PublishBean mPublishBean = FastJsonParser.parseObject(getActivity(), resultStr,
						PublishBean.class);
				if(mPublishBean.getStatus().equals("1")){
					//显示列表数据
					List<PublishItem> publishItems = mPublishBean.getObjs();
					if(publishItems.size() == 0){
						//没有新的数据了
						if(isLoadMore){
							// Example: if page 5 returns nothing, page goes back to 4 and the next
							// load-more asks for 5 again.
							page--;
							Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getActivity(), "你还没有相关货源", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(isLoadMore){
							mPublishItems.addAll(publishItems);
							mPublishAdapter.notifyDataSetChanged();
						}else{
							mPublishItems.clear();
							mPublishItems.addAll(publishItems);
							// A refresh takes a new reference time for the relative publish times
							// and attaches a new adapter, which load-more then reuses.
							date = new Date();
							mPublishAdapter = new PublishAdapter();
							mListView.setAdapter(mPublishAdapter);
						}
						// Shows the total number of rows loaded across all pages.
						tv_num.setText(mPublishItems.size()+"");
					}
				}else{
					Toast.makeText(getActivity(), mPublishBean.getStatusMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		} 
	}
	/**
	 * Shows a centred dialog: "稍后认证" only closes it, and "去认证" closes it and then opens
	 * GotoAuthActivity with the driver's profile.
	 */
	private void cancelDialog() {
		final Dialog mDialog=new Dialog(getActivity(), R.style.loading_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancel_layout, null);
		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The width is 300 scaled by HZLLApplication.SCREEN_DENSITY, so at a density of 2.0 the
		// dialog is 600 pixels wide.
		lp.width = (int) (300*HZLLApplication.SCREEN_DENSITY);//设置对话框宽度
		dialogWindow.setAttributes(lp);
		TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
		tv_title.setText("你还未通过认证，请去认证");
		Button bt_cancel = (Button)view.findViewById(R.id.bt_cancel_no);
		bt_cancel.setText("稍后认证");
		bt_cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mDialog.cancel();

			}
		});
		Button bt_yes = (Button)view.findViewById(R.id.bt_cancel_yes);
		bt_yes.setText("去认证");
		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
				Intent intent = new Intent(getActivity(),GotoAuthActivity.class);
				intent.putExtra("userInfo", mInfoItem);
				startActivity(intent);
			}
		});
		mDialog.show();
	}
	/**
	 * Adapter bound directly to mPublishItems; each item id equals its position.
	 */
	class PublishAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mPublishItems!=null?mPublishItems.size():0;
		}

		@Override
		public PublishItem getItem(int position) {
			return mPublishItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and every field is rebound below.
			if( convertView == null ) {
				convertView = mLayoutInflater.inflate(R.layout.item_publish_layout, parent, false);
			}
			final PublishItem mPublishItem = mPublishItems.get(position);
			TextView tv_start =  (TextView) convertView.findViewById(R.id.p_tv_start);
			TextView tv_end =  (TextView) convertView.findViewById(R.id.p_tv_end);
			TextView tv_time =  (TextView) convertView.findViewById(R.id.p_tv_time);
			TextView carMsg =  (TextView) convertView.findViewById(R.id.p_tv_car);
			TextView publishTime =  (TextView) convertView.findViewById(R.id.p_tv_publishtime);
			tv_start.setText(mPublishItem.getShifadiName());
			tv_end.setText(mPublishItem.getMudidiName());
			String dateTime = mPublishItem.getFabuShijian();
			// The relative time is measured against the last refresh time stored in date.
			tv_time.setText(DateTimeUtil.getPaseTime(dateTime,date));
			carMsg.setText(mPublishItem.getShuliang()+mPublishItem.getDanwei()+" "+mPublishItem.getChechang()+"米  "+mPublishItem.getHuowuMingcheng());
			publishTime.setText(mPublishItem.getYaoqiuDaodaShijian());
			LinearLayout ll_lianxihuozhu =  (LinearLayout) convertView.findViewById(R.id.p_ll_wancheng);
			// Rebound on every call with the current item captured, so a recycled row places an
			// ACTION_CALL to the tel: URI of the posting it now shows.
			ll_lianxihuozhu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPublishItem.getHuozhuZhanghao()));
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
