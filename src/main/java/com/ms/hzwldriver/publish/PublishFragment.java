/*
 * Shows a driver a paged list of freight offers from the server, plus a daily count summary.
 * onCreateView resolves the user info, builds the views, and opens the certification dialog when
 * the stored status is not "已通过". onActivityCreated then requests the recommended list and the
 * count. Both responses come back through dealResult, which tells them apart by their request URL.
 * Pull refresh and load-more change page and reuse publishListUrl; the search button swaps that
 * URL for a filtered query built from the start and end codes chosen in CityListActivity.
 */
package com.ms.hzwldriver.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.ms.hzwldriver.bean.HuoyuanTiaoshu;
import com.ms.hzwldriver.bean.PublishBean;
import com.ms.hzwldriver.bean.PublishItem;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.cityandtrack.CityListActivity;
import com.ms.hzwldriver.login.GotoAuthActivity;
import com.ms.hzwldriver.util.DateTimeUtil;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.SharePerfrence;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishFragment extends BaseFragment {
	/**
	 * Request codes for the two city pickers; onActivityResult switches on them to know which code
	 * and label to update.
	 */
	private static final int cityStart = 3;
	private static final int cityEnd = 4;

	private List<PublishItem> mPublishItems = new ArrayList<PublishItem>();
	PublishAdapter mPublishAdapter;
	private UserInfoItem mInfoItem;
	private LayoutInflater mLayoutInflater;

	TextView tv_shifadi;// 始发地
	TextView tv_mudidi;// 目的地
	TextView tv_youxiaotiaoshu;// 有效条数
	TextView tv_num;// 条目数量

	Button bt_search;// 查询
	Button btPublish;

	private String publishListUrl;// 货源列表请求地址
	/**
	 * One-based page index. It is reset to 1 on refresh and search, incremented on load-more, and
	 * stepped back when a load-more page comes back empty.
	 */
	int page = 1;

	/**
	 * Tells dealResult whether to append the returned page to mPublishItems or replace the list.
	 */
	private boolean isLoadMore = false;

	String starCode;// 出发地code
	String endCode;// 目的地code
	/**
	 * Also serves as the result tag, so it must be assigned before each list request; dealResult
	 * compares the tag to it to recognise list responses.
	 */
	String requestDataUrl = "";// 当前请求的URL
	/**
	 * Reference moment for the relative publish-time labels; it is renewed only when a fresh first
	 * page replaces the list, so all rows measure against the same instant.
	 */
	Date date = new Date();
	// 统计条数
	private String tongjishuliangUrl;

	/**
	 * mInfoItem is set on the field, not in an arguments bundle, so a fragment recreated by the
	 * system starts with null and onCreateView reloads it from SharePerfrence.
	 */
	public static PublishFragment getInstance(UserInfoItem infoItem) {
		PublishFragment publishFragment = new PublishFragment();
		publishFragment.mInfoItem = infoItem;
		return publishFragment;
	}

	/**
	 * isReflash true issues the request without a loading dialog (pull refresh, load-more); false
	 * shows one. With page 2 the URL is publishListUrl followed by "&page=2".
	 */
	private void requstPublishData(boolean isReflash) {

		requestDataUrl = publishListUrl + "&page=" + page;
		Log.d("ms_hz", "ms_hz=page==" + page);

		if (isReflash) {
			requestDataNotShowLD(getActivity(), requestDataUrl);
		} else {
			requestDataWithLD(getActivity(), requestDataUrl, "");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter's getView inflates rows with this inflater, so it must be set before any
		// list response arrives.
		mLayoutInflater = LayoutInflater.from(getActivity());
		// 请求发布信息列表URL

		publishListUrl = "http://api.freight.example:7011/wuliu/wuliuController.do?findTuijianHuoyuans&sijiId="
				+ mInfoItem.getId() + "&token=" + mInfoItem.getToken();
		// The first load uses the recommended-offers query, which carries no start or end city.
		requstPublishData(false);

		// 请求统计数条URL
		tongjishuliangUrl = "http://api.freight.example:7011/wuliu/wuliuController.do?tongjiShuliang&sijiId="
				+ mInfoItem.getId() + "&token=" + mInfoItem.getToken();
		// 请求数据本地不加载loading
		requestDataNotShowLD(getActivity(), tongjishuliangUrl);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View baseView = inflater.inflate(R.layout.fragment_publish, null);
		// The fallback must run before initUi, which reads the city name and code from mInfoItem.
		if (mInfoItem == null) {
			mInfoItem = SharePerfrence.getUserInfo(getActivity());
		}

		setTitleFragment(R.string.title_public, baseView);

		initUi(baseView);
		
		if (!SharePerfrence.getUserInfoItem(getActivity(), SharePerfrence.USER_renzhengzhuangtai)
				.equals("已通过")) {
			showAllreadDialog();
		}
		return baseView;
	}

	private void initUi(View v) {
		// 查询条件
		tv_shifadi = (TextView) v.findViewById(R.id.tv_qishidi);
		tv_mudidi = (TextView) v.findViewById(R.id.tv_mudidi);
		tv_shifadi.setOnClickListener(onClick);
		tv_mudidi.setOnClickListener(onClick);
		tv_mudidi.setText("全国");

		tv_shifadi.setText(mInfoItem.getChengshiName());

		starCode = mInfoItem.getChengshi();
		// Default destination code shown as "全国" until the user picks a destination.
		endCode = "111111";

		tv_youxiaotiaoshu = (TextView) v.findViewById(R.id.tv_youxiaotiaoshu);

		initReflashList(v);

		bt_search = (Button) v.findViewById(R.id.bt_search);
		bt_search.setOnClickListener(onClick);

		btPublish = (Button) v.findViewById(R.id.bt_rightButton);
		btPublish.setVisibility(View.GONE);

		mListView.setDividerHeight(10);
		mListView.setBackgroundResource(android.R.color.transparent);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (SharePerfrence.getUserInfoItem(getActivity(),
						SharePerfrence.USER_renzhengzhuangtai).equals("已通过")) {
					Intent intent = new Intent(getActivity(),
							HuoyuanXinxiDetailActivity.class);
					intent.putExtra("huoyuanitem",
							mPublishItems.get(position - 1));
					intent.putExtra("userInfo", mInfoItem);
					startActivity(intent);

				} else {
					showAllreadDialog();
				}
			}
		});

		tv_num = (TextView) v.findViewById(R.id.tv_tiaoshu);
	}

	@Override
	protected void dataRequest() {
		// Pull refresh restarts from page 1 and replaces the list, keeping whichever query
		// publishListUrl currently holds.
		page = 1;
		isLoadMore = false;
		// 请求发布信息列表URL
		requstPublishData(true);
	}

	@Override
	protected void dataLodeMore() {
		isLoadMore = true;
		// The page is advanced before the request; dealResult undoes this if the page is empty.
		page++;
		// 请求发布信息列表URL
		requstPublishData(true);
	}

	@Override
	public void dealResult(String result, String resultTag) {
		// Runs for every response, including the count response, so the refresh indicator never
		// stays spinning.
		mRefreshListView.onRefreshComplete();// 刷新完成

		if (!TextUtils.isEmpty(result)) {

			if (resultTag.equals(requestDataUrl)) {
				PublishBean mPublishBean = FastJsonParser.parseObject(
						getActivity(), result, PublishBean.class);

				if (mPublishBean.getStatus().equals("1")) {
					List<PublishItem> publishItems = mPublishBean.getObjs();
					// Empty result: during load-more, page is stepped back so the next attempt
					// asks for the same page again (page 3 empty returns page to 2). On a first
					// page it shows the no-data view and a count of 0.
					if (publishItems.size() == 0) {
						if (isLoadMore) {
							isLoadMore = false;
							page--;
							Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
						} else {
							setViserbleNodata(true);
							tv_num.setText("0");
						}
					} else {
						setViserbleNodata(false);
						if (isLoadMore) {
							// Load-more reuses the existing adapter, which a previous non-empty
							// first page created.
							mPublishItems.addAll(publishItems);
							mPublishAdapter.notifyDataSetChanged();

						} else {
							mPublishItems.clear();
							mPublishItems.addAll(publishItems);
							date = new Date();

							// A first page gets a new adapter, which also returns the list to its
							// top.
							mPublishAdapter = new PublishAdapter();

							mListView.setAdapter(mPublishAdapter);
						}
						// Shows how many items are loaded so far, not a server-side total.
						tv_num.setText(String.valueOf(mPublishItems.size()));
					}
				} else {
					Toast.makeText(getActivity(), mPublishBean.getStatusMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else if (tongjishuliangUrl.equals(resultTag)) {
				// Count response. The summary is appended to the text only when the server
				// returned an obj.
				HuoyuanTiaoshu mHuoyuanTiaoshu = FastJsonParser.parseObject(
						getActivity(), result, HuoyuanTiaoshu.class);
				HuoyuanTiaoshu.Tiaoshu mTiaoshu = mHuoyuanTiaoshu.getObj();
				if (mTiaoshu != null) {
					tv_youxiaotiaoshu.setText(",今日共:" + mTiaoshu.getZongshu()
							+ "条,有效:" + mTiaoshu.getYouxiao() + "条");
				}

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current codes and labels unchanged; otherwise the "city"
		// and "code" extras replace them.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case cityStart:
				String cityStart = data.getStringExtra("city");
				starCode = data.getStringExtra("code");
				tv_shifadi.setText(cityStart);
				break;
			case cityEnd:
				String cityEnd = data.getStringExtra("city");
				endCode = data.getStringExtra("code");
				tv_mudidi.setText(cityEnd);
				break;
			default:
				break;
			}
		}
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {

			case R.id.tv_qishidi:

				Intent intent_start = new Intent(getActivity(),
						CityListActivity.class);
				intent_start.putExtra("dataType", CityListActivity.startCity);
				startActivityForResult(intent_start, cityStart);// 选择城市
				break;

			case R.id.tv_mudidi:

				Intent intent_end = new Intent(getActivity(),
						CityListActivity.class);
				intent_end.putExtra("dataType", CityListActivity.endCity);
				startActivityForResult(intent_end, cityEnd);
				break;

			case R.id.bt_search:// 搜索
				// starCode can be empty when the stored user info has no city, so the search is
				// refused until both ends are set.
				if (TextUtils.isEmpty(starCode) || TextUtils.isEmpty(endCode)) {
					Toast.makeText(getActivity(), "请选择目的地和出发地", Toast.LENGTH_SHORT).show();
				} else {

					page = 1;
					isLoadMore = false;
					// Replaces the recommended query with a filtered one; later refreshes and
					// load-mores keep using it, because requstPublishData appends the page to
					// publishListUrl.
					publishListUrl = "http://api.freight.example:7011/wuliu/wuliuController.do?findHuoyuans&sijiId="
							+ mInfoItem.getId() + "&token="
							+ mInfoItem.getToken() + "&shifadi=" + starCode
							+ "&mudidi=" + endCode;
					// Set here because this path calls requestDataWithLD directly instead of
					// requstPublishData, and dealResult matches responses against it.
					requestDataUrl = publishListUrl + "&page=" + 1;
					requestDataWithLD(getActivity(), requestDataUrl, "");

				}
				break;
			default:
				break;
			}
		}
	};

	class PublishAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPublishItems != null ? mPublishItems.size() : 0;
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

			if (convertView == null) {
				// Rows are recycled: a view is inflated only when none is passed in, and every
				// field is rebound below.
				convertView = mLayoutInflater.inflate(
						R.layout.item_publish_layout, parent, false);
			}
			final PublishItem mPublishItem = mPublishItems.get(position);
			TextView tv_start = (TextView) convertView
					.findViewById(R.id.p_tv_start);// 始发地
			TextView tv_end = (TextView) convertView.findViewById(R.id.p_tv_end);// 目的地
			TextView tv_time = (TextView) convertView
					.findViewById(R.id.p_tv_time);// 发布时间
			TextView carMsg = (TextView) convertView
					.findViewById(R.id.p_tv_car);
			TextView publishTime = (TextView) convertView
					.findViewById(R.id.p_tv_publishtime);//要求到达日期

			tv_start.setText(mPublishItem.getShifadiName());
			tv_end.setText(mPublishItem.getMudidiName());

			String dateTime = mPublishItem.getFabuShijian();
			// Formats the publish time relative to the fragment's date field rather than the
			// current clock.
			tv_time.setText(DateTimeUtil.getPaseTime(dateTime, date));

			// 数量、车长、货物名称
			carMsg.setText(String.valueOf(mPublishItem.getShuliang())
					+ mPublishItem.getDanwei()
					+ " "
					+ mPublishItem.getChechang()
					+ "米  "
					+ mPublishItem.getHuowuMingcheng());

			// 要求到达时间
			publishTime.setText(mPublishItem.getYaoqiuDaodaShijian());

			// 联系货主
			LinearLayout ll_lianxihuozhu = (LinearLayout) convertView
					.findViewById(R.id.p_ll_wancheng);
			// The listener is attached on every bind so it captures this row's item, not the item
			// a recycled view showed before.
			ll_lianxihuozhu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					// Dialling the cargo owner's number is allowed only for certified drivers;
					// others get the certification prompt.
					if (SharePerfrence.getUserInfoItem(getActivity(),
							SharePerfrence.USER_renzhengzhuangtai).equals("已通过")) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + mPublishItem.getHuozhuZhanghao()));
						startActivity(intent);
					} else {
						showAllreadDialog();
					}
				}

			});

			return convertView;
		}
	}
	
	/**
	 * Builds the "not certified" prompt. OK opens GotoAuthActivity with the user info and closes
	 * the dialog; Cancel and touches outside only close it.
	 */
	private void showAllreadDialog() {
		final Dialog mDialog = new Dialog(getActivity(),
				R.style.loading_dialog);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(
				R.layout.dialog_allreadmsg_layout, null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);

		tv_msg.setText("你还未认证通过，请认证");

		mDialog.setContentView(view);

		Window dialogWindow = mDialog.getWindow();

		mDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Only the width is changed, so the dialog wraps its content horizontally.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
		dialogWindow.setAttributes(lp);

		Button tvOk = (Button) view.findViewById(R.id.bt_yes);
		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						GotoAuthActivity.class);
				intent.putExtra("userInfo", mInfoItem);
				startActivity(intent);
				mDialog.cancel();
			}
		});

		Button tvCancel = (Button) view.findViewById(R.id.bt_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		mDialog.show();
	}
}
