/*
 * Lets the user share content by SMS, WeChat Moments, WeChat or QQ through ShareSDK. setView reads
 * the user item passed under "mInfoItem", builds the share-info URL from its account and token,
 * and sends the request. dealResult parses the reply into mShareBean. Until that happens, every
 * tap re-sends the request and shows a toast. Once it is set, each tap passes field1 to field3 of
 * the parsed object to the chosen channel.
 */
package com.ms.hzwldriver.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.ShareUpdateBean;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.ShareToOthers;

public class ShareActivity extends BaseActivity {

	private LinearLayout ll_pengyouquan;
	private LinearLayout ll_duanxin;
	private LinearLayout ll_weixin;
	private LinearLayout ll_QQ;

	UserInfoItem mInfoItem;
	ShareUpdateBean mShareBean;
	@Override
	protected void setView() {
		setContentView(R.layout.activity_share);

		setTitleString(R.string.title_share);
		// The key has to match the extra MeFragment puts when it opens this screen.
		mInfoItem = (UserInfoItem) this.getIntent().getExtras()
				.getSerializable("mInfoItem");
		
		// The same string also serves as the tag that dealResult matches replies against.
		url_share ="http://server.example:7011/wuliu/wuliuController.do?findGonggongXinxi&dataType=02&type=01&zhanghao="
				+mInfoItem.getZhanghao()+"&token="+mInfoItem.getToken();
		
		requestDataNotShowLD(url_share);
	}

	@Override
	protected void initView() {
		ll_duanxin = (LinearLayout) findViewById(R.id.ll_duanxin);
		ll_pengyouquan = (LinearLayout) findViewById(R.id.ll_pengyouquan);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		ll_QQ = (LinearLayout) findViewById(R.id.ll_qq);

		ll_duanxin.setOnClickListener(onClick);
		ll_pengyouquan.setOnClickListener(onClick);
		ll_weixin.setOnClickListener(onClick);
		ll_QQ.setOnClickListener(onClick);

	}

	/**
	 * 点击事件得处理
	 */

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Stays null until a non-empty reply tagged with url_share has been parsed.
			if(mShareBean==null){
				requestDataNotShowLD(url_share);
				Toast.makeText(mContext, "网络连接失败请稍后重试", Toast.LENGTH_SHORT).show();
				
			}else{
				
			switch (v.getId()) {
			
			case R.id.ll_duanxin:// 短信
				send();
				break;
			case R.id.ll_pengyouquan:// 朋友圈
				// All three share channels pass field1, field2 and field3 in the same order; SMS
				// instead joins field1 and field3 into one message body.
				ShareToOthers.shareToOther(mContext, WechatMoments.NAME,
						mShareBean.getObj().getField1(), mShareBean.getObj().getField2(), mShareBean.getObj().getField3());
				break;
			case R.id.ll_weixin:// 微信
				ShareToOthers.shareToOther(mContext, Wechat.NAME,
						mShareBean.getObj().getField1(), mShareBean.getObj().getField2(), mShareBean.getObj().getField3());
				break;
			case R.id.ll_qq:// QQ
				ShareToOthers.shareToOther(mContext, QQ.NAME,
						mShareBean.getObj().getField1(), mShareBean.getObj().getField2(), mShareBean.getObj().getField3());
				break;
			}
			}

		}

	};

	private String url_share;

	@Override
	public void dealResult(String result, String resultTag) {
		// Empty replies and replies tagged with any other request are skipped, leaving mShareBean
		// unchanged.
		if(!TextUtils.isEmpty(result)&&resultTag.equals(url_share)){
			// mShareBean is assigned before its status is checked, so any parsed reply enables the
			// share buttons.
			mShareBean = FastJsonParser.parseObject(ShareActivity.this, result, ShareUpdateBean.class);
			if(mShareBean.getStatus().equals("1")){
				
			}
			
		}

	}
	/**
	 * 发送短信
	 */
	private void send() {
		// 设置内容
		String msg =mShareBean.getObj().getField1()+mShareBean.getObj().getField3();
		// 创建Intent
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		// 设置内容
		sendIntent.putExtra("sms_body", msg);
		// 指定类型
		sendIntent.setType("vnd.android-dir/mms-sms");
		// 启动
		mContext.startActivity(sendIntent);
	}

}
