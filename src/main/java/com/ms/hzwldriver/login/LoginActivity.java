/*
 * Signs a driver in with phone number and password, and opens the dialer, registration and
 * password-recovery screens. login() builds a GET URL, stores it in loginUrl and hands it to
 * requestDataWithLD. Replies come back through dealResult, which tells them apart by matching
 * resultTag against loginUrl or against the inherited verification-code URL. A successful login
 * saves the user, starts the main tab screen, sets the push alias and closes this screen.
 * urlYanzhengma, mCountDownTimer and bt_yanzhengma are not declared here, so they come from the
 * parent activity.
 */
package com.ms.hzwldriver.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.BaseYanzhengmaActivity;
import com.ms.hzwldriver.HZLLApplication;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.BaseBean;
import com.ms.hzwldriver.bean.UserInfoBean;
import com.ms.hzwldriver.config.InterfaceUrl;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.push.PushUtil;
import com.ms.hzwldriver.util.EdtValidate;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.SharePerfrence;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 登陆
 * 
 */
public class LoginActivity extends BaseYanzhengmaActivity {


	@Override
	protected void setView() {
		setContentView(R.layout.activity_login);
		setTitleString(R.string.title_login);
	}

	@Override
	protected void initView() {
		TextView tv = (TextView) findViewById(R.id.tv_vesion);
		tv.setText(HZLLApplication.VERSION_NAME);
		final TextView tv_rexian = (TextView) findViewById(R.id.tv_rexian);
		tv_rexian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The hotline number shown on screen is used as the dial target, so changing the
				// label text changes the number dialed.
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tv_rexian.getText().toString()));
				startActivity(intent);
			}
		});
		btLogin = (Button) findViewById(R.id.bt_login);

		btLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}

		});
		// 注册
		findViewById(R.id.bt_register).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
			}
		});
		// 找回密码
		findViewById(R.id.ll_forgetPwd).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LoginActivity.this,
								FindPwdActivity.class);
						startActivity(intent);
					}
				});
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_yanzhengma = (EditText) findViewById(R.id.ed_yanzhengma);
		ed_pwd = (EditText) findViewById(R.id.ed_pwd);
		ck_showPwd = (CheckBox) findViewById(R.id.ck_showPwd);
		// Checked shows the password as plain text and unchecked masks it again. Only the display
		// changes; the typed text stays the same.
		ck_showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				pwd = ed_pwd.getText().toString();
				if(isChecked){
					ed_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					ed_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}

	/**
	 * 登陆
	 */
	private void login() {
		String phone = ed_phone.getText().toString();
		pwd = ed_pwd.getText().toString();
		// Nothing is sent unless the phone number passes validation. isEmpty gets the prompt to
		// use when the password is blank and returns true in that case.
		if (EdtValidate.isNumber(mContext, phone)) {
			if ( EdtValidate.isEmpty(mContext, pwd, "请填写密码")){		
				return;
			}
			
			try {
				// Only the password is URL-encoded, so characters such as & or spaces cannot break
				// the query. For example, "a&b c" becomes "a%26b+c".
				loginUrl=InterfaceUrl.URL_Login+"shoujihao="+phone+"&mima="+URLEncoder.encode(pwd, "UTF-8")+"&type=01";
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java runtime must support, so this branch is not
				// expected to run.
				e.printStackTrace();
			}
			// loginUrl must still hold this exact string when the reply arrives, because
			// dealResult uses it to recognise the login response.
			requestDataWithLD(loginUrl, "");
		}
	}

	
	/**
	 * Set each time a login is attempted and used as the routing key in dealResult.
	 */
	String loginUrl;
	Button btLogin;
	EditText ed_phone;
	EditText ed_yanzhengma;
	EditText ed_pwd;
	CheckBox ck_showPwd;
	String pwd;

	@Override
	public void dealResult(String result,String resultTag) {
		// An empty result is treated as a network failure for any request, before any parsing.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if(resultTag.equals(loginUrl)){
			UserInfoBean mUserInfoBean = FastJsonParser.parseObject(mContext, result, UserInfoBean.class);
			// Status "1" marks success. Any other status shows the server's message.
			if (mUserInfoBean.getStatus().equals("1")) {
				// A disabled account gets a warning and stays on this screen, and its user info is
				// not saved.
				if(mUserInfoBean.getObj().getSijiZhuangtai().equals("禁用")){
					Toast.makeText(mContext, "你的账号已禁用", Toast.LENGTH_LONG).show();
				}else{
					// The user is saved locally before the main screen opens. The user id becomes
					// the push alias, and finish() removes the login screen from the back stack.
					SharePerfrence.saveUserInfo(mContext, mUserInfoBean.getObj());
					Intent intent = new Intent(this,MainTabActivity.class);
					intent.putExtra("userinfo", mUserInfoBean.getObj());
					startActivity(intent);
					new PushUtil(mContext).setAlias(mUserInfoBean.getObj().getId());
					Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
					finish();
				}
				
			} else {
				Toast.makeText(mContext, mUserInfoBean.getStatusMessage(), Toast.LENGTH_SHORT)
				.show();
			}
		}else if(urlYanzhengma.equals(resultTag)){
			BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result, BaseBean.class);
			// On success the code button stays unclickable. On failure the running countdown is
			// cancelled and the button is offered again as "重新发送".
			if (mBaseBean.getStatus().equals("1")) {
				Toast.makeText(mContext, "验证码已发送至短信", Toast.LENGTH_LONG)
				.show();
				bt_yanzhengma.setClickable(false);
			} else {
				mCountDownTimer.cancel();
				bt_yanzhengma.setClickable(true);
				bt_yanzhengma.setText("重新发送");
				Toast.makeText(mContext, mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT)
				.show();
			}
		}
	}
}
