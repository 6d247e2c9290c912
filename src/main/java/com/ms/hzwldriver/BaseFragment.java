/*
 * Base for list fragments. initReflashList wires a pull-to-refresh list: pulling down calls
 * dataRequest and pulling up calls dataLodeMore. setViserbleNodata swaps that list with an
 * empty-data panel. Requests go through the inner GetDataTask, which drops responses once the
 * fragment has no activity, screens server status codes as the activity base does, and forwards
 * the rest to dealResult. Certain codes open a blocking exit dialog or send the user back to
 * LoginActivity with the stored token and user info cleared.
 */
package com.ms.hzwldriver;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.hzwldriver.bean.BaseBean;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.login.LoginActivity;
import com.ms.hzwldriver.net.ConnectNetAsyncTask;
import com.ms.hzwldriver.util.CloseMe;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.SharePerfrence;

public abstract class BaseFragment extends Fragment {
	protected PullToRefreshListView mRefreshListView;
	protected ListView mListView;
	protected LinearLayout ll_nodata;
	Dialog mDialogExit;

	/**
	 * Expects the view passed in to contain tv_f_title.
	 */
	protected void setTitleFragment(int strId, View view) {
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_f_title);
		tvTitle.setText(strId);
	}

	/**
	 * Relies on initReflashList having run first, since both views are only assigned there. True
	 * shows the panel and hides the list, and false does the reverse.
	 */
	protected void  setViserbleNodata(boolean isNodata){
		if (isNodata) {
		ll_nodata.setVisibility(View.VISIBLE);
		mRefreshListView.setVisibility(View.GONE);
		}else{
			ll_nodata.setVisibility(View.GONE);
			mRefreshListView.setVisibility(View.VISIBLE);
		}
	}

	protected void initReflashList(View view) {
		mRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		ll_nodata=(LinearLayout)view.findViewById(R.id.ll_nodata);
		// BOTH enables pulling from the top and from the bottom, and each direction gets its own
		// labels below.
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = mRefreshListView.getRefreshableView();
		// 下拉刷新文字显示设置
		ILoadingLayout startLabels = mRefreshListView
				.getLoadingLayoutProxy(true, false);
		// The (true, false) proxy addresses only the top header, and the (false, true) proxy below
		// addresses only the bottom footer.
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = mRefreshListView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("加载更多...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载...");

		mRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Each pull-down stamps the current date and time, abbreviated, as the
						// pull label, then reloads through dataRequest.
						String label = DateUtils.formatDateTime(
								getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setPullLabel(label);
						dataRequest();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up only delegates to the subclass.
						dataLodeMore();
					}
				});
	}

	class GetDataTask extends ConnectNetAsyncTask {
		public GetDataTask(Context context, String url, String reqTag,
				boolean isShowLoadingDialog, String dialogMsg) {
			super(context, url, reqTag, isShowLoadingDialog, dialogMsg);
		}

		@Override
		public void doResult(String result, String resultTag) {
			// 片段已离开界面时不再处理应答
			if (getActivity() == null) {
				return;
			}
			// From here the flow matches the activity base: empty bodies reach dealResult, status
			// "-1" is screened by its message, and other statuses pass through.
			if (!TextUtils.isEmpty(result)) {
				BaseBean mBaseBean = FastJsonParser.parseObject(getActivity(),
						result, BaseBean.class);
				if (mBaseBean.getStatus().equals("-1")) {
					String statusMsg = mBaseBean.getStatusMessage();
					if (TextUtils.isEmpty(statusMsg)) {
						// A status of "-1" with no message means a toast and no call to
						// dealResult.
						Toast.makeText(getActivity(), "网络连接失败，请稍后重试",
								Toast.LENGTH_LONG).show();
						return;
					}
					// For "-2" the exit dialog shows and the subclass still sees the result.
					if (statusMsg.equals("-2")) {
						showExitDialog();
						dealResult(result, resultTag);
					} else if (statusMsg.equals("-3")) {
						Toast.makeText(getActivity(), "你的账号被禁用，请联系管理员",
								Toast.LENGTH_LONG).show();
						SharePerfrence.updateUserInfoItem(getActivity(),
								SharePerfrence.USER_token, "");
						SharePerfrence.deleteUserInfo(getActivity());
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						getActivity().startActivity(intent);
						getActivity().finish();
						CloseMe.close();
					} else {
						dealResult(result, resultTag);
					}
				} else {
					dealResult(result, resultTag);
				}
			} else {
				dealResult(result, resultTag);
			}
		}
	}


	/**
	 * A fragment is not a Context, so the caller supplies one. The URL doubles as the tag that
	 * comes back in dealResult.
	 */
	public void requestDataNotShowLD(Context mContext, String url) {
		new GetDataTask(mContext, url, url, false, "").requestServer();
	}

	public void requestDataWithLD(Context mContext, String url,String showMsg) {
		new GetDataTask(mContext, url, url, true, "").requestServer();
	}

	/**
	 * This is plain concatenation, so requestMethod must end with its own separator. For example,
	 * requestMethod "a.do?list&", idTag "id", user id 7 and token "t" give
	 * "a.do?list&id=7&token=t&type=01".
	 */
	public String getRequestUrl(String requestMethod, UserInfoItem mUserInfoItem,String idTag) {
		String url = requestMethod+ idTag+"=" + mUserInfoItem.getId()
				+ "&token=" + mUserInfoItem.getToken() + "&type=01";
		return url;
	}

	protected abstract void dataRequest();

	protected abstract void dataLodeMore();

	/**
	 * Empty default that subclasses may override.
	 */
	public void reFlashData(){

	}
	/**
	 * Called for each forwarded response, possibly with a null or empty result.
	 */
	public abstract void dealResult(String result, String resultTag);
	@Override
	public void onStop() {
		super.onStop();
		// As in the activity base, stopping with the exit dialog up clears the session and runs
		// CloseMe.close without opening the login screen.
		if (mDialogExit != null && mDialogExit.isShowing()) {
			SharePerfrence
					.updateUserInfoItem(getActivity(), SharePerfrence.USER_token, "");
			SharePerfrence.deleteUserInfo(getActivity());
			CloseMe.close();
		}
	}

	private void showExitDialog() {
		// A dialog is built only when none is showing, so repeated responses do not stack dialogs.
		// The outToken flag is committed synchronously first.
		if (mDialogExit == null || !mDialogExit.isShowing()) {
			SharedPreferences sp = getActivity().getSharedPreferences(
					"config", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("outToken", true);
			edit.commit();
			mDialogExit = new Dialog(getActivity(), R.style.loading_dialog);
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_tokenexit, null);
			mDialogExit.setContentView(view);
			Window dialogWindow = mDialogExit.getWindow();
			mDialogExit.setCanceledOnTouchOutside(false); // 不可点击取消
			// Back cancels the dialog, clears the session and consumes the key without starting
			// LoginActivity; the OK button below also opens the login screen.
			mDialogExit.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					boolean consumed = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						mDialogExit.cancel();
						SharePerfrence.updateUserInfoItem(getActivity(),
								SharePerfrence.USER_token, "");
						SharePerfrence.deleteUserInfo(getActivity());
						CloseMe.close();
						consumed = true;
					}
					return consumed;
				}
			});
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度随内容
			dialogWindow.setAttributes(lp);
			TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
			tvOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialogExit.cancel();
					SharePerfrence.updateUserInfoItem(getActivity(),
							SharePerfrence.USER_token, "");
					SharePerfrence.deleteUserInfo(getActivity());
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					getActivity().startActivity(intent);
					CloseMe.close();
				}
			});
			mDialogExit.show();
		}
	}
}
