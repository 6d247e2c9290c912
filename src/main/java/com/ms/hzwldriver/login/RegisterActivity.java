/*
 * Collects the phone number, SMS code, password and agreement consent for a new account, then
 * passes them to the park-selection screen instead of registering directly. A code request records
 * its URL in urlYanzhengma and prepares a 120-second countdown, which dealResult starts only after
 * the server confirms the SMS was sent. goNext validates the inputs in order and forwards a partly
 * built registration URL together with the password as extras.
 */
package com.ms.hzwldriver.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.BaseBean;
import com.ms.hzwldriver.config.InterfaceUrl;
import com.ms.hzwldriver.util.EdtValidate;
import com.ms.hzwldriver.util.FastJsonParser;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseActivity {

	private Button bt_next;
	private EditText ed_pwd;
	private EditText ed_rePwd;
	private Button bt_yanzhengma;
	private EditText ed_phone;
	private EditText ed_yanzhengma;
	/**
	 * Holds the URL of the latest code request; dealResult matches reply tags against it.
	 */
	String urlYanzhengma;
	/**
	 * A new timer is created on each valid code request; it is started in dealResult and cancelled
	 * in onDestroy.
	 */
	CountDownTimer mCountDownTimer;
	LinearLayout ll_xieyi;
	CheckBox ck_xieyi;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_register);
		setTitleString(R.string.title_register);
	}

	@Override
	protected void initView() {
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(btClick);
		ed_pwd = (EditText) findViewById(R.id.ed_pwd);
		ed_rePwd = (EditText) findViewById(R.id.ed_rePwd);
		bt_yanzhengma = (Button) findViewById(R.id.bt_yanzhengma);
		bt_yanzhengma.setOnClickListener(btClick);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_yanzhengma = (EditText) findViewById(R.id.ed_yanzhengma);
		ll_xieyi = (LinearLayout) findViewById(R.id.ll_xieyi);
		ll_xieyi.setOnClickListener(btClick);
		ck_xieyi = (CheckBox) findViewById(R.id.ck_xieyi);
	}

	private View.OnClickListener btClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 获取验证码
			case R.id.bt_yanzhengma:
				String phone = ed_phone.getText().toString();
				if (EdtValidate.isNumber(mContext, phone)) {
					// The phone number is appended directly to the code endpoint, and the same
					// string becomes the tag that dealResult checks.
					urlYanzhengma=InterfaceUrl.URL_yanzhengma_register+phone;
					requestDataWithLD(urlYanzhengma, "");
					// The timer is built here but not started. Ticks come once per second, and
					// integer division truncates, so 45500 ms left shows "45s后重发". When it
					// finishes, the label, clickability and red background are restored.
					mCountDownTimer = new CountDownTimer(120000, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {
							bt_yanzhengma.setText(millisUntilFinished / 1000
									+ "s后重发");
						}

						@Override
						public void onFinish() {
							bt_yanzhengma.setText("获取验证码");
							bt_yanzhengma.setClickable(true);
							bt_yanzhengma
									.setBackgroundResource(R.drawable.shape_button_yanzhengma_red);
						}
					};
				}
				break;
			// 查看协议
			case R.id.ll_xieyi:
				Intent intent = new Intent(RegisterActivity.this, XieYiActivity.class);
				startActivity(intent);
				break;
			// 下一步
			case R.id.bt_next:
				goNext();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 下一步 校验输入后进入园区选择
	 */
	private void goNext() {
		String phone = ed_phone.getText().toString();
		String yanzhengma = ed_yanzhengma.getText().toString();
		// Checks run in this order: phone, code, password, confirmation, match, agreement. The
		// first failure shows its prompt and stops the rest.
		if (EdtValidate.isNumber(mContext, phone) && !EdtValidate.isEmpty(mContext, yanzhengma, "请填写验证码")) {
			String pwd = ed_pwd.getText().toString();
			String rePwd = ed_rePwd.getText().toString();
			if ( EdtValidate.isEmpty(mContext, pwd, "请填写密码") ||  EdtValidate.isEmpty(mContext, rePwd, "请填写确认密码"))
				return;
			if (!pwd.equals(rePwd)) {
				Toast.makeText(mContext, "输入的密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			
			//判断是否同意了协议
			if(!ck_xieyi.isChecked()){
				Toast.makeText(mContext, "请先查看和同意协议", Toast.LENGTH_LONG).show();
				return;
			}
			
			try {
				// The password is not put in this URL. It travels separately as the "mima" extra
				// and is posted later in the request body.
				String registerUrl=InterfaceUrl.URL_Register+"yanzhengma="+yanzhengma+"&zhanghao="+phone+"&type=01";
				Intent intent  = new Intent(RegisterActivity.this, RegisterYuanquActivity.class);
				intent.putExtra("registerUrl", registerUrl);
				intent.putExtra("mima", pwd);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the ticks from updating the button after the activity is
		// destroyed. The null check covers the case where no code was ever requested.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	@Override
	public void dealResult(String result,String resultTag) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(urlYanzhengma.equals(resultTag)){
			BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result, BaseBean.class);
			if (mBaseBean.getStatus().equals("1")) {
				// The countdown starts only after the server confirms the SMS was sent. The button
				// is then darkened and made unclickable until onFinish restores it.
				mCountDownTimer.start();
				Toast.makeText(mContext, "验证码已经发送至短信", Toast.LENGTH_LONG)
				.show();
				bt_yanzhengma.setBackgroundResource(R.color.btdark_color);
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
