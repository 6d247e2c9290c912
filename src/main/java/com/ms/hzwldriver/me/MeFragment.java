/*
 * Shows the logged-in user's profile page and routes its menu rows to other screens, the update
 * check, a phone call or logout. The fragment is built through getInstance with a UserInfoItem.
 * onCreateView inflates the layout, registers the fragment on the default EventBus and fills the
 * name, account, verification status and avatar from that item. One shared click listener
 * dispatches on the tapped view's id. mInfoItem is shared state: it is reloaded from
 * SharePerfrence when the edit screen returns, in reFlashData and on each EventReflashMe event, so
 * later taps pass the refreshed item on.
 */
package com.ms.hzwldriver.me;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.BaseFragment;
import com.ms.hzwldriver.HZLLApplication;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.ShareUpdateBean;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.login.GotoAuthActivity;
import com.ms.hzwldriver.login.RegisterYuanquActivity;
import com.ms.hzwldriver.net.BitmapUtill;
import com.ms.hzwldriver.push.EventReflashMe;
import com.ms.hzwldriver.update.UpdateManager;
import com.ms.hzwldriver.update.UpdateUtil;
import com.ms.hzwldriver.util.CloseMe;
import com.ms.hzwldriver.util.SharePerfrence;
import com.ms.hzwldriver.weigit.CircleImg;

import de.greenrobot.event.EventBus;

/**
 * 个人中心(我)
 */
public class MeFragment extends BaseFragment {

	CircleImg iv_head;

	/**
	 * Set only by getInstance and by the later reloads; initView dereferences it without a null
	 * check, so the fragment must be created through getInstance before its view is built.
	 */
	UserInfoItem mInfoItem;
	TextView tv_name;
	TextView tv_zhanghao;
	TextView tv_zhuangtai;
	private Button bt_renzheng;
	LinearLayout ll_exit;
	LinearLayout ll_changePwd;

	TextView tv_verson;
	LinearLayout ll_showUpdateMsg;
	LinearLayout ll_update;
	LinearLayout ll_share;
	LinearLayout ll_aboutUs; // 关于我们
	LinearLayout ll_lianxikefu;
	LinearLayout ll_help;

	RelativeLayout rl_editUser;

	/**
	 * Sent with the edit-profile launch; onActivityResult does not compare it and reloads the user
	 * data whatever code comes back.
	 */
	int requestCode = 3;

	TextView tv_lianxidianhua;

