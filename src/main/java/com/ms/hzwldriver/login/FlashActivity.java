/*
 * Acts as the launch screen and decides between the login screen and the main tabs. With no stored
 * token it waits 3 seconds and opens LoginActivity. With a token it sets the push alias to the
 * stored user id and logs in again with the saved phone number and password. dealResult then opens
 * MainTabActivity on status "1", forwarding the user info and any KEY_MESSAGE value from the
 * launching intent, or opens LoginActivity otherwise; every path finishes this activity.
 */
package com.ms.hzwldriver.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.UserInfoBean;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.config.InterfaceUrl;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.push.PushUtil;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.SharePerfrence;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 自动登录界面
 * 
 */
public class FlashActivity extends BaseActivity {
	String type;
	String loginUrl;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_flash);
		Bundle mBundle = getIntent().getExtras();
		if(mBundle != null){
			// Optional; kept only to be forwarded to MainTabActivity after a successful login.
			type = mBundle.getString(MainTabActivity.KEY_MESSAGE);
		}
	}

	@Override
	protected void initView() {
		UserInfoItem mInfoItem = SharePerfrence.getUserInfo(this);
		String token = mInfoItem.getToken();
		if (TextUtils.isEmpty(token)) {
			// 延时3秒
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(FlashActivity.this, LoginActivity.class);
					FlashActivity.this.startActivity(intent);
					FlashActivity.this.finish();
				}
			}, 3000);
		} else {
			PushUtil util = new PushUtil(mContext);
			util.setAlias(mInfoItem.getId());
			// 自动登录
			try {
				// The password is URL-encoded as UTF-8 so characters like & or = cannot split the
				// query; userType is appended last.
				loginUrl = InterfaceUrl.URL_Login + "shoujihao=" + mInfoItem.getZhanghao() + "&mima="
						+ URLEncoder.encode(mInfoItem.getMima(), "UTF-8") + InterfaceUrl.userType;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			requestDataNotShowLD(loginUrl);
		}
	}

	@Override
	public void dealResult(String result, String resultTag) {
		// An empty reply falls back to manual login rather than leaving the user on this screen.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
				UserInfoBean mInfoBeam = FastJsonParser
						.parseObject(mContext, result, UserInfoBean.class);
				if (mInfoBeam.getStatus().equals("1")) {
					// The fresh user object overwrites the stored one before the main screen
					// opens.
					SharePerfrence.saveUserInfo(mContext, mInfoBeam.getObj());
					Intent intent = new Intent(this, MainTabActivity.class);
					intent.putExtra("userinfo", mInfoBeam.getObj());
					if (!TextUtils.isEmpty(type)) {
						intent.putExtra(MainTabActivity.KEY_MESSAGE, type);
					}
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(mContext, mInfoBeam.getStatusMessage(), Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
					finish();
				}
		}
	}
}
