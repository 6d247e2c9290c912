/*
 * Edits one profile field chosen by the launching intent: the "changeType" extra names the field
 * and "changevalue" fills the edit box. On submit the new value is posted under that field's name
 * with the user's id and token. On success the local copy is updated for the name and backup phone
 * types, and then the screen closes.
 */
package com.ms.hzwldriver.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.BaseBean;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.util.EdtValidate;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.SharePerfrence;

import java.util.HashMap;

public class ChangeXinxiActivity extends BaseActivity {
     
	EditText mEditText;
	Button bt_change;
	private String changeType="";
	/**
	 * These constants serve both as values of changeType and as field names sent to the server;
	 * xingbie and gongsiMingcheng get no title and no local update in this class.
	 */
	public final static String xingming="xingming";
	public final static String beiyongdianhua="lianxiDianhua1";
	public final static String xingbie="xingbie";
	public final static String gongsiMingcheng="gongsiMingcheng";
	UserInfoItem userInfo;
	@Override 
	protected void setView() {
		setContentView(R.layout.activity_xiugaixinxi);
		// userInfo supplies the id and token for the request.
		userInfo=(UserInfoItem) getIntent().getExtras().get("userInfo");
		mEditText=(EditText) findViewById(R.id.ed_msg);
		changeType=getIntent().getExtras().getString("changeType");
		String changeValue=getIntent().getExtras().getString("changevalue");
		mEditText.setText(changeValue);
		// Only the name and backup phone types set a specific title.
		if(changeType.equals(xingming)){
			setTitleString(R.string.title_xg_xingming);
		}else if(changeType.equals(beiyongdianhua)){
			setTitleString(R.string.title_xg_beiyogndianhua);
		}
	}

	@Override
	protected void initView() {
		bt_change=(Button) findViewById(R.id.bt_change);
		bt_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String msg = mEditText.getText().toString();
				if(TextUtils.isEmpty(msg)){
					Toast.makeText(mContext, "请输入修改内容", Toast.LENGTH_SHORT).show();
				}else if(changeType.equals(beiyongdianhua) && !EdtValidate.isBeiyongNumber(mContext, msg)){
					// invalid backup number, nothing is sent
				}else{
					HashMap<String, String> params = new HashMap<>();
					params.put("id", userInfo.getId());
					params.put("token",userInfo.getToken());
					params.put("type", "01");
					// "flag" names the field being changed and the value goes under a key of the
					// same name, e.g. flag=xingming together with xingming set to the new name.
					params.put("flag", changeType);
					params.put(changeType, msg);
					String url="http://api.example:7011/wuliu/wuliuController.do?updateXinxi&";
					requestPostDataWithLD(url, "", params);	
				}
			}
		});
	}

	@Override
	public void dealResult(String result, String resultTag) {
		if(TextUtils.isEmpty(result)){
			Toast.makeText(mContext, "网络连接失败请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result, BaseBean.class);
		if(mBaseBean.getStatus().equals("1")){
			Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
			// The saved value is read back from the edit box when the response arrives.
			if(changeType.equals(xingming)){
				SharePerfrence.updateUserInfoItem(mContext, SharePerfrence.USER_Name, mEditText.getText().toString());
			}else if(changeType.equals(beiyongdianhua)){
				SharePerfrence.updateUserInfoItem(mContext, SharePerfrence.USER_beiyongdianhua, mEditText.getText().toString());
			}
			finish();
			
		}else{
			Toast.makeText(mContext, mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}
