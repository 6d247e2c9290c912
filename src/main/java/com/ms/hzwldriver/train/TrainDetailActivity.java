/*
 * Shows the details of one TrainItem and lets the user phone the number from getHuozhuZhanghao.
 * setView loads the layout and reads the item passed as the Serializable extra "train". initView
 * fills the text views from that item and wires the contact row to place the call. dealResult
 * turns a server reply into a toast.
 */
package com.ms.hzwldriver.train;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.BaseBean;
import com.ms.hzwldriver.bean.TrainItem;
import com.ms.hzwldriver.util.FastJsonParser;

public class TrainDetailActivity extends BaseActivity {
	TextView tv_chechang, tv_chexing, tv_mingc, tv_start, tv_end, tv_tiji,
			tv_yaoqiusongdashijian, tv_beizhu, tv_xiwei, tv_phone;

	TrainItem mTrainItem;
	String urlFinish = "";
	LinearLayout ll_contact;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_detail_train);
		setTitleString(R.string.title_jiayidetail);

		// getExtras() returns null when the intent carries no extras. The row click in
		// TrainFragment supplies the "train" extra.
		mTrainItem = (TrainItem) getIntent().getExtras().getSerializable(
				"train");
	}

	@Override
	protected void initView() {
		tv_start = (TextView) findViewById(R.id.tv_s);
		tv_end = (TextView) findViewById(R.id.tv_e);

		tv_mingc = (TextView) findViewById(R.id.tv_huowu_name);
		tv_tiji = (TextView) findViewById(R.id.tv_tizhong);
		tv_chechang = (TextView) findViewById(R.id.tv_chechang);
		tv_chexing = (TextView) findViewById(R.id.tv_chexing);
		tv_yaoqiusongdashijian = (TextView) findViewById(R.id.tv_songdashijian);

		// Uses mTrainItem read in setView, so setView must run before initView.
		tv_mingc.setText(mTrainItem.getHuowuMingcheng());
		// Quantity is followed by the unit with no space between them, e.g. quantity 5 and unit
		// "t" give "5t".
		tv_tiji.setText(String.valueOf(mTrainItem.getShuliang()) + mTrainItem.getDanwei());
		tv_chechang.setText(mTrainItem.getChechang() + "米");
		tv_chexing.setText(mTrainItem.getChexing());
		tv_yaoqiusongdashijian.setText(mTrainItem.getYaoqiuDaodaShijian());
		tv_start.setText(mTrainItem.getShifadiName());
		tv_end.setText(mTrainItem.getMudidiName());
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
		tv_xiwei = (TextView) findViewById(R.id.tv_xiwei);
		tv_phone = (TextView) findViewById(R.id.tv_phone);

		// Joins getBangongshiHao and getXiweiHao with a dash, e.g. "3" and "12" give "3-12".
		tv_xiwei.setText(mTrainItem.getBangongshiHao() + "-"
				+ mTrainItem.getXiweiHao());
		tv_phone.setText(mTrainItem.getHuozhuZhanghao());
		tv_beizhu.setText(mTrainItem.getBeizhu());

		ll_contact = (LinearLayout) findViewById(R.id.ll_cointact);

		ll_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once instead of opening the dialer, which Android allows
				// only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ mTrainItem.getHuozhuZhanghao()));
				startActivity(intent);
			}
		});

	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}

		}
	};

	@Override
	public void dealResult(String result, String resultTag) {
		// A null or empty result is treated as a network failure before any parsing happens.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
		} else if (urlFinish.equals(resultTag)) {
			BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result,
					BaseBean.class);
			// Status "1" means success. Any other status shows the server's own message.
			if (mBaseBean.getStatus().equals("1")) {
				Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, mBaseBean.getStatusMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
