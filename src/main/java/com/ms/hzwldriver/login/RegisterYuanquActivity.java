/*
 * Final registration step, where the driver chooses a park and sex, enters a name and an optional
 * referral code, and submits. The URL built by the previous screen and the password arrive as
 * intent extras, and the park list is requested as soon as the view is set. dealResult fills
 * yuanquData with park names in the same order as mItemBeans, so an index chosen in
 * ShowChooseDialog points to the same park in both. The shared flag isChooseYuanqu tells mHandler
 * whether the chosen index belongs to the park list or the sex list. After a successful
 * registration the user is saved and a dialog offers to verify now or later.
 */
package com.ms.hzwldriver.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.HZLLApplication;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.RegisterBean;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.bean.YuanquBean;
import com.ms.hzwldriver.config.InterfaceUrl;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.util.EdtValidate;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.SharePerfrence;
import com.ms.hzwldriver.util.ShowChooseDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 摘要：选择园区界面
 * 
 */

public class RegisterYuanquActivity extends BaseActivity {
	/**
	 * Park names in the same order as mItemBeans. It stays null until the park list reply arrives.
	 */
	private String yuanquData[];
	String sexData[];
	private String findYuanquUrl="";
	EditText ed_name,ed_yaoqingma;
	private String registerUrl="";
	YuanquBean.YuanquItemBean mItemBean;
	List<YuanquBean.YuanquItemBean> mItemBeans;
	private TextView tv_yuanqu,tv_yuanquAddress,tv_sex;
	private LinearLayout ll_xiwei, ll_yuanqu,ll_sex;
	/**
	 * Set before each dialog opens, so that mHandler applies the chosen index to the right list.
	 */
	private boolean isChooseYuanqu = false;
	private Button bt_registerYuanqu;
	private String pwd;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_registeryuanqu);
		setTitleString(R.string.title_yuanqu);
		registerUrl=getIntent().getExtras().getString("registerUrl");
		pwd = getIntent().getExtras().getString("mima");
		findYuanquUrl=InterfaceUrl.URL_yuanqu;
		requestDataWithLD(findYuanquUrl, "");
	}

	@Override
	protected void initView() {
		tv_yuanqu = (TextView) findViewById(R.id.ed_yuanqu);
		tv_yuanquAddress = (TextView) findViewById(R.id.ed_address);
		ll_xiwei = (LinearLayout) findViewById(R.id.ll_xiwei);
		ll_xiwei.setOnClickListener(onClickListener);
		ll_yuanqu = (LinearLayout) findViewById(R.id.ll_yuanqu);
		ll_yuanqu.setOnClickListener(onClickListener);
		bt_registerYuanqu = (Button) findViewById(R.id.bt_registerYuanqu);
		bt_registerYuanqu.setOnClickListener(onClickListener);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_yaoqingma = (EditText) findViewById(R.id.ed_tuijianma);
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		ll_sex.setOnClickListener(onClickListener);
		tv_sex = (TextView) findViewById(R.id.ed_sex);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_sex:
				isChooseYuanqu = false;
				sexData = mContext.getResources().getStringArray(R.array.sex);
				new ShowChooseDialog(mContext, mHandler, sexData).showChooseDialog();
				break;

			case R.id.ll_yuanqu:
				isChooseYuanqu = true;
				// 园区列表没有取到时重新获取
				if (yuanquData == null) {
					requestDataWithLD(findYuanquUrl, "");
					break;
				}
				new ShowChooseDialog(mContext, mHandler, yuanquData).showChooseDialog();
				break;
			case R.id.ll_xiwei:
				isChooseYuanqu = false;

				break;
			// 提交信息，完成注册
			case R.id.bt_registerYuanqu:
				// 在这里提交注册信息
				String yuanqu = tv_yuanqu.getText().toString();
				// tv_yuanqu is written only in mHandler, together with mItemBean, so a non-empty
				// park name here normally means mItemBean is set for the orgNo below.
				if (EdtValidate.isEmpty(mContext, yuanqu, "请选择园区信息"))
					return;
				String name = ed_name.getText().toString();
				// Sex is read without validation, so an empty label is posted as an empty value.
				String sex = tv_sex.getText().toString();
				if (EdtValidate.isEmpty(mContext, name, "请填写姓名"))
					return;
				String yaoqingma = ed_yaoqingma.getText().toString();
				Map<String, String> yuanquMap=new HashMap<String, String>();
				if(!TextUtils.isEmpty(yaoqingma)){
					// The referral code is optional and is only sent when present. For example, 20
					// characters pass and 21 are rejected.
					if(yaoqingma.length()>20){
						Toast.makeText(mContext, "推荐码输入过长", Toast.LENGTH_SHORT).show();
						return;
					}
					yuanquMap.put("tuijianma", yaoqingma);
				}
				
				yuanquMap.put("orgNo", mItemBean.getOrgNo());
				yuanquMap.put("xingming",name );
				yuanquMap.put("xingbie", sex);
				yuanquMap.put("mima", pwd);
				// The fields go in the POST body to the URL built on the previous screen.
				// dealResult recognises the reply by comparing the tag with registerUrl.
				requestPostDataWithLD(registerUrl, "", yuanquMap);
				break;

			default:
				break;
			}
		}
	};

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// msg.what is the chosen index. It indexes mItemBeans and yuanquData for a park
			// choice, or sexData for a sex choice.
			int postion = msg.what;
			if (isChooseYuanqu) {
				mItemBean = mItemBeans.get(postion);
				tv_yuanqu.setText(mItemBean.getOrgName());
				tv_yuanquAddress.setText(mItemBean.getYuanquDizhi());
			} else {
				tv_sex.setText(sexData[postion]);
			}
			return false;
		}
	});

	@Override
	public void dealResult(String result,String resultTag) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		if(findYuanquUrl.equals(resultTag)){
			YuanquBean mYuanquBean = FastJsonParser.parseObject(mContext, result, YuanquBean.class);
			mItemBeans=mYuanquBean.getObjs();
			// Each refresh rebuilds yuanquData from the returned list, keeping names in the same
			// positions as their items.
			int size = mItemBeans.size();
			yuanquData=new String[size];
			for(int i = 0;i<size;i++){
				yuanquData[i] = mItemBeans.get(i).getOrgName();
			}
		}else if(TextUtils.equals(resultTag, registerUrl)){
			RegisterBean mRegisterBean = FastJsonParser.parseObject(mContext, result, RegisterBean.class);
			// On status "1" the new user is saved locally before the verification dialog opens.
			// Otherwise the server message is shown and the form stays open.
			if(mRegisterBean.getStatus().equals("1")){
				SharePerfrence.saveUserInfo(mContext, mRegisterBean.getObj());
				cancelDialog(mRegisterBean.getObj());
			}else{
				Toast.makeText(mContext, mRegisterBean.getStatusMessage(), Toast.LENGTH_SHORT)
				.show();
			}
		}
	}
	

	// 注册成功后的认证提示Dialog
	private void cancelDialog(final UserInfoItem mUserInfoItem) {
		final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_cancel_layout, null);
		mDialog.setContentView(view);

		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The width is 300 density-independent pixels, so a density of 2.0 gives 600 px.
		lp.width = (int) (300 * HZLLApplication.SCREEN_DENSITY);
		dialogWindow.setAttributes(lp);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("注册已成功，请去认证");

		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel_no);
		bt_cancel.setText("稍后认证");
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both buttons dismiss the dialog before navigating, and neither closes this
				// activity. "Later" opens the main tab screen with the new user, and "verify"
				// opens the verification screen with stype 1.
				mDialog.cancel();
				Intent intent = new Intent(mContext,MainTabActivity.class);
				intent.putExtra("userinfo", mUserInfoItem);
				startActivity(intent);
			}
		});

		Button bt_yes = (Button) view.findViewById(R.id.bt_cancel_yes);
		bt_yes.setText("去认证");
		bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
				Intent intent = new Intent(mContext,GotoAuthActivity.class);
				intent.putExtra("stype", 1);
				startActivity(intent);
			}
		});

		mDialog.show();
	}
}
