/*
 * Shows the paged list of cargo postings that match one saved route, held in an AlwaysItem, for
 * the signed-in driver. The first page is fetched with a loading indicator once the activity
 * exists. After that, BaseFragment's refresh and load-more callbacks refetch page 1 or fetch the
 * next page. Every reply comes back through dealResult, which accepts it only if its tag matches
 * the last request URL. Fetched items live in mPublishItems, which the inner adapter renders and
 * the click handlers read. Opening a posting needs an approved verification status; otherwise a
 * dialog offers the verification screen.
 */
package com.ms.hzwldriver.always;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.AlwaysItem;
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

/**
 * 常用里面的搜索结果列表页
 */
public class SearchFragment extends BaseFragment{
	/**
	 * Driver profile loaded from SharePerfrence in onCreateView; it supplies the id and token for
	 * every request and the verification status checked on click.
	 */
	private UserInfoItem mInfoItem;
	private LayoutInflater mLayoutInflater;
	Button bt_search,btPublish;
	TextView tv_num;
	/**
	 * Backing list for the adapter; a refresh replaces its contents and a load-more appends to
	 * them, and the field itself is never reassigned.
	 */
	private List<PublishItem> mPublishItems = new ArrayList<PublishItem>();
	PublishAdapter mPublishAdapter;
	/**
	 * One-based page number sent with each request; it is advanced before a load-more and rolled
	 * back when that page comes back empty.
	 */
	int page = 1;
	/**
	 * Tells dealResult whether the pending reply should be appended or should replace the list.
	 */
	private boolean isLoadMore = false;
	/**
	 * Reference time for the relative publish times in each row; it is reset on each successful
	 * refresh, so all rows are measured against the same instant.
	 */
	Date date = new Date();
	AlwaysItem mAlwaysItem;

	public SearchFragment(){
	}

