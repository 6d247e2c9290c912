/*
 * Runs the password-recovery screen: the user first requests an SMS verification code for a phone
 * number, then submits that phone number together with the code. Both requests go through the base
 * class. dealResult tells the replies apart by comparing resultTag with the stored yanzhengmaUrl
 * and findPwdUrl. The 120-second resend countdown is created when the code is requested but only
 * started once the server answers with status "1", and onDestroy cancels it.
 */
package com.ms.hzwldriver.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.BaseBean;
import com.ms.hzwldriver.config.InterfaceUrl;
import com.ms.hzwldriver.util.EdtValidate;
import com.ms.hzwldriver.util.FastJsonParser;

/**
 * 找回密码界面
 * 
 */
public class FindPwdActivity extends BaseActivity {
	Button btFind;
	Button btSendYZM;
	EditText edPhone;
	EditText edYzm;
	String phone;
	/**
	 * Set in onCreate after initUI; the listeners read it only when clicked, by which point it is
	 * assigned.
	 */
	Context mContext;
	CountDownTimer mCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		setTitleString(R.string.title_findpwd);
		initUI();
		mContext = this;
	}

	private void initUI() {
		btFind = (Button) findViewById(R.id.bt_find);
		btSendYZM = (Button) findViewById(R.id.bt_yanzhengma);
		btFind.setOnClickListener(onclick);
		btSendYZM.setOnClickListener(onclick);
		edPhone = (EditText) findViewById(R.id.ed_rephone);
		edYzm = (EditText) findViewById(R.id.ed_yanzhengma);
	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_yanzhengma:
				phone = edPhone.getText().toString();
				// A phone number that fails EdtValidate.isNumber sends nothing and leaves the
				// button unchanged.
				if (EdtValidate.isNumber(mContext, phone)) {
					yanzhengmaUrl = InterfaceUrl.URL_yanzhengma_findPwd + phone;
					getYanzhengma();
					// 重发验证码120s倒计时，灰色背景
					btSendYZM.setBackgroundResource(R.color.btdark_color);
					// 120000 ms with 1000 ms ticks. onTick shows whole seconds left, so 119600 ms
					// displays as 119s后重发.
					mCountDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {
							btSendYZM.setText(millisUntilFinished / 1000 + "s后重发");
						}

						@Override
						public void onFinish() {
							btSendYZM.setText("获取验证码");
							// Re-enables the button that dealResult disabled when the code was
							// sent.
							btSendYZM.setClickable(true);
							btSendYZM.setBackgroundResource(R.drawable.shape_button_yanzhengma_red);
						}
					};
				}
				break;
			case R.id.bt_find:
				findPwd();
				break;
			default:
				break;
			}
		}
	};

	private void getYanzhengma() {
		requestDataNotShowLD(yanzhengmaUrl);
	}

	private String findPwd = "findPwd";
	String findPwdUrl;
	/**
	 * Requires a phone number that passes EdtValidate.isNumber and a non-empty code. The URL then
	 * carries both values as shoujihao and yanzhengma.
	 */
	private void findPwd() {
		String text = edPhone.getText().toString();
		if (EdtValidate.isNumber(mContext, text)) {
			String yanzhengma = edYzm.getText().toString();
			if (TextUtils.isEmpty(yanzhengma)) {
				Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
			} else {
				findPwdUrl = InterfaceUrl.URL_FINDPWD + "&shoujihao=" + text + "&yanzhengma="
						+ yanzhengma;
				requestDataWithLD(findPwdUrl, "");
			}
		}
	}

	/**
	 * Starts as an empty string so the equals check in dealResult works before any code is
	 * requested.
	 */
	private String yanzhengmaUrl = "";

	/**
	 * Layout and views are set up in onCreate, so these base hooks are left empty.
	 */
	@Override
	protected void setView() {
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	@Override
	public void dealResult(String result,String resultTag) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_LONG).show();
		} else {
			BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result, BaseBean.class);
			if (yanzhengmaUrl.equals(resultTag)) {
				if (mBaseBean.getStatus().equals("1")) {
					// The timer created in the click handler starts only here, so a rejected
					// request leaves the button clickable with its dark background.
					mCountDownTimer.start();
					// 提示发送验证码
					Toast.makeText(mContext, "验证码已经发送至短信", Toast.LENGTH_LONG).show();
					btSendYZM.setBackgroundResource(R.color.btdark_color);
					btSendYZM.setClickable(false);
				} else {
					Toast.makeText(mContext, mBaseBean.getStatusMessage(), Toast.LENGTH_LONG)
							.show();
				}
			} else if(findPwdUrl.equals(resultTag)){
				if (mBaseBean.getStatus().equals("1")) {
					Toast.makeText(mContext, "密码找回成功，已发送至短信", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, mBaseBean.getStatusMessage(), Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	}
}
