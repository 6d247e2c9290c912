/*
 * Base for the app's portrait activities with no title bar: onCreate fixes the window and
 * orientation, then calls the subclass's setView and initView hooks. Subclasses start GET or POST
 * requests through the request helpers. Each response comes back to the inner GetDataTask, which
 * screens server status codes before forwarding to the subclass's dealResult. Certain codes open a
 * blocking exit dialog or force a return to LoginActivity, and both paths clear the stored token
 * and user info. Resume and pause are also reported to Umeng analytics.
 */
package com.ms.hzwldriver;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.bean.BaseBean;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.login.LoginActivity;
import com.ms.hzwldriver.net.BitmapUtill;
import com.ms.hzwldriver.net.ConnectNetAsyncTask;
import com.ms.hzwldriver.util.CloseMe;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.SharePerfrence;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {
	public Context mContext = this;
	/**
	 * Exit dialog built by showExitDialog, kept so a second one is not stacked on a showing one
	 * and so onStop can tell whether it is up.
	 */
	Dialog mDialogExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, which is why this precedes
		// the setView hook.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setView();
		initView();

	}

	/**
	 * The layout must contain tv_title and iv_back, or findViewById returns null and this throws.
	 * It also registers the activity with CloseMe, so only activities that call it are added,
	 * while onDestroy removes each one.
	 */
	public void setTitleString(int titleId) {
		CloseMe.add(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(titleId);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected abstract void setView();

	protected abstract void initView();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CloseMe.remove(this);
	}

	public abstract void dealResult(String result, String resultTag);

	/**
	 * Each helper passes the URL as both address and tag. They differ only in the
	 * isShowLoadingDialog flag and in GET versus POST.
	 */
	public void requestDataNotShowLD(String url) {
		new GetDataTask(this, url, url, false, "").requestServer();
	}

	public void requestDataWithLD(String url, String showMsg) {
		new GetDataTask(this, url, url, true, "").requestServer();
	}

	public void requestPostDataWithLD(String url, String showMsg,
			Map<String, String> params) {
		new GetDataTask(this, url, url, true, "").requestPostServer(params);
	}
	public void requestPostDataWithNotLD(String url, String showMsg,
			Map<String, String> params) {
		new GetDataTask(this, url, url, false, "").requestPostServer(params);
	}

	class GetDataTask extends ConnectNetAsyncTask {
		public GetDataTask(Context context, String url, String reqTag,
				boolean isShowLoadingDialog, String dialogMsg) {
			super(context, url, reqTag, isShowLoadingDialog, dialogMsg);
		}
		@Override
		public void doResult(String result, String resultTag) {
			Log.d("ms_hz", "ms_hz+result+"+(result == null ? 0 : result.length()));
			// An empty or null body skips all status checks and goes straight to dealResult.
			if (!TextUtils.isEmpty(result)) {
				BaseBean mBaseBean=FastJsonParser.parseObject(mContext, result, BaseBean.class);
				// Only status "-1" is screened further; any other status is passed through
				// unchanged.
				if(mBaseBean.getStatus().equals("-1")){
					String statusMsg=mBaseBean.getStatusMessage();
					// With status "-1" but no message, the user gets a toast and dealResult is not
					// called at all.
					if (TextUtils.isEmpty(statusMsg)) {
						Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_LONG).show();
						return ;
					}
					// For "-2" the exit dialog opens, yet the subclass still receives the result.
					if(statusMsg.equals("-2")){
						showExitDialog();
						dealResult(result, resultTag);
					}else if(statusMsg.equals("-3")){
						Toast.makeText(mContext, "你的账号被禁用，请联系管理员", Toast.LENGTH_LONG).show();
						SharePerfrence.updateUserInfoItem(mContext,SharePerfrence.USER_token,"");
						SharePerfrence.deleteUserInfo(mContext);
						Intent intent=new Intent(mContext,LoginActivity.class);
						mContext.startActivity(intent);
						BaseActivity.this.finish();
						CloseMe.close();
					}else{
						dealResult(result, resultTag);
					}
				}else{
					dealResult(result, resultTag);
				}
			} else {
				dealResult(result, resultTag);
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void getTupian(String pictName,ImageView iv,UserInfoItem mInfoItem) {
		// The account, token and picture name go into the query string, and BitmapUtill fetches
		// the image and sets it on iv.
		String url_getPicture="http://app.freight-host.example:7011/wuliu/wuliuController.do?getTupian&shoujihao="+mInfoItem.getZhanghao()+"&token="+mInfoItem.getToken()+"&type=01&tupianMingcheng="+pictName;

		BitmapUtill.loadPictrue(url_getPicture,iv);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// If the exit dialog is still up when the activity stops, for example because the user
		// left the app, the session is cleared and CloseMe.close runs as on confirm, but no login
		// screen starts.
		if (mDialogExit!=null&&mDialogExit.isShowing()) {
			SharePerfrence.updateUserInfoItem(this,SharePerfrence.USER_token,"");
			SharePerfrence.deleteUserInfo(this);
			CloseMe.close();
		}
	}
	private void showExitDialog() {
		// Repeated responses while the dialog is showing do not stack dialogs; a dismissed dialog
		// is rebuilt.
		if(mDialogExit==null||!mDialogExit.isShowing()){
			SharedPreferences sp=mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit=sp.edit();
			edit.putBoolean("outToken", true);
			edit.commit();
			mDialogExit = new Dialog(mContext,R.style.loading_dialog);
			View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tokenexit, null);
			mDialogExit.setContentView(view);
			Window dialogWindow = mDialogExit.getWindow();
			mDialogExit.setCanceledOnTouchOutside(false); //  不可点击取消
			// Back cancels the dialog and clears the session like the OK button, but does not
			// start LoginActivity; returning true consumes the key.
			mDialogExit.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean consumed = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						mDialogExit.cancel();
						SharePerfrence.updateUserInfoItem(BaseActivity.this,SharePerfrence.USER_token,"");
						SharePerfrence.deleteUserInfo(BaseActivity.this);
						CloseMe.close();
						consumed = true;
					}
					return consumed;
				}
			});
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT; //  宽度随内容
			dialogWindow.setAttributes(lp);
			TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
			tvOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialogExit.cancel();
					SharePerfrence.updateUserInfoItem(BaseActivity.this,SharePerfrence.USER_token,"");
					SharePerfrence.deleteUserInfo(BaseActivity.this);
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
					CloseMe.close();
				}
			});
			mDialogExit.show();
		}
	}
}
