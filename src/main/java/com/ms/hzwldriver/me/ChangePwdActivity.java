/*
 * Lets the user change the password. The three fields are checked locally, then the old and new
 * passwords are posted with the stored phone number and token. On success the new password is
 * saved to local preferences and the screen closes. Two check boxes switch the old field, and the
 * two new fields together, between plain text and dots.
 */
package com.ms.hzwldriver.me;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.BaseBean;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.SharePerfrence;

import java.util.HashMap;

public class ChangePwdActivity extends BaseActivity{
     /**
      * ed_reNewPwd holds the repeated new password, which must equal ed_newPwd before anything is
      * sent.
      */
     EditText ed_newPwd, ed_oldPwd , ed_reNewPwd;
     CheckBox ck_showOld, ck_showNew;
     Button bt_Commit;
	@Override
	protected void setView() {
		setContentView(R.layout.activity_changepwd);
		setTitleString(R.string.title_changepwd);
	}

	@Override
	protected void initView() {
		ed_newPwd = (EditText) findViewById(R.id.ed_newPwd);
		ed_oldPwd = (EditText) findViewById(R.id.ed_oldpwd);
		ed_reNewPwd =(EditText) findViewById(R.id.ed_rePwd);
		bt_Commit = (Button) findViewById(R.id.bt_change);
		bt_Commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String oldPwd = ed_oldPwd.getText().toString();
				String newPwd = ed_newPwd.getText().toString();
				String re_newPwd = ed_reNewPwd.getText().toString();
				// 判断两次密码是否相同
				if(TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(re_newPwd) || TextUtils.isEmpty(oldPwd)){
					Toast.makeText(mContext, "请填写密码", Toast.LENGTH_SHORT).show();
				}else if(!newPwd.equals(re_newPwd)){
					Toast.makeText(mContext, "新密码输入不一致", Toast.LENGTH_SHORT).show();
				}else{
					// Account and token come from the stored preferences, not from the intent.
					UserInfoItem mInfoItem = SharePerfrence.getUserInfo(mContext);
					HashMap<String, String> params = new HashMap<>();
					params.put("shoujihao", mInfoItem.getZhanghao());
					params.put("token", mInfoItem.getToken());
					params.put("yuanMima", oldPwd);
					params.put("xianMima", newPwd);
					requestPostDataWithLD("http://api.example:7011/wuliu/wuliuController.do?updateMima&type=01", "", params);
				}
			}
		});
		ck_showOld=(CheckBox) findViewById(R.id.ck_oldPwd);
		ck_showOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					//显示密码
					ed_oldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					//隐藏密码为点
					ed_oldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		ck_showNew=(CheckBox) findViewById(R.id.ck_newPwd);
		// One box controls both new-password fields, so they always switch together.
		ck_showNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					//显示密码
					ed_newPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					ed_reNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					//隐藏密码为点
					ed_newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					ed_reNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}

	@Override
	public void dealResult(String result, String resultTag) {
		// An empty result is treated as a network failure and nothing is parsed.
		if(TextUtils.isEmpty(result)){
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
			return;
		}
		BaseBean mBaseBean= FastJsonParser.parseObject(mContext, result, BaseBean.class);
		if(mBaseBean.getStatus().equals("1")){
			// Saved from the repeat field, which matched the new field when the request was sent.
			SharePerfrence.updateUserInfoItem(mContext, SharePerfrence.USER_pwd, ed_reNewPwd.getText().toString());
			Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			// Any other status shows the server's message and keeps the screen open for another
			// try.
			Toast.makeText(mContext, mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}
