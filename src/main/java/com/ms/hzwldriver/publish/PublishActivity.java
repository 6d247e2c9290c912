/*
 * Collects a freight listing from a form and sends it to the server as one encoded query URL. When
 * the screen opens, it requests a data dictionary whose item names become the unit choices. The
 * city, vehicle length and vehicle type fields open picker activities, and onActivityResult uses
 * the request code to decide which field the returned value fills. A dialog chooses the unit, and
 * mHandler receives the chosen index. The publish button checks the fields in a fixed order and
 * then builds urlPublish. dealResult compares each response's tag with url or urlPublish to tell
 * the two replies apart.
 */
package com.ms.hzwldriver.publish;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.AlwaysItem;
import com.ms.hzwldriver.bean.BaseBean;
import com.ms.hzwldriver.bean.ShujuzidianBean;
import com.ms.hzwldriver.bean.ShujuzidianItem;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.cityandtrack.CityListActivity;
import com.ms.hzwldriver.cityandtrack.ShujuzidianActivity;
import com.ms.hzwldriver.config.InterfaceUrl;
import com.ms.hzwldriver.util.EdtValidate;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.ShowChooseDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

public class PublishActivity extends BaseActivity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
	 * which field the returned Intent fills.
	 */
	private static final int chechang = 1;
	private static final int chexing = 2;
	private static final int cityStart = 3;
	private static final int cityEnd = 4;

	private LinearLayout ll_chechang;// 车长 赛选节点
	private LinearLayout ll_chexing;// 车型赛选节点

	TextView tv_start;

	TextView tv_end;
	EditText ed_weight;// 重量

	private LinearLayout ll_danwei;

	/**
	 * Unit names filled by dealResult from the dictionary response; the chooser dialog lists them
	 * and mHandler maps the picked index back into this array.
	 */
	String[] danwei;
	String str_chexing;
	String str_chechang;

	TextView tv_chechang;// 车长

	TextView tv_chexing;// 车型

	TextView tv_publishtime;// 要求达到的时间
	String str_time;

	RelativeLayout rl_time;

	EditText ed_beizhu;// 备注

	Button bt_publish;// 发布

	EditText ed_huowumingcheng;

	TextView tv_danwei;
	private LinearLayout ll_start;
	private LinearLayout ll_finish;
	/**
	 * Codes sent as shifadi and mudidi, separate from the names shown in tv_start and tv_end;
	 * publishing is refused while either is empty.
	 */
	String starCode;// 出发地
	String endCode;// 目的地
	/**
	 * Last built publish URL; dealResult recognises the publish reply by comparing its tag with
	 * this value.
	 */
	String urlPublish;

	UserInfoItem mUserInfoItem;

	AlwaysItem mItem;

	/**
	 * Dictionary request URL, also compared with resultTag in dealResult to recognise the unit
	 * list reply.
	 */
	String url = InterfaceUrl.Url_findShujuzidians + "00006";

	@Override
	protected void setView() {
		setContentView(R.layout.activity_publish);
		setTitleString(R.string.title_public);
		// The launching intent must carry a serializable "userInfo" extra; its id is later sent as
		// huozhuId.
		mUserInfoItem = (UserInfoItem) this.getIntent().getExtras()
				.getSerializable("userInfo");
		// Loads the unit dictionary up front so the unit chooser has entries when the form is
		// used.
		requestDataNotShowLD(url);
	}

	@Override
	protected void initView() {

		bt_publish = (Button) findViewById(R.id.bt_publish);
		bt_publish.setOnClickListener(onClick);
		ll_danwei = (LinearLayout) findViewById(R.id.ll_danwei);

		tv_chexing = (TextView) findViewById(R.id.tv_chexing);
		tv_chechang = (TextView) findViewById(R.id.tv_chechang);

		tv_chechang.setOnClickListener(onClick);

		tv_chexing.setOnClickListener(onClick);
		ll_start = (LinearLayout) findViewById(R.id.ll_start);
		ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
		ll_chechang = (LinearLayout) findViewById(R.id.ll_chechang);
		ll_chexing = (LinearLayout) findViewById(R.id.ll_chexing);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);

		ll_danwei.setOnClickListener(onClick);
		ll_start.setOnClickListener(onClick);
		ll_finish.setOnClickListener(onClick);
		ll_chechang.setOnClickListener(onClick);
		ll_chexing.setOnClickListener(onClick);
		rl_time.setOnClickListener(onClick);

		ed_beizhu = (EditText) findViewById(R.id.ed_beizhu);
		ed_weight = (EditText) findViewById(R.id.ed_weight);
		ed_huowumingcheng = (EditText) findViewById(R.id.ed_huowu);
		tv_start = (TextView) findViewById(R.id.ed_start);
		tv_end = (TextView) findViewById(R.id.ed_finish);
		tv_publishtime = (TextView) findViewById(R.id.tv_publishtime);
		tv_danwei = (TextView) findViewById(R.id.tv_danwei);

		// Optional prefill from an AlwaysItem under "mudidi", which sets both the visible city
		// names and the codes that are sent.
		Bundle mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			mItem = (AlwaysItem) mBundle.get("mudidi");
			if (mItem != null) {
				tv_start.setText(mItem.getShifadiName());
				tv_end.setText(mItem.getMudidiName());
				starCode = mItem.getShifadi();
				endCode = mItem.getMudidi();
			}
		}
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_chechang:

				// 车长
				Intent intent_chechang = new Intent(PublishActivity.this,
						ShujuzidianActivity.class);
				// ShujuzidianActivity serves both vehicle pickers: dataType selects the list, and
				// the request code selects which field receives the result.
				intent_chechang.putExtra("dataType", ShujuzidianActivity.cheChang);
				PublishActivity.this.startActivityForResult(intent_chechang,
						chechang);
				break;

			case R.id.tv_chexing:
				// 车型
				Intent intent_cheXing = new Intent(PublishActivity.this,
						ShujuzidianActivity.class);
				intent_cheXing.putExtra("dataType", ShujuzidianActivity.cheXing);
				PublishActivity.this.startActivityForResult(intent_cheXing,
						chexing);
				break;

			case R.id.ll_start:
				// 发布的出发地
				Intent intent_start = new Intent(PublishActivity.this,
						CityListActivity.class);

				intent_start.putExtra("dataType", CityListActivity.startCity);
				PublishActivity.this.startActivityForResult(intent_start,
						cityStart);
				break;
			case R.id.ll_finish:

				// 发布的目的地
				Intent intent_end = new Intent(PublishActivity.this,
						CityListActivity.class);

				intent_end.putExtra("dataType", CityListActivity.endCity);
				PublishActivity.this
						.startActivityForResult(intent_end, cityEnd);

				break;

			case R.id.ll_danwei:
				// 选择单位
				new ShowChooseDialog(mContext, mHandler, danwei)
						.showChooseDialog();

				break;

			case R.id.rl_time:

				// The date dialog opens on today's date, taken from the device calendar.
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR); // 获取当前年份
				int mMonth = c.get(Calendar.MONTH);// 获取当前月份
				int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
				DatePickerDialog mDatePickerDialog = new DatePickerDialog(
						PublishActivity.this.mContext,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// monthOfYear is zero-based, so one is added: index 0 with day 5
								// gives "year/1/5".
								StringBuilder sb = new StringBuilder();
								if (monthOfYear + 1 > 12) {
									int month = monthOfYear + 1 - 12;
									sb.append(year + "/").append(month + "/")
											.append(dayOfMonth);
								} else {
									sb.append(year + "/")
											.append(monthOfYear + 1 + "/")
											.append(dayOfMonth);
								}
								str_time = sb.toString();
								tv_publishtime.setText(str_time);
							}
						}, mYear, mMonth, mDay);

				mDatePickerDialog.show();
				break;

			case R.id.bt_publish:
				// Checks run in order and stop at the first failure: both city codes, cargo name
				// (at most 6 characters), length, type, quantity, then arrival date;
				// EdtValidate.isEmpty receives the prompt for each field.
				if (TextUtils.isEmpty(starCode) || TextUtils.isEmpty(endCode)) {
					Toast.makeText(mContext, "请选择目的地和出发地", Toast.LENGTH_SHORT)
							.show();
				} else {
					String huowu = ed_huowumingcheng.getText().toString();
					if (!EdtValidate.isEmpty(mContext, huowu, "请填写货物名称")) {
						if (huowu.length() > 6) {
							Toast.makeText(mContext, "填写的内容过长",
									Toast.LENGTH_SHORT).show();
						} else {
							if (!EdtValidate.isEmpty(mContext, str_chechang,
									"请选择车长")) {
								if (!EdtValidate.isEmpty(mContext, str_chexing,
										"请选择车型")) {
									String shuliang = ed_weight.getText()
											.toString();
									if (!EdtValidate.isEmpty(mContext,
											shuliang, "请填写数量")) {

										if (!EdtValidate.isEmpty(mContext,
												str_time, "请选择要求到达时间")) {
											String beizhu = ed_beizhu.getText()
													.toString();
											// The remark is optional and is encoded only when
											// present; if encoding throws, the raw text is sent.
											if (!TextUtils.isEmpty(beizhu)) {
												try {
													beizhu = URLEncoder
															.encode(beizhu,
																	"UTF-8");
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												}
											}

											// The unit is read from the label's current text, not
											// from a stored field, so whatever tv_danwei shows is
											// what gets sent.
											String chexingStr = str_chexing, chechangStr = str_chechang, danweiStr = tv_danwei
													.getText().toString();
											// Free-text values are percent-encoded as UTF-8 so
											// spaces, Chinese text and '&' cannot break the query;
											// an exception leaves the remaining values unencoded.
											try {
												huowu = URLEncoder
														.encode(huowu, "UTF-8");
												chexingStr = URLEncoder.encode(chexingStr, "UTF-8");
												chechangStr = URLEncoder.encode(chechangStr, "UTF-8");
												shuliang = URLEncoder.encode(shuliang, "UTF-8");
												danweiStr = URLEncoder.encode(danweiStr, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}

											// starCode, endCode and str_time are appended as they
											// are; only the values encoded above are escaped.
											urlPublish = InterfaceUrl.URL_fabuHuoyuan + "huozhuId="
													+ mUserInfoItem.getId()
													+ "&shifadi="
													+ starCode
													+ "&mudidi="
													+ endCode
													+ "&huowuMingcheng="
													+ huowu
													+ "&chexing="
													+ chexingStr
													+ "&chechang="
													+ chechangStr
													+ "&shuliang="
													+ shuliang
													+ "&danwei="
													+ danweiStr
													+ "&yaoqiuDaodaShijian="
													+ str_time
													+ "&beizhu="
													+ beizhu;

											Log.d("ms_hz", "ms_hz+==urlp="
													+ urlPublish);

											// dealResult later recognises this reply by comparing
											// its tag with urlPublish.
											requestDataWithLD(urlPublish, "");
										}
									}
								}
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void dealResult(String result, String resultTag) {
		// An empty response from either request is reported as a network failure.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
		} else {
			if (url.equals(resultTag)) {
				ShujuzidianBean mShujuzidianBean = FastJsonParser.parseObject(
						mContext, result, ShujuzidianBean.class);
				// Copies item names in order, so danwei[i] matches the i-th dictionary item and
				// the i-th row of the chooser.
				List<ShujuzidianItem> mItems = mShujuzidianBean.getObjs();
				int size = mItems.size();
				danwei = new String[size];
				for (int i = 0; i < size; i++) {
					danwei[i] = mItems.get(i).getName();
				}

			} else if (urlPublish.equals(resultTag)) {
				BaseBean mBaseBean = FastJsonParser.parseObject(mContext,
						result, BaseBean.class);

				// A status of "1" means success; any other status shows the server's message
				// instead. The form is left filled in either way.
				if (mBaseBean.getStatus().equals("1")) {
					Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, mBaseBean.getStatusMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 选择单位
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// msg.what carries the index chosen in ShowChooseDialog; returning false lets the
			// Handler's own handleMessage run as well.
			int position = msg.what;
			tv_danwei.setText(danwei[position]);
			return false;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than cancel is handled, and data is read without a null check.
		if (resultCode != RESULT_CANCELED) {
			Log.d("ms_hz", "ms_hz===resultCode===" + resultCode);

			switch (requestCode) {

			case cityStart:

				// City pickers return a display name under "city" and a code under "code"; the
				// name is shown and the code is sent.
				String cityStart = data.getStringExtra("city");
				starCode = data.getStringExtra("code");
				Log.d("ms_hz", "ms_hz====" + starCode);
				tv_start.setText(cityStart);

				break;
			case cityEnd:

				String cityEnd = data.getStringExtra("city");
				endCode = data.getStringExtra("code");
				Log.d("ms_zh", "ms_zh====" + starCode);
				tv_end.setText(cityEnd);

				break;

			case chechang:
				// "米" is appended both to the label and to the stored value, so "9.6" is sent as
				// "9.6米".
				String cheChange = data.getStringExtra("che");
				tv_chechang.setText(cheChange + "米");
				str_chechang = cheChange + "米";
				break;
			case chexing:
				// The vehicle type is shown and stored unchanged.
				String cheXing = data.getStringExtra("che");
				tv_chexing.setText(cheXing);
				str_chexing = cheXing;

				break;
			default:

				break;
			}
		}
	}
}