	/**
	 * Also stores the item in the arguments bundle, so an instance the framework builds through
	 * the empty constructor can read it back in onCreateView.
	 */
	public SearchFragment(AlwaysItem alwaysItem){
		this.mAlwaysItem = alwaysItem;
		Bundle args = new Bundle();
		args.putSerializable("alwaysItem", alwaysItem);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_search, null);
		mInfoItem = SharePerfrence.getUserInfo(getActivity());
		// Falls back to the arguments only when the field is unset, which happens when the
		// fragment was created through the empty constructor.
		if(mAlwaysItem == null){
			mAlwaysItem = (AlwaysItem) getArguments().getSerializable("alwaysItem");
		}
		initUi(v);
		return v;
	}
	private void initUi(View v) {
		// initReflashList from BaseFragment sets up the list views used below, so it has to run
		// before mListView is touched.
		initReflashList(v);
		//listview的基本属性设置
		mListView.setDividerHeight(10);
		mListView.setBackgroundResource(android.R.color.transparent);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the exact status "已通过" opens the detail screen; any other value shows the
				// verification prompt.
				if(mInfoItem.getRenzhengZhuangtai().equals("已通过")){
					Intent intent = new Intent(getActivity(), HuoyuanXinxiDetailActivity.class);
					// The clicked position is lowered by one before indexing the data, so list
					// position 1 opens mPublishItems.get(0).
					intent.putExtra("huoyuanitem", mPublishItems.get(position-1));
					intent.putExtra("userInfo", mInfoItem);
					startActivity(intent);
				}else{
					//弹出提示认证的dialog
					showAllreadDialog();
				}
			}
		});
		tv_num=(TextView) v.findViewById(R.id.tv_tiaoshu);
	}
	private String publishListUrl;
	private void requstPublishData(boolean isReflash) {
		// The URL carries the driver id and token, the route's shifadi and mudidi, and the current
		// page. It is kept in publishListUrl because dealResult uses it as the tag that identifies
		// this request's reply.
		publishListUrl = InterfaceUrl.URL_findHuoyuans+"sijiId="+mInfoItem.getId()+"&token="+mInfoItem.getToken()+"&shifadi="+mAlwaysItem.getShifadi()+"&mudidi="+mAlwaysItem.getMudidi()+"&page="+page;
		// Refresh and load-more pass true and fetch without the loading dialog; only the first
		// load from onActivityCreated shows it.
		if(isReflash){
			requestDataNotShowLD(getActivity(),publishListUrl);
		}else{
			requestDataWithLD(getActivity(),publishListUrl, "");
		}
	}
	@Override
	protected void dataRequest() {
		// Returns to the first page and flags a replace, so the reply swaps out the whole list.
		page=1;
		isLoadMore = false;
		requstPublishData(true);
	}
	@Override
	protected void dataLodeMore() {
		// Example: with pages 1 and 2 shown, this asks for page 3, and dealResult appends the
		// reply.
		isLoadMore= true;
		page = page+1;
		requstPublishData(true);
	}
	
	@Override
	public void dealResult(String resultStr, String resultTag) {
		// Ends the pull animation first, so it stops even when the reply is empty or belongs to
		// another request.
		mRefreshListView.onRefreshComplete();
		if (!TextUtils.isEmpty(resultStr)) {
			// Only a reply whose tag equals the latest request URL is handled; a reply for an
			// earlier page no longer matches and is dropped.
			if(resultTag.equals(publishListUrl)){
				PublishBean mPublishBean = FastJsonParser.parseObject(getActivity(), resultStr,
						PublishBean.class);
				if(mPublishBean.getStatus().equals("1")){
					//显示列表数据
					List<PublishItem> publishItems = mPublishBean.getObjs();
					if(publishItems.size() == 0){
						//没有新的数据了
						if(isLoadMore){
							// Undoes the increment from dataLodeMore: if page 4 comes back empty,
							// page returns to 3, so the next load-more asks for 4 again.
							page--;
							Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getActivity(), "你还没有相关货源", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(isLoadMore){//加载更多
							mPublishItems.addAll(publishItems);
							mPublishAdapter.notifyDataSetChanged();
						}else{//刷新
							mPublishItems.clear();
							mPublishItems.addAll(publishItems);
							date = new Date();
							// A refresh attaches a new adapter, while the load-more branch above
							// only notifies the existing one set by an earlier refresh.
							mPublishAdapter = new PublishAdapter();
							mListView.setAdapter(mPublishAdapter);
						}
						// Shows how many items are held across all loaded pages, not the size of
						// the last page.
						tv_num.setText(mPublishItems.size()+"");
					}
				}else{
					Toast.makeText(getActivity(), mPublishBean.getStatusMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		} 
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mLayoutInflater = LayoutInflater.from(getActivity());
		// The first fetch runs with isLoadMore false and page 1, so its reply is handled as a
		// refresh. mLayoutInflater is set just before because the adapter's getView uses it.
		requstPublishData(false);
	}
	
	/**
	 * Builds the verification prompt: confirming opens GotoAuthActivity with the driver's profile
	 * and closes the dialog, while cancelling or touching outside only closes it.
	 */
	private void showAllreadDialog() {
		final Dialog mDialog = new Dialog(getActivity(),R.style.loading_dialog);
		//填充对话框的布局
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_allreadmsg_layout, null);
		TextView tvDesc = (TextView) view.findViewById(R.id.tv_msg);
		tvDesc.setText("你还未认证通过，请认证");
		mDialog.setContentView(view);
		//获取对话框当前的参数值
		Window dialogWindow = mDialog.getWindow();  
		mDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 

		lp.width = WindowManager.LayoutParams.WRAP_CONTENT; 
		//将属性设置给窗体
		dialogWindow.setAttributes(lp);  
		Button tvYes =  (Button) view.findViewById(R.id.bt_yes);  
		tvYes.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				//前往驾驶员认证界面
				Intent intent = new Intent(getActivity(),GotoAuthActivity.class);
				intent.putExtra("userInfo", mInfoItem);
				startActivity(intent);
				mDialog.cancel();
			}  
		});
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		mDialog.show();
	}
	/**
	 * Reads mPublishItems directly, so it shows whatever the list holds when notified or attached;
	 * the item id is just the position.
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
			// Reuses a recycled row when one is given; the child views are still looked up on
			// every call.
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
			// The publish time is shown relative to the fragment's date field, not the current
			// clock.
			tv_time.setText(DateTimeUtil.getPaseTime(dateTime,date));
			carMsg.setText(mPublishItem.getShuliang()+mPublishItem.getDanwei()+" "+mPublishItem.getChechang()+"米  "+mPublishItem.getHuowuMingcheng());
			publishTime.setText(mPublishItem.getYaoqiuDaodaShijian());
			LinearLayout ll_lianxihuozhu =  (LinearLayout) convertView.findViewById(R.id.p_ll_wancheng);
			// The listener is set on every bind and captures that row's item, so a recycled row
			// dials the owner of the posting it now shows.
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
