/*
 * Adds a request button with a cooldown. Once EdtValidate.isNumber accepts the phone, it is
 * appended to a fixed URL and sent with the loading flag, and bt_yanzhengma stays disabled for a
 * 60-second countdown.
 */
package com.ms.hzwldriver;

import android.os.CountDownTimer;
import android.widget.Button;

import com.ms.hzwldriver.util.EdtValidate;

public abstract class BaseYanzhengmaActivity extends BaseActivity {


	public Button bt_yanzhengma;
	public CountDownTimer mCountDownTimer;
	private static final String URL_YANZHENGMA = "http://app.freight-host.example:7011/wuliu/wuliuController.do?fasongYanzhengma&leixing=02&type=01&shoujihao=";
	/**
	 * Keeps the latest full URL, which is also the request tag returned to dealResult.
	 */
	public String  urlYanzhengma = URL_YANZHENGMA;

	public void beginGetYanzhengma(String phone) {
			if (EdtValidate.isNumber(mContext, phone)) {

				urlYanzhengma = URL_YANZHENGMA+ phone;
				requestDataWithLD(urlYanzhengma, "");
				bt_yanzhengma.setBackgroundResource(R.color.btdark_color);
				bt_yanzhengma.setClickable(false);
				mCountDownTimer = new CountDownTimer(60000, 1000) {
					public void onTick(long millisUntilFinished) {
						// Integer division shows whole seconds left; for example, 42700 ms gives
						// "42s".
						bt_yanzhengma.setText(millisUntilFinished / 1000 + "s");
					}
					public void onFinish() {
						bt_yanzhengma.setText("获取验证码");
						bt_yanzhengma.setClickable(true);
						bt_yanzhengma.setBackgroundResource(R.drawable.shape_button_yanzhengma_red);
					}
				}.start();
			}

	}

}