	public static MeFragment getInstance(UserInfoItem info) {
		MeFragment meFragment = new MeFragment();
		meFragment.mInfoItem = info;

		return meFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_me, null);
		// 注册订阅者
		EventBus.getDefault().register(this);
		// Title setup runs before initView; initView then binds the rows and fills the user data.
		setTitleFragment(R.string.title_me, view);
		initView(view);
		return view;
	}

	private void initView(View view) {
		ll_changePwd = (LinearLayout) view.findViewById(R.id.ll_changePwd);
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		ll_update = (LinearLayout) view.findViewById(R.id.ll_update);
		ll_aboutUs = (LinearLayout) view.findViewById(R.id.ll_aboutus);
		ll_help = (LinearLayout) view.findViewById(R.id.ll_help);
		ll_showUpdateMsg = (LinearLayout) view
				.findViewById(R.id.ll_showUpdateMsg);
		rl_editUser = (RelativeLayout) view.findViewById(R.id.re_edit);
		ll_exit = (LinearLayout) view.findViewById(R.id.ll_exit);
		ll_lianxikefu = (LinearLayout) view.findViewById(R.id.ll_lianxikefu);

		tv_verson = (TextView) view.findViewById(R.id.tv_verson);

		// 设置版本号为界面显示
		tv_verson.setText("V" + HZLLApplication.VERSION_NAME);

		// 设置点击监听
		ll_lianxikefu.setOnClickListener(mClickListener);
		rl_editUser.setOnClickListener(mClickListener);
		ll_share.setOnClickListener(mClickListener);
		ll_update.setOnClickListener(mClickListener);
		ll_aboutUs.setOnClickListener(mClickListener);
		ll_help.setOnClickListener(mClickListener);
		ll_exit.setOnClickListener(mClickListener);
		ll_changePwd.setOnClickListener(mClickListener);

		// 设置个人信息
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_zhanghao = (TextView) view.findViewById(R.id.tv_phone);
		tv_zhuangtai = (TextView) view.findViewById(R.id.tv_zhuangtai);

		tv_name.setText(mInfoItem.getXingming());
		tv_zhanghao.setText(mInfoItem.getZhanghao());
		// The status text is shown with "认证" appended, so a status of "已通过" displays as "已通过认证",
		// the same text reFlashData and the event handler set.
		tv_zhuangtai.setText(mInfoItem.getRenzhengZhuangtai() + "认证");

		iv_head = (CircleImg) view.findViewById(R.id.iv_headInfo);
		// Loads the avatar named in the user item through the picture URL built in getTupian.
		getTupian(mInfoItem.getTouxiangMingcheng(), iv_head);

		// Reads the update info held by the application; the update row re-reads it at tap time,
		// so the badge and the tap can see different values.
		mShareUpdateItem = HZLLApplication.mShareUpdateItem;

		// 设置版本更新小图片显示
		if (mShareUpdateItem != null && UpdateUtil.isUpdateCheckVerCode(mShareUpdateItem.getField1())) {
			// The badge appears only when an update item exists and UpdateUtil accepts the version
			// code in its field1.
			ll_showUpdateMsg.setVisibility(View.VISIBLE);
		} else {
			ll_showUpdateMsg.setVisibility(View.GONE);
		}

		bt_renzheng = (Button) view.findViewById(R.id.bt_gotoAuth);
		bt_renzheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						GotoAuthActivity.class);
				// The listener reads the field at click time, so a reload done after initView is
				// what gets passed on.
				intent.putExtra("userInfo", mInfoItem);
				startActivity(intent);
			}
		});
		// Only the exact status "已通过" hides the button; any other status leaves the layout's
		// default visibility.
		if (mInfoItem.getRenzhengZhuangtai().equals("已通过")) {
			bt_renzheng.setVisibility(View.GONE);
		}

		// The ll_lianxikefu case reads this view's text at tap time to build its tel: URI.
		tv_lianxidianhua = (TextView) view.findViewById(R.id.tv_lianxidianhua);

	}

	private void getTupian(String pictName, ImageView iv) {
		// The query carries the account, token, type=01 and the picture name, joined as-is without
		// URL encoding; for example, pictName "a.jpg" ends the URL with "&tupianMingcheng=a.jpg".
		String url_getPicture = "http://server.example:7011/wuliu/wuliuController.do?getTupian&"
				+ "shoujihao=" + mInfoItem.getZhanghao() + "&token="
				+ mInfoItem.getToken() + "&type=01&tupianMingcheng="
				+ pictName;

		BitmapUtill.loadPictrue(url_getPicture, iv);

	}

	@Override
	protected void dataRequest() {

	}

	@Override
	protected void dataLodeMore() {

	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.re_edit:
				Intent intent_edit = new Intent(getActivity(),
						UserInfoActivity.class);
				intent_edit.putExtra("userInfo", mInfoItem);
				// The result comes back to onActivityResult, which reloads the saved user info.
				startActivityForResult(intent_edit, requestCode);
				break;

			case R.id.ll_xiwei:
				Intent intent_yuanqu = new Intent(getActivity(),
						RegisterYuanquActivity.class);
				startActivity(intent_yuanqu);

				break;

			 case R.id.ll_share:
			 Intent intent_share = new Intent(getActivity(), ShareActivity.class);
			 intent_share.putExtra("mInfoItem", mInfoItem);
			 startActivity(intent_share);
			
			 break;

			//软件升级
			case R.id.ll_update:
				// Re-read at tap time so the check uses the application's latest update item
				// rather than the one cached in initView.
				mShareUpdateItem = HZLLApplication.mShareUpdateItem;
				if (mShareUpdateItem != null && UpdateUtil.isUpdateCheckVerCode(mShareUpdateItem
						.getField1())) {

					//弹出软件升级对话框
					UpdateUtil.showUpdateDialog(mShareUpdateItem.getField3(),getActivity(),
							mShareUpdateItem.getField1(),mShareUpdateItem.getField2());
				} else {
					// Shown both when no update item has been loaded and when the version check
					// rejects it.
					Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_LONG).show();

				}

				break;
				
			//修改密码
			case R.id.ll_changePwd:
				Intent changePwd = new Intent(getActivity(),
						ChangePwdActivity.class);
				startActivity(changePwd);

				break;
				
			//帮助
			case R.id.ll_help:
				Intent intent_help = new Intent(getActivity(),
						HelpActivity.class);
				startActivity(intent_help);

				break;

			//联系客服
			case R.id.ll_lianxikefu:

				// ACTION_CALL starts the call directly rather than opening the dialer, which
				// Android permits only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + tv_lianxidianhua.getText().toString()));
				startActivity(intent);

				break;
				
			//关于我们	
			case R.id.ll_aboutus:
				Intent intent_about = new Intent(getActivity(),
						AboutUsActivity.class);
				startActivity(intent_about);

				break;

			case R.id.ll_exit:
				//注销操作
				cancelDialog();
				
				break;

			default:
				break;
			}

		}
	};

	/**
	 * 退出登录询问框
	 */
	private void cancelDialog() {
		Dialog mDialog = new Dialog(getActivity(), R.style.loading_dialog);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_cancel_layout, null);
		mDialog.setContentView(view);

		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Converts 300 density-independent units to pixels; with a SCREEN_DENSITY of 2.0 the
		// dialog is 600 px wide.
		lp.width = (int) (300 * HZLLApplication.SCREEN_DENSITY); // 宽度
		dialogWindow.setAttributes(lp);
		((TextView) view.findViewById(R.id.tv_title)).setText("确认退出");

		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel_no);
		bt_cancel.setText("否");
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});

		Button bt_yes = (Button) view.findViewById(R.id.bt_cancel_yes);
		bt_yes.setText("是");
		bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order matters: the token is blanked and the stored user info deleted before
				// CloseMe.close and System.exit(0), because exit ends the process and nothing
				// after it runs.
				mDialog.cancel();
				SharePerfrence.updateUserInfoItem(getActivity(), SharePerfrence.USER_token, "");
				SharePerfrence.deleteUserInfo(getActivity());
			
				//关闭各种页面
				CloseMe.close();
				System.exit(0);
			}
		});

		mDialog.show();

	}

	@Override
	public void dealResult(String result, String resultTag) {

	}

	/**
	 * Shared by initView and the update row; it stays null until HZLLApplication holds an update
	 * item.
	 */
	ShareUpdateBean.ShareUpdateItem mShareUpdateItem;

	/**
	 * Builds an update prompt 281 units wide; confirming closes it, hands the given URL to a new
	 * UpdateManager with an empty second argument, starts the APK download and shows a toast.
	 */
	private void showUpdateDialog(final String url) {
		// 升级dialog
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.updatedialog, null);
		final Dialog mDialog = new Dialog(getActivity(), R.style.dialog_update);
		// With a density of 3.0 the width is 281 × 3.0 = 843 px; the height wraps its content.
		mDialog.setContentView(view, new LinearLayout.LayoutParams(
				(int) (281 * HZLLApplication.SCREEN_DENSITY),
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView bt_yes = (TextView) view.findViewById(R.id.tv_yesUp);
		bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
				UpdateManager mUpdateManager = new UpdateManager(getActivity(),
						url, "");
				mUpdateManager.showDownloadApk();
				Toast.makeText(getActivity(), "正在下载中...", Toast.LENGTH_LONG).show();

			}
		});

		TextView bt_no = (TextView) view.findViewById(R.id.tv_noUp);
		bt_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});

		mDialog.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned intent and both codes are ignored; the user info is always reloaded from
		// storage, and only the avatar and name are redrawn.
		mInfoItem = SharePerfrence.getUserInfo(getActivity());
		getTupian(mInfoItem.getTouxiangMingcheng(), iv_head);
		tv_name.setText(mInfoItem.getXingming());

	};

	@Override
	public void reFlashData() {
		// Sets the verified state without checking the stored status, then reloads mInfoItem
		// before the base class runs its own refresh.
		tv_zhuangtai.setText("已通过认证");
		bt_renzheng.setVisibility(View.GONE);
		mInfoItem = SharePerfrence.getUserInfo(getActivity());
		super.reFlashData();
	}

	/**
	 * EventBus主线程
	 */
	public void onEventMainThread(EventReflashMe event) {
		// Only "未通过" and "已通过" change the views; any other message leaves them as they are but
		// still reloads mInfoItem.
		if (event.getMsg().equals("未通过")) {
			tv_zhuangtai.setText("未通过认证");
			bt_renzheng.setVisibility(View.VISIBLE);

		} else if (event.getMsg().equals("已通过")) {
			tv_zhuangtai.setText("已通过认证");
			bt_renzheng.setVisibility(View.GONE);
		}
		mInfoItem = SharePerfrence.getUserInfo(getActivity());
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the register call in onCreateView so the bus no longer delivers events to
		// this fragment.
		EventBus.getDefault().unregister(this);
	}
}
