/*
 * Shows a paged list of TrainItem records for the current user and lets the user accept, reject or
 * finish an item, call its contact, or open its details. Each request URL carries the user's id
 * and token and is stored in a field. dealResult routes a reply by comparing its tag with those
 * fields, so only a reply matching the URL built last reaches its branch. dataRequest,
 * dataLodeMore and dealResult share the page counter and the isLoadMore flag, and dealResult rolls
 * the page back when a load-more fails or comes back empty.
 */
package com.ms.hzwldriver.train;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.BaseFragment;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.BaseBean;
import com.ms.hzwldriver.bean.TrainBean;
import com.ms.hzwldriver.bean.TrainItem;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.net.BitmapUtill;
import com.ms.hzwldriver.util.DateTimeUtil;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.SharePerfrence;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainFragment extends BaseFragment {
	private UserInfoItem mInfoItem;
	private LayoutInflater mLayoutInflater;
	private String getTrainListUrl, getReflashTrainListUrl, Url_dealTrain;
	/**
	 * Reference time for the relative publish-time text in each row. It is renewed only when a
	 * first page replaces the list.
	 */
	private Date date = new Date();
	/**
	 * Resolves to the inner TrainAdapter below, which shadows the package-level class of the same
	 * name.
	 */
	TrainAdapter mTrainAdapter;
	private List<TrainItem> mTrainItems = new ArrayList<TrainItem>();
	private static final int DEAL_JIESHOU = 1;
	private static final int DEAL_JUJUE = 2;
	private static final int DEAL_WANCHENG = 3;

	/**
	 * Page number, starting at 1, sent with list requests. dataLodeMore raises it before sending,
	 * and dealResult lowers it again when that load fails or yields nothing.
	 */
	int page = 1;
	private boolean isLoadMore = false;

	/**
	 * The user is stored in a field, not in fragment arguments. A fragment created any other way
	 * has a null field, and onCreateView then falls back to the stored user info.
	 */
	public static TrainFragment getInstance(UserInfoItem infoItem) {
		TrainFragment trainFragment = new TrainFragment();
		trainFragment.mInfoItem = infoItem;
		return trainFragment;
	}

	private void requstPublishData(boolean isReflash) {
		// Rebuilt on every call so the stored URL matches the tag of the reply dealResult expects,
		// e.g. page 2 ends with "&page=2".
		getTrainListUrl = "http://api.example:7011/wuliu/wuliuController.do?"
				+ "findJiaoyiLiebiaos_siji&type=01&sijiId=" + mInfoItem.getId()
				+ "&token=" + mInfoItem.getToken() + "&page=" + page;
		Log.d("ms_hz", "ms_hz==TrainListUrl page=" + page);
		// dataRequest and dataLodeMore pass true and use requestDataNotShowLD. The first load and
		// the reload after an action pass false and use requestDataWithLD.
		if (isReflash) {
			requestDataNotShowLD(getActivity(), getTrainListUrl);
		} else {
			requestDataWithLD(getActivity(), getTrainListUrl, "");
		}
	}

	@Override
	public void reFlashData() {
		page = 1;
		getReflashTrainListUrl = "http://api.example:7011/wuliu/wuliuController.do?"
				+ "findJiaoyiLiebiaos_siji&type=01&sijiId=" + mInfoItem.getId()
				+ "&token=" + mInfoItem.getToken();
		requestDataNotShowLD(getActivity(), getReflashTrainListUrl);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before the first request is sent, so it exists before any reply creates the adapter
		// whose getView uses it.
		mLayoutInflater = LayoutInflater.from(getActivity());
		requstPublishData(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_train, null);
		// Fallback for a fragment that was not created through getInstance.
		if (mInfoItem == null) {
			mInfoItem = SharePerfrence.getUserInfo(getActivity());
		}
		setTitleFragment(R.string.title_train, view);
		initUi(view);
		return view;
	}

	private void initUi(View view) {
		initReflashList(view);
		mListView.setSelector(R.color.color_transparent);
		// Divider height is in pixels.
		mListView.setDividerHeight(15);
	}

	@Override
	protected void dataRequest() {
		// Restarting at page 1 with isLoadMore false makes dealResult replace the list instead of
		// appending to it.
		isLoadMore = false;
		page = 1;
		requstPublishData(true);
	}

	@Override
	protected void dataLodeMore() {
		isLoadMore = true;
		// Raised before sending, e.g. from page 2 this asks for page 3, and an empty or failed
		// reply sets it back to 2.
		page++;
		requstPublishData(true);
	}

	@Override
	public void dealResult(String result, String resultTag) {
		Log.d("ms_hz", "ms_hz===train=====" + result);
		// Ends the refresh indicator for every reply, including failures.
		if (mRefreshListView != null) {
			mRefreshListView.onRefreshComplete();
		}
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
			// Only a failed load-more rolls the page back, so the next attempt asks for the same
			// page again.
			if (isLoadMore && resultTag.equals(getTrainListUrl)) {
				isLoadMore = false;
				page--;
			}
		} else if (resultTag.equals(getTrainListUrl)) {
			TrainBean mTrainBean = FastJsonParser.parseObject(getActivity(),
					result, TrainBean.class);
			if (mTrainBean.getStatus().equals("1")) {
				List<TrainItem> trainItems = mTrainBean.getObjs();
				// An empty page means there are no more items when appending, or an empty list
				// when loading page 1.
				if (trainItems.size() == 0) {
					if (isLoadMore) {
						page--;
						Toast.makeText(getActivity(), "没有更多内容了",
								Toast.LENGTH_SHORT).show();
						isLoadMore = false;
					} else {
						setViserbleNodata(true);
					}
				} else {
					setViserbleNodata(false);
					if (isLoadMore) {
						isLoadMore = false;
						mTrainItems.addAll(trainItems);
						mTrainAdapter.notifyDataSetChanged();
					} else {
						// First page: replace the contents, renew the time reference and attach a
						// fresh adapter.
						mTrainItems.clear();
						mTrainItems.addAll(trainItems);
						date = new Date();
						mTrainAdapter = new TrainAdapter();
						mListView.setAdapter(mTrainAdapter);
					}
				}
			} else {
				if (isLoadMore) {
					isLoadMore = false;
					page--;
				}
				Toast.makeText(getActivity(), mTrainBean.getStatusMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} else if (resultTag.equals(Url_dealTrain)) {
			// Reply to an accept, reject or finish request. On success the list reloads from page
			// 1 with a loading dialog, so it reflects the server after the action.
			BaseBean mBaseBean = FastJsonParser.parseObject(getActivity(),
					result, BaseBean.class);
			if (mBaseBean.getStatus().equals("1")) {
				Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
				page = 1;
				requstPublishData(false);
			} else {
				Toast.makeText(getActivity(), mBaseBean.getStatusMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} else if (resultTag.equals(getReflashTrainListUrl)) {
			TrainBean mTrainBean = FastJsonParser.parseObject(getActivity(),
					result, TrainBean.class);
			// Replaces the list with the unpaged result, and notifyDataSetInvalidated makes the
			// list view rebind every row.
			mTrainItems.clear();
			mTrainItems.addAll(mTrainBean.getObjs());
			if (mTrainAdapter != null) {
				mTrainAdapter.notifyDataSetInvalidated();
			}
		}
	}

	private void getTupian(String pictName, ImageView iv, TrainItem mTrainItem) {
		// Picture URL built from the user's account, the user's token and the picture name. The
		// ImageView receives a rounded image.
		String url_getPicture = "http://api.example:7011/wuliu/wuliuController.do?"
				+ "getTupian&shoujihao="
				+ mInfoItem.getZhanghao() + "&token=" + mInfoItem.getToken()
				+ "&type=01&tupianMingcheng=" + pictName;

		BitmapUtill.loadRoundPictrue(url_getPicture, iv);

	}

	/**
	 * type is DEAL_JIESHOU, DEAL_JUJUE or DEAL_WANCHENG. It picks the prompt text and, on confirm,
	 * the endpoint called for mTrainItem.
	 */
	private void showDealDialog(final int type, final TrainItem mTrainItem) {
		String msg = "";
		final Dialog mDialog = new Dialog(getActivity(),
				R.style.loading_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_allreadmsg_layout, null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		if (type == DEAL_JIESHOU) {
			msg = "确定接受交易？";
		} else if (type == DEAL_JUJUE) {
			msg = "确定拒绝交易？";
		} else if (type == DEAL_WANCHENG) {
			msg = "确定完成交易？";
		}
		tv_msg.setText(msg);
		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		mDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog width wraps its content instead of using the style's default.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		Button tvOk = (Button) view.findViewById(R.id.bt_yes);
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request is sent. The URL is kept in Url_dealTrain
				// so dealResult can recognize the reply.
				mDialog.cancel();
				if (type == DEAL_JIESHOU) {
					Url_dealTrain = "http://api.example:7011/wuliu/wuliuController.do?"
							+ "tongyiJiaoyi&jiaoyiId=" + mTrainItem.getId()
							+ "&sijiId=" + mInfoItem.getId() + "&token="
							+ mInfoItem.getToken();
				} else if (type == DEAL_JUJUE) {
					Url_dealTrain = "http://api.example:7011/wuliu/wuliuController.do?"
							+ "jujueJiaoyi&jiaoyiId=" + mTrainItem.getId()
							+ "&sijiId=" + mInfoItem.getId() + "&token="
							+ mInfoItem.getToken();
				} else if (type == DEAL_WANCHENG) {
					Url_dealTrain = "http://api.example:7011/wuliu/wuliuController.do?"
							+ "wanchengJiaoyi_siji&jiaoyiId="
							+ mTrainItem.getId() + "&sijiId="
							+ mInfoItem.getId() + "&token="
							+ mInfoItem.getToken();
				}
				requestDataWithLD(getActivity(), Url_dealTrain, "");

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

	class TrainAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the fragment's shared mTrainItems, so changes to that list appear after a
			// notify call.
			return mTrainItems != null ? mTrainItems.size() : 0;
		}

		@Override
		public TrainItem getItem(int position) {
			return mTrainItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so every view and listener below is set again for each position.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.item_train_layout, parent, false);
			}
			final TrainItem mTrainItem = mTrainItems.get(position);
			TextView tv_start = (TextView) convertView
					.findViewById(R.id.p_tv_start);
			TextView tv_end = (TextView) convertView.findViewById(R.id.p_tv_end);
			TextView tv_car = (TextView) convertView.findViewById(R.id.tv_car);
			TextView tv_lianxirenName = (TextView) convertView
					.findViewById(R.id.tv_lianxirenName);
			TextView tv_renzheng = (TextView) convertView
					.findViewById(R.id.tv_zhuangtai);
			TextView tv_timepublish = (TextView) convertView
					.findViewById(R.id.tv_timepublish);
			tv_start.setText(mTrainItem.getShifadiName());
			tv_end.setText(mTrainItem.getMudidiName());
			tv_car.setText(String.valueOf(mTrainItem.getShuliang()) + mTrainItem.getDanwei()
					+ " " + mTrainItem.getChechang() + "米 "
					+ mTrainItem.getHuowuMingcheng());
			tv_lianxirenName.setText(mTrainItem.getHuozhuXingming());
			tv_renzheng.setText(mTrainItem.getZhuangtai());
			String dateTime = DateTimeUtil.getPaseTime(
					mTrainItem.getFabuShijian(), date);
			tv_timepublish.setText(dateTime);
			ImageView iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			getTupian(mTrainItem.getHuozhuTouxiangMingcheng(), iv_head,
					mTrainItem);
			RadioButton mRadioButton_lianxiHuozhu = (RadioButton) convertView
					.findViewById(R.id.radio_lixi);
			RadioButton mRadioButton_finish = (RadioButton) convertView
					.findViewById(R.id.radio_wancheng);
			RadioButton mRadioButton_jiehshou = (RadioButton) convertView
					.findViewById(R.id.radio_jieshou);
			RadioButton mRadioButton_jujue = (RadioButton) convertView
					.findViewById(R.id.radio_jujue);
			final RadioGroup mRadioGroup_daijieshou = (RadioGroup) convertView
					.findViewById(R.id.radiogroup_daijieshou);
			RadioGroup radiogroup_lianxi = (RadioGroup) convertView
					.findViewById(R.id.radiogroup_lianxi);
			LinearLayout ll_contact = (LinearLayout) convertView.findViewById(R.id.ll_cointact);
			// The status text picks the row's controls. "待接受" shows the accept/reject group, "已下发"
			// shows the contact radio group, and any other status shows the contact layout.
			if (mTrainItem.getZhuangtai().equals("待接受")) {// 待接受
				mRadioGroup_daijieshou.setVisibility(View.VISIBLE);
				radiogroup_lianxi.setVisibility(View.GONE);
				ll_contact.setVisibility(View.GONE);
			} else if (mTrainItem.getZhuangtai().equals("已下发")) {// 已下发
				mRadioGroup_daijieshou.setVisibility(View.GONE);
				radiogroup_lianxi.setVisibility(View.VISIBLE);
				ll_contact.setVisibility(View.GONE);
			} else {
				mRadioGroup_daijieshou.setVisibility(View.GONE);
				radiogroup_lianxi.setVisibility(View.GONE);
				ll_contact.setVisibility(View.VISIBLE);
			}

			// Each listener captures this row's item and is replaced on every bind, so a recycled
			// row never acts on an earlier item.
			mRadioButton_finish.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDealDialog(DEAL_WANCHENG, mTrainItem);
				}
			});

			mRadioButton_jujue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDealDialog(DEAL_JUJUE, mTrainItem);
				}
			});

			mRadioButton_jiehshou.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDealDialog(DEAL_JIESHOU, mTrainItem);
				}
			});

			mRadioButton_lianxiHuozhu
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Both contact controls place a direct call to the same number.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + mTrainItem.getHuozhuZhanghao()));
							startActivity(intent);
						}
					});

			ll_contact.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + mTrainItem.getHuozhuZhanghao()));
					startActivity(intent);
				}
			});

			RelativeLayout rl = (RelativeLayout) convertView
					.findViewById(R.id.rl_msg);
			rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							TrainDetailActivity.class);
					// Reads the item at click time through the captured position.
					// TrainDetailActivity reads it back from the "train" extra.
					intent.putExtra("train", mTrainItems
							.get(position));
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

}
