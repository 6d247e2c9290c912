/*
 * Shows a driver's regular routes and lets the driver add, delete or search from them, set a
 * vehicle length range, and switch two push options and a local sound option. Each server action
 * builds a URL, keeps it in a field and passes it to requestDataWithLD. dealResult then tells the
 * replies apart by comparing resultTag with those stored URLs. The route list lives in
 * mAlwaysItems and is drawn by the inner AlwaysAdapter. mInfoItem must be set, either by
 * getInstance or by the fallback in onCreateView, before initUi or onActivityCreated read it.
 */
package com.ms.hzwldriver.always;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ms.hzwldriver.BaseFragment;
import com.ms.hzwldriver.HZLLApplication;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.AlwaysBean;
import com.ms.hzwldriver.bean.AlwaysItem;
import com.ms.hzwldriver.bean.BaseBean;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.cityandtrack.CityListActivity;
import com.ms.hzwldriver.config.InterfaceUrl;
import com.ms.hzwldriver.login.GotoAuthActivity;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.SharePerfrence;

import java.util.ArrayList;
import java.util.List;

public class AlwaysFragment extends BaseFragment{
	UserInfoItem mInfoItem;
	/**
	 * Each URL field keeps the exact string last sent for its action, because dealResult matches
	 * replies against these strings; rebuilding one before its reply arrives changes what that
	 * reply is matched to.
	 */
	String getAlwaysListUrl = "";
	String deleteAlwaysUrl = "";
	String urlAddAlways = "";
	String urlSetChechang = "";
	String url_jieshouhuoyuantuisong = "";
	String url_jiaoyituisong = "";
	AlwaysAdapter mAlwaysAdapter;
	List<AlwaysItem> mAlwaysItems = new ArrayList<AlwaysItem>();
	private LayoutInflater mLayoutInflater;
	private EditText ed_chechangStart;
	private EditText ed_chechangEnd;
	private Button bt_setChechang;
	CheckBox ck_huoyuan;
	CheckBox ck_jiaoyi;
	CheckBox ck_shenyin;
	/**
	 * The user info is only kept in a field, not in fragment arguments, so a recreated fragment
	 * reaches onCreateView with mInfoItem null and reloads it from SharePerfrence.
	 */
	public static AlwaysFragment getInstance(UserInfoItem mInfoItem){
		AlwaysFragment alwaysFragment = new AlwaysFragment();
		alwaysFragment.mInfoItem = mInfoItem;
		return alwaysFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mLayoutInflater = LayoutInflater.from(getActivity());
		// onActivityCreated runs after onCreateView, so the SharePerfrence fallback for mInfoItem
		// has already been applied when this URL is built.
		getAlwaysListUrl = InterfaceUrl.BASED_URL+"findChangpaoxianlus"+"&sijiId="+mInfoItem.getId()+"&token="+mInfoItem.getToken();
		requestDataWithLD(getActivity(), getAlwaysListUrl, "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_always, null);
		if(mInfoItem == null){
			mInfoItem = SharePerfrence.getUserInfo(getActivity());
		}
		setTitleFragment(R.string.title_always, view);
		initUi(view);
		initReflashList(view);
		// Pull-to-refresh is off; the list is fetched again only here and after a successful add.
		mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		return view;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != Activity.RESULT_CANCELED){
			switch (requestCode) {
			// The request codes cityStart (3) and cityEnd (4) match those passed to
			// startActivityForResult in onClick. The returned "code" extra becomes starCode or
			// endCode, which are sent as shifadi and mudidi when a route is added.
			case cityStart:
				final String cityStart = data.getStringExtra("city");
				starCode = data.getStringExtra("code");
				tv_shifadi.setText(cityStart);
				break;
			case cityEnd:
				final String cityEnd = data.getStringExtra("city");
				endCode = data.getStringExtra("code");
				tv_mudidi.setText(cityEnd);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * City codes for the next route to add; they start from the user's city and the fixed
	 * destination code set in initUi.
	 */
	String starCode;
	String endCode;
	TextView tv_shifadi;
	TextView tv_mudidi;
	private final static int cityStart = 3;
	private final static int cityEnd = 4;
	private void initUi(View view) {
		tv_shifadi = (TextView) view.findViewById(R.id.tv_qishidi);
		tv_mudidi = (TextView) view.findViewById(R.id.tv_mudidi);
		Button btAddAlways = (Button) view.findViewById(R.id.bt_addways);
		tv_shifadi.setOnClickListener(onClick);
		tv_mudidi.setOnClickListener(onClick);
		tv_mudidi.setText("全国");
		tv_shifadi.setText(mInfoItem.getChengshiName());
		starCode = mInfoItem.getChengshi();
		// The fixed code 111111 goes with the label set on tv_mudidi above and is sent as mudidi
		// until the picker returns another city.
		endCode = "111111";
		btAddAlways.setOnClickListener(onClick);
		
		ed_chechangEnd = (EditText) view.findViewById(R.id.ed_cheChangeEnd);
		ed_chechangStart = (EditText) view.findViewById(R.id.ed_cheChangeStart);
		// The length fields are filled from saved values; dealResult writes those values only
		// after the server accepts a change.
		String cheStart = SharePerfrence.getCheInfoItem(getActivity(), SharePerfrence.user_startCheChange);
		String cheEnd = SharePerfrence.getCheInfoItem(getActivity(), SharePerfrence.user_endCheChange);
		ed_chechangEnd.setText(cheEnd);
		ed_chechangStart.setText(cheStart);
		bt_setChechang = (Button) view.findViewById(R.id.bt_setChechang);
		bt_setChechang.setOnClickListener(onClick);
		
		ck_huoyuan = (CheckBox) view.findViewById(R.id.ck_huoyuan);
		ck_jiaoyi = (CheckBox) view.findViewById(R.id.ck_jiaoyi);
		ck_shenyin = (CheckBox) view.findViewById(R.id.ck_shengyin);
		ck_huoyuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Each toggle sends "01" when checked and "02" when unchecked, and rebuilds its URL
			// field so dealResult can recognise the reply.
			String status = "01";
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					status = "01";
				}else{
					status = "02";
				}
				url_jieshouhuoyuantuisong = InterfaceUrl.BASED_URL
						+ "updateXinxi"
						+"&id="+mInfoItem.getId()
						+"&flag=shifouJieshouHuoyuanTuisong"
						+"&shifouJieshouHuoyuanTuisong="+status
						+ "&token="+mInfoItem.getToken()
						+"&type=01";
				requestDataWithLD(getActivity(), url_jieshouhuoyuantuisong, "");
			}
		});
		ck_jiaoyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			String status = "01";
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					status = "01";
				}else{
					status = "02";
				}
				url_jiaoyituisong = InterfaceUrl.BASED_URL
						+ "updateXinxi"
						+"&id="+mInfoItem.getId()
						+"&flag=shifouJieshouJiaoyiTuisong"
						+"&shifouJieshouJiaoyiTuisong="+status
						+ "&token="+mInfoItem.getToken()
						+"&type=01";
				requestDataWithLD(getActivity(), url_jiaoyituisong, "");
			}
		});
		
		// The saved state is restored before the listener is attached, so restoring it does not
		// save it again.
		ck_shenyin.setChecked(SharePerfrence.getShengyin(getActivity()));
		ck_shenyin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Sound is a local setting only; no request is made.
				SharePerfrence.saveShengyin(getActivity(), isChecked);
			}
		});
	}

	/**
	 * One listener serves four views, picked by view id; any other id does nothing.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_setChechang:
				final String cheChangS = ed_chechangStart.getText().toString();
				final String cheEndS = ed_chechangEnd.getText().toString();
				// Both bounds are required but are sent exactly as typed, with no numeric check or
				// ordering.
				if(TextUtils.isEmpty(cheEndS) || TextUtils.isEmpty(cheChangS)){
					Toast.makeText(getActivity(), "请输入车长范围", Toast.LENGTH_SHORT).show();
				}else{
					urlSetChechang = InterfaceUrl.BASED_URL
							+"updateTuisongChechangFanwei"
							+"&chechangFanweiMin="+cheChangS
							+"&chechangFanweiMax="+cheEndS
							+ "&sijiId="+mInfoItem.getId()
							+ "&token="+mInfoItem.getToken();
					requestDataWithLD(getActivity(), urlSetChechang, "");
				}
				break;

			case R.id.tv_qishidi:
				Intent intent_start = new Intent(getActivity(), CityListActivity.class);
				intent_start.putExtra("dataType", CityListActivity.startCity);
				startActivityForResult(intent_start, cityStart);
				break;
			case R.id.tv_mudidi:
				Intent intent_end = new Intent(getActivity(), CityListActivity.class);
				intent_end.putExtra("dataType", CityListActivity.endCity);
				startActivityForResult(intent_end, cityEnd);
				break;
			case R.id.bt_addways:
				// Either code can be empty if the user's city code was empty or the picker
				// returned no "code" extra.
				if(TextUtils.isEmpty(starCode) || TextUtils.isEmpty(endCode)){
					Toast.makeText(getActivity(), "请选择目的地和出发地", Toast.LENGTH_SHORT).show();
				}else{
					urlAddAlways = InterfaceUrl.URL_addChangpaoLuxian
							+ "&sijiId="+mInfoItem.getId()
							+ "&token="+mInfoItem.getToken()
							+ "&shifadi=" + starCode
							+ "&mudidi=" + endCode
							+ "&shifouTuisong=01";
					requestDataWithLD(getActivity(), urlAddAlways, "");
				}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void dataRequest() {
		
	}
	/**
	 * An empty result only shows a toast, whatever request it belongs to; the branches below are
	 * tested in order, so the first stored URL equal to resultTag wins.
	 */
	@Override
	public void dealResult(String result, String resultTag) {
		if(TextUtils.isEmpty(result)){
			Toast.makeText(getActivity(), "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}else if(resultTag.equals(getAlwaysListUrl)){
			AlwaysBean mAlwaysBean = FastJsonParser.parseObject(getActivity(), result, AlwaysBean.class);
			List<AlwaysItem> alwaysItems = mAlwaysBean.getObjs();
			// The list is cleared first. A non-empty reply gets a fresh adapter. An empty reply
			// only refreshes an existing adapter, which then shows no rows.
			mAlwaysItems.clear();
			if(alwaysItems != null && alwaysItems.size() > 0){
				mAlwaysItems.addAll(alwaysItems);
				// The inner class AlwaysAdapter shadows the top-level one of the same name, so
				// this no-argument constructor is the inner adapter reading mAlwaysItems directly.
				mAlwaysAdapter = new AlwaysAdapter();
				mListView.setAdapter(mAlwaysAdapter);
			}else if(mAlwaysAdapter != null){
				mAlwaysAdapter.notifyDataSetChanged();
			}
		}else if(resultTag.equals(urlAddAlways)){
			BaseBean mBaseBean = FastJsonParser.parseObject(getActivity(), result, BaseBean.class);
			// Status "1" is treated as success in every branch; anything else shows the server's
			// statusMessage.
			if(mBaseBean.getStatus().equals("1")){
				// After an add, the whole list is fetched again instead of inserting the new route
				// locally.
				requestDataWithLD(getActivity(), getAlwaysListUrl, "");
				Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
			}
		}else if(resultTag.equals(deleteAlwaysUrl)){
			BaseBean mBaseBean = FastJsonParser.parseObject(getActivity(), result, BaseBean.class);
			if(mBaseBean.getStatus().equals("1")){
				// deletePostion is an int, so this calls remove(int) and drops the row at that
				// index.
				mAlwaysItems.remove(deletePostion);
				mAlwaysAdapter.notifyDataSetInvalidated();
				Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
			}
		}else if(resultTag.equals(urlSetChechang) || resultTag.equals(url_jieshouhuoyuantuisong) || resultTag.equals(url_jiaoyituisong)){
			BaseBean mBaseBean = FastJsonParser.parseObject(getActivity(), result, BaseBean.class);
			if(mBaseBean.getStatus().equals("1")){
				if(resultTag.equals(urlSetChechang)){
					SharePerfrence.updateCheInfoItem(getActivity(), SharePerfrence.user_startCheChange, ed_chechangStart.getText().toString());
					SharePerfrence.updateCheInfoItem(getActivity(), SharePerfrence.user_endCheChange, ed_chechangEnd.getText().toString());
				}
				Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * The list index of the row whose delete button was tapped last; it is read when the delete
	 * reply arrives.
	 */
	int deletePostion;
	class AlwaysAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return mAlwaysItems != null ? mAlwaysItems.size() : 0;
		}

		@Override
		public AlwaysItem getItem(int position) {
			return mAlwaysItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Views are reused, but texts and listeners are set again on every call, so each
			// listener holds this call's position and item.
			if(convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.item_always, parent, false);
			}
			final AlwaysItem alwaysItem = mAlwaysItems.get(position);
			TextView tv_start = (TextView) convertView.findViewById(R.id.p_tv_start);
			TextView tv_end = (TextView) convertView.findViewById(R.id.p_tv_end);
			tv_start.setText(alwaysItem.getShifadiName());
			tv_end.setText(alwaysItem.getMudidiName());
			Button bt_delete = (Button) convertView.findViewById(R.id.bt_delete);
			Button bt_search = (Button) convertView.findViewById(R.id.bt_search);
			bt_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The route's own id and sijiId come from the item, while the token comes from
					// mInfoItem.
					deleteAlwaysUrl = InterfaceUrl.BASED_URL
							+ "deleteChangpaoluxian"
							+ "&token="+mInfoItem.getToken()
							+ "&id="+alwaysItem.getId()
							+ "&sijiId="+alwaysItem.getSijiId();
					requestDataWithLD(getActivity(), deleteAlwaysUrl, "");
					deletePostion = position;
				}
			});
			bt_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String renzhenzhuangtai = SharePerfrence.getUserInfoItem(getActivity(), SharePerfrence.USER_renzhengzhuangtai);
					// Search opens only when the stored certification status equals "已通过";
					// otherwise a dialog offers to start certification.
					if(renzhenzhuangtai.equals("已通过")){
						Intent intent = new Intent(getActivity(), SearchActivity.class);
						// The item travels as a Serializable extra under "mudidi", the key
						// SearchActivity reads back.
						intent.putExtra("mudidi", alwaysItem);
						startActivity(intent);
					}else{
						cancelDialog();
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Builds a centred dialog with two choices: one dismisses it, the other dismisses it and opens
	 * GotoAuthActivity.
	 */
	private void cancelDialog() {
		final Dialog mDialog = new Dialog(getActivity(), R.style.loading_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancel_layout, null);
		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER); // 设置提示框的位置
		// The width is 300 density-independent units in pixels; for example, density 2.0 gives 600
		// px.
		lp.width = (int) (300 * HZLLApplication.SCREEN_DENSITY); // 宽度
		dialogWindow.setAttributes(lp);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("未通过认证，请去认证");
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel_no);
		bt_cancel.setText("稍后认证");
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		Button bt_yes = (Button) view.findViewById(R.id.bt_cancel_yes);
		bt_yes.setText("去认证");
		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
				Intent intent = new Intent(getActivity(), GotoAuthActivity.class);
				startActivity(intent);
			}
		});
		mDialog.show();
	}
	
	@Override
	protected void dataLodeMore() {
		
	}
	
}
