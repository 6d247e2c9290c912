/*
 * Shows a PublishItem passed in through the intent and offers a direct call or a detail screen for
 * its account. setView reads the PublishItem and UserInfoItem extras, and initView binds the views
 * and copies the item's fields into them. The click listener uses those two objects to dial or to
 * start HuozhuDetailActivity. dealResult acts only on a non-empty reply tagged with
 * url_xiafajiaoyi.
 */
package com.ms.hzwldriver.publish;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.BaseBean;
import com.ms.hzwldriver.bean.PublishItem;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.util.FastJsonParser;

/**
 * 货源详情界面
 * 
 */
public class HuoyuanXinxiDetailActivity extends BaseActivity {

	/**
	 * Filled from the "huoyuanitem" extra; initView and the call button both read it, so the
	 * activity must be started with that extra and setView must run before initView.
	 */
	private PublishItem mPublishItem;

	/**
	 * Not displayed here; it is only forwarded to HuozhuDetailActivity, which uses its account and
	 * token to build the picture URL.
	 */
	private UserInfoItem mUserInfo;

	TextView tv_start, tv_end, tv_mingc, tv_beizhu, tv_tiji, tv_chechang,
			tv_chexing, tv_fabushijian, tv_yaoqiusongdashijian,tv_xiwei,tv_shoujihao;

	
	Button bt_contactHuozhu,bt_huozhuDetail;
	
	private String url_xiafajiaoyi;
	
	private static final int xiafa = 1;
	private static final int quxiao = 2;
	private static final int fabu = 3;
	@Override
	protected void setView() {
		setContentView(R.layout.activity_huoyuan_detail);
		setTitleString(R.string.title_huoyuandetail);
		mPublishItem = (PublishItem) getIntent().getExtras().getSerializable(
				"huoyuanitem");
		mUserInfo = (UserInfoItem) getIntent().getExtras().getSerializable(
				"userInfo");

	}

	@Override
	protected void initView() {
		bt_contactHuozhu = (Button) findViewById(R.id.bt_contactHuozhu);
		bt_huozhuDetail = (Button) findViewById(R.id.bt_huozhuMsg);
		tv_xiwei=(TextView) findViewById(R.id.tv_xiwei);
		tv_shoujihao=(TextView) findViewById(R.id.tv_shoujihao);
		bt_contactHuozhu.setOnClickListener(onClick);
		bt_huozhuDetail.setOnClickListener(onClick);
		tv_start = (TextView) findViewById(R.id.tv_s);
		tv_end = (TextView) findViewById(R.id.tv_e);
		tv_mingc = (TextView) findViewById(R.id.tv_huowu_name);
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
		tv_tiji = (TextView) findViewById(R.id.tv_tizhong);
		tv_chechang = (TextView) findViewById(R.id.tv_chechang);
		tv_chexing = (TextView) findViewById(R.id.tv_chexing);
		tv_yaoqiusongdashijian = (TextView) findViewById(R.id.tv_songdashijian);
		tv_fabushijian = (TextView) findViewById(R.id.tv_fabushijian);

		tv_mingc.setText(mPublishItem.getHuowuMingcheng());
		// Quantity and unit are joined with no space, e.g. "12" and "kg" give "12kg".
		tv_tiji.setText(mPublishItem.getShuliang() + mPublishItem.getDanwei());
		// e.g. a length of "9.6" shows as "9.6米".
		tv_chechang.setText(mPublishItem.getChechang() + "米");
		tv_chexing.setText(mPublishItem.getChexing());
		tv_yaoqiusongdashijian.setText(mPublishItem.getYaoqiuDaodaShijian());
		tv_fabushijian.setText(mPublishItem.getZuihouGengxinShijian());
		tv_start.setText(mPublishItem.getShifadiName());
		tv_end.setText(mPublishItem.getMudidiName());
		tv_beizhu.setText(mPublishItem.getBeizhu());
		// getBangongshiHao() and getXiweiHao() joined by a dash, e.g. "3" and "18" give "3-18".
		tv_xiwei.setText(mPublishItem.getBangongshiHao()+"-"+mPublishItem.getXiweiHao());
		// This is the same value the call button dials.
		tv_shoujihao.setText(mPublishItem.getHuozhuZhanghao());
	}

	@Override
	public void dealResult(String result, String resultTag) {
		// An empty result is what ConnectNetAsyncTask passes on a network error, so it is reported
		// as a failed connection.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
		} else {
			// Only replies tagged with url_xiafajiaoyi are parsed; any other tag is ignored.
			if (resultTag.equals(url_xiafajiaoyi)) {
				BaseBean mBaseBean = FastJsonParser.parseObject(mContext,
						result, BaseBean.class);
				// Status "1" counts as success; any other status shows the server's message.
				if (mBaseBean.getStatus().equals("1")) {
					Toast.makeText(mContext, "操作成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, mBaseBean.getStatusMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	private View.OnClickListener onClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_huozhuMsg:
				// The keys "userInfo" and "publishItem" are the ones HuozhuDetailActivity.setView
				// reads back.
				Intent intent_huozhu = new Intent(HuoyuanXinxiDetailActivity.this,
						HuozhuDetailActivity.class);
				intent_huozhu.putExtra("userInfo", mUserInfo);
				intent_huozhu.putExtra("publishItem", mPublishItem);
				startActivity(intent_huozhu);
				break;
			case R.id.bt_contactHuozhu:
				// ACTION_CALL places the call without a dialer confirmation, which needs the
				// call-phone permission.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mPublishItem.getHuozhuZhanghao()));
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
}
