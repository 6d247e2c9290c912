/*
 * Shows the account behind a PublishItem, fetched by the item's getHuozhuId(). setView reads the
 * PublishItem and UserInfoItem extras and sends the details request. When the reply arrives,
 * dealResult parses it, fills the text views and loads the round picture through getTupian. The
 * contact row dials the publish item's getHuozhuZhanghao(), so calling works even before the
 * details arrive.
 */
package com.ms.hzwldriver.publish;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.HuozhuInfoBean;
import com.ms.hzwldriver.bean.HuozhufoItem;
import com.ms.hzwldriver.bean.PublishItem;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.net.BitmapUtill;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.weigit.CircleImg;

/**
 *货主信息详情界面
 */
public class HuozhuDetailActivity extends BaseActivity {
	CircleImg iv_head;
	TextView tv_name, tv_zhuangtai, tv_zhanghao, tv_yuanqu, tv_xiwei,
			tv_phone, tv_gongsi, tv_address;
	LinearLayout ll_cointact;
	PublishItem mPublishItem;
	/**
	 * Details query URL; dealResult handles only replies whose tag equals it.
	 */
	String url;
	private UserInfoItem mUserInfo;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_huozhudetail);
		setTitleString(R.string.title_huozhuxingqing);
		// Both extras come from HuoyuanXinxiDetailActivity; the URL below needs getHuozhuId() from
		// this item.
		mPublishItem = (PublishItem) getIntent().getExtras()
				.get("publishItem");
		mUserInfo = (UserInfoItem) getIntent().getExtras().get("userInfo");
		// 获取货主信息
		url = "http://app.logistics.example:7011/wuliu/wuliuController.do?findYonghuMingxi&type=02&id="
				+ mPublishItem.getHuozhuId();
		requestDataWithLD(url, "");

	}

	/**
	 * Builds the picture URL from the signed-in user's getZhanghao() and getToken() plus the
	 * record's getTouxiangMingcheng(), then loads it as a rounded image into iv.
	 */
	private void getTupian(ImageView iv, HuozhufoItem mItem) {
		String url_getPicture = "http://app.logistics.example:7011/wuliu/wuliuController.do?getTupian&shoujihao="
				+ mUserInfo.getZhanghao() + "&token="
				+ mUserInfo.getToken() + "&type=01"
				+ "&tupianMingcheng="
				+ mItem.getTouxiangMingcheng();
		BitmapUtill.loadRoundPictrue(url_getPicture, iv);
	}

	@Override
	protected void initView() {
		iv_head = (CircleImg) findViewById(R.id.iv_headInfo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		tv_zhanghao = (TextView) findViewById(R.id.tv_zhanghao);
		tv_yuanqu = (TextView) findViewById(R.id.tv_yuanqu);
		tv_xiwei = (TextView) findViewById(R.id.tv_xiwei);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_gongsi = (TextView) findViewById(R.id.tv_gongsi);
		tv_address = (TextView) findViewById(R.id.tv_address);
		ll_cointact = (LinearLayout) findViewById(R.id.ll_cointact);
		ll_cointact.setOnClickListener(mClickListener);

	}

	private View.OnClickListener mClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Dials the number from the publish item, not the getLianxiDianhua1() value shown
			// after loading.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mPublishItem.getHuozhuZhanghao()));
			startActivity(intent);
		}
	};
	@Override
	public void dealResult(String result, String resultTag) {
		// An empty result means the request failed, since ConnectNetAsyncTask reports errors with
		// "".
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
		} else {
			if (url.equals(resultTag)) {
				HuozhuInfoBean mInfoBean = FastJsonParser.parseObject(
						mContext, result, HuozhuInfoBean.class);
				// getObj() holds the record; every field set below comes from it.
				HuozhufoItem mItem = mInfoBean.getObj();
				tv_name.setText(mItem.getXingming());
				tv_zhanghao.setText(mItem.getZhanghao());
				tv_phone.setText(mItem.getLianxiDianhua1());
				tv_yuanqu.setText(mItem.getOrgName());
				// Joined with a dash, e.g. "3" and "18" give "3-18".
				tv_xiwei.setText(mItem.getBangongshiHao() + "-"
						+ mItem.getXiweiHao());
				tv_gongsi.setText(mItem.getGongsiMingcheng());
				tv_address.setText(mItem.getYuanquDizhi());
				// getRenzhengZhuangtai() is shown as the server sends it, with no mapping.
				tv_zhuangtai.setText(mItem.getRenzhengZhuangtai());
				
				// The picture is requested only after the details reply, because its URL needs the
				// record's picture name.
				getTupian(iv_head, mItem);
			}
		}
	}

}
