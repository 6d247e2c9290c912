/*
 * Lets a driver fill in identity and vehicle details and upload six document photos for account
 * verification. On start, the saved user record supplies the ID card number and the names of
 * pictures already on the server, and each picture is loaded into its view. Tapping a picture
 * stores that picture's crop size and upload keys, then opens a camera-or-gallery popup. The
 * chosen image goes to the system crop screen, and the cropped bitmap is saved, shown and uploaded
 * on a worker thread, with the reply handled on the main thread by mHandler. The commit button
 * checks the ID card and vehicle fields and posts them, and dealResult closes the screen once the
 * server accepts them.
 */
package com.ms.hzwldriver.login;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.CommitAuthBean;
import com.ms.hzwldriver.bean.UserInfoBean;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.cityandtrack.ShujuzidianActivity;
import com.ms.hzwldriver.config.InterfaceUrl;
import com.ms.hzwldriver.maintab.MainTabActivity;
import com.ms.hzwldriver.net.BitmapUtill;
import com.ms.hzwldriver.uploadpicture.SelectPicPopupWindow;
import com.ms.hzwldriver.util.CloseMe;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.FileUtil;
import com.ms.hzwldriver.util.IDcard;
import com.ms.hzwldriver.util.SharePerfrence;
import com.ms.hzwldriver.util.UpLoadPicture;
import com.ms.hzwldriver.weigit.CircleImg;
import com.ms.hzwldriver.weigit.ShowDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GotoAuthActivity extends BaseActivity {

	CircleImg iv_head;
	ImageView iv_sfDown, iv_sfUp;// 身份证的正面和反面
	ImageView iv_jiashizheng;// 驾驶证
	ImageView iv_cheliangxingshizheng;// 车辆行驶证
	ImageView iv_chengliangzhaopian;// 车辆照片
	Button bt_commit;
	LinearLayout ll_chexing, ll_chechange;
	private EditText ed_shenfenzheng;
	EditText ed_chapai;// 车牌
	EditText ed_chezaizhong;
	TextView tv_chexing, tv_chechang;
	String url_coommit;
	String commitAuthUrl = "";
	String str_chexing, str_chechang;
	private final int loadPicturecode = 2;
	private final int cameraCode = 3;
	private final int cutCode = 4;
	private final int SENDMSG = 5;
	int pictureType = 0;// 1头像 2身份证反面，3身份证正面，4车辆行驶证，5驾驶证，6车辆照片
	/**
	 * Set by the same click case as changeContent and always to the same value. flag goes into the
	 * upload URL's query string, while changeContent is the multipart key for the file.
	 */
	String flag;
	String upLoadPictureUrl = InterfaceUrl.URL_updateXinxi;
	/**
	 * Path chosen just before the camera is launched and read again when the camera returns,
	 * because the camera writes the image here instead of returning it in the result intent.
	 */
	private String photoFile;
	/**
	 * Crop ratio and output size, stored by setPictureStyle and read later by startPhotoZoom. They
	 * must therefore still hold the values for the picture last tapped.
	 */
	int aspectX;
	int aspectY;
	int outputX;
	int outputY;

	private UserInfoItem mInfoItem;
	private String pictureName = "";

	/**
	 * File name that FileUtil.saveFile uses for the cropped bitmap. Each picture kind has its own
	 * fixed name, so a new pick of the same kind reuses that name.
	 */
	String uploadPitureTempName;
	String changeContent;
	String upLoadReturnMsg;
	/**
	 * Request codes 7 and 6 differ from the picture codes 2, 3 and 4, so onActivityResult can tell
	 * dictionary results apart from picture results.
	 */
	private static final int chexing = 7;
	private static final int chechang = 6;
	private SelectPicPopupWindow menuWindow;

	/**
	 * Taken from the intent extra "stype" with a default of 0. When it is 1, finished() opens
	 * MainTabActivity before closing this screen.
	 */
	int stype = 0;
	private String url_getPicture;

	/**
	 * Builds the download URL from the account, token and picture name and hands it to
	 * BitmapUtill.loadPictrue. Each call overwrites url_getPicture, so after initView it holds the
	 * URL of the last of the six loads.
	 */
	private void getTupian(String pictName, ImageView iv) {
		// 获取照片
		url_getPicture = InterfaceUrl.URL_getTupian + "shoujihao="
				+ mInfoItem.getZhanghao() + "&token="
				+ mInfoItem.getToken() + "&type=01&tupianMingcheng="+pictName;
		BitmapUtill.loadPictrue(url_getPicture, iv);
	}
	
	@Override
	protected void setView() {
		setContentView(R.layout.activity_authour);
		setTitleStr(R.string.title_goto_auth);
		// The record read here supplies the ID number and picture names used in initView, and the
		// id and token used by every request URL.
		mInfoItem = SharePerfrence.getUserInfo(mContext);
		// Without the extras check, a launch with no extras would fail on getInt, so stype stays 0
		// in that case.
		if (getIntent().getExtras() != null) {
			stype = getIntent().getExtras().getInt("stype", 0);
		}
	}

	public void setTitleStr(int titleId) {
		CloseMe.add(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(titleId);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finished();
			}
		});
	}

	@Override
	protected void initView() {
		iv_head = (CircleImg) findViewById(R.id.iv_head);
		iv_sfDown = (ImageView) findViewById(R.id.iv_sfdown);
		iv_sfUp = (ImageView) findViewById(R.id.iv_sfup);
		iv_jiashizheng = (ImageView) findViewById(R.id.iv_jiashizheng);
		iv_cheliangxingshizheng = (ImageView) findViewById(R.id.iv_cheliangxingshizheng);
		iv_chengliangzhaopian = (ImageView) findViewById(R.id.iv_cheliangzhaopian);
		iv_head.setOnClickListener(onClick);
		iv_sfDown.setOnClickListener(onClick);
		iv_sfUp.setOnClickListener(onClick);
		iv_jiashizheng.setOnClickListener(onClick);
		iv_cheliangxingshizheng.setOnClickListener(onClick);
		iv_chengliangzhaopian.setOnClickListener(onClick);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(onClick);
		ed_shenfenzheng = (EditText) findViewById(R.id.ed_shenfenzheng);
		ed_chapai = (EditText) findViewById(R.id.ed_chepai);
		ed_chezaizhong = (EditText) findViewById(R.id.edit_zaizhong);
		ll_chexing = (LinearLayout) findViewById(R.id.ll_chexing);
		ll_chechange = (LinearLayout) findViewById(R.id.ll_chechange);
		ll_chechange.setOnClickListener(onClick);
		ll_chexing.setOnClickListener(onClick);
		// 初始化数据字段
		tv_chexing = (TextView) findViewById(R.id.tv_xing);
		tv_chechang = (TextView) findViewById(R.id.tv_chechang);
		// Prefills the saved ID card number so the user only has to fill in the vehicle fields
		// before committing.
		ed_shenfenzheng.setText(mInfoItem.getShenfenzhenghao());
		// Each view is paired with the stored name of the same picture kind, for example the
		// reverse-side name with iv_sfDown.
		getTupian(mInfoItem.getTouxiangMingcheng(), iv_head);
		getTupian(mInfoItem.getShenfenzhengFanmianMingcheng(), iv_sfDown);
		getTupian(mInfoItem.getShenfenzhengZhengmianMingcheng(), iv_sfUp);
		getTupian(mInfoItem.getJiashizhengMingcheng(), iv_jiashizheng);
		getTupian(mInfoItem.getCheliangZhaopianMingcheng(), iv_chengliangzhaopian);
		getTupian(mInfoItem.getXingshizhengMingcheng(), iv_cheliangxingshizheng);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press event is handled, so holding the key does not call finished()
		// again. The back key goes through finished() so that stype 1 still opens the main screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finished();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 弹出选择拍照或相册的窗口
	private void getPicture() {
		menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.rl_auth), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * Stores the crop settings, picture type and temp file name before opening the popup, because
	 * the camera, gallery and crop results that follow rely on these fields.
	 */
	private void setPictureStyle(int picType, int aspeX, int aspeY,
			int outpX, int outpY, String uploadPitureTN) {
		aspectX = aspeX;
		aspectY = aspeY;
		outputX = outpX;
		outputY = outpY;
		pictureType = picType;
		uploadPitureTempName = uploadPitureTN;
		getPicture();
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_head: // 头像
				flag="touxiangFile";
				changeContent = "touxiangFile";
				// The head photo is cropped square, with aspect 1:1 and output 200 by 200 pixels.
				setPictureStyle(1, 1, 1, 200, 200, "temp_head.png");
				break;
			case R.id.iv_sfup: // 身份证正面

				flag="shenfenzhengZhengmianFile";
				changeContent = "shenfenzhengZhengmianFile";
				// The front of the ID card is type 3 and the back is type 2. Both are cropped at
				// 3:2 to 300 by 200 pixels, as are the other documents.
				setPictureStyle(3, 3, 2, 300, 200, "temp_sfup.png");
				break;
			case R.id.iv_sfdown: // 身份证反面
				flag="shenfenzhengFanmianFile";
				changeContent = "shenfenzhengFanmianFile";
				setPictureStyle(2, 3, 2, 300, 200, "temp_sfdown.png");
				break;
			case R.id.ll_chexing:
				// Opens the dictionary screen for vehicle types. Its answer arrives in
				// onActivityResult with request code 7.
				Intent intent_cheXing = new Intent(GotoAuthActivity.this,
						ShujuzidianActivity.class);
				intent_cheXing.putExtra("dataType", ShujuzidianActivity.cheXing);
				startActivityForResult(intent_cheXing, chexing);
				break;
			case R.id.ll_chechange:
				Intent intent_chechang = new Intent(GotoAuthActivity.this,
						ShujuzidianActivity.class);
				intent_chechang.putExtra("dataType", ShujuzidianActivity.cheChang);
				startActivityForResult(intent_chechang, chechang);
				break;
			case R.id.iv_jiashizheng:// 驾驶证
				flag = "jiashizhengFile";
				changeContent = "jiashizhengFile";
				setPictureStyle(5, 3, 2, 300, 200, "jiashizheng.png");
				break;
			case R.id.iv_cheliangxingshizheng: // 车辆行驶证
				flag = "xingshizhengFile";
				changeContent = "xingshizhengFile";
				setPictureStyle(4, 3, 2, 300, 200, "xingshizhengFile.png");
				break;
			case R.id.iv_cheliangzhaopian:// 车辆照片
				flag = "cheliangZhaopianFile";
				changeContent = "cheliangZhaopianFile";
				setPictureStyle(6, 3, 2, 300, 200, "cheliangZhaopianFile.png");
				break;
			case R.id.bt_commit:
				String idCard = ed_shenfenzheng.getText().toString().trim();
				// checkIdCard returns an error message for a bad number, and an empty result means
				// the number passed, so only a non-empty message stops the commit.
				String errorIdCard = IDcard.checkIdCard(idCard);
				if (!TextUtils.isEmpty(errorIdCard)) {
					Toast.makeText(mContext, errorIdCard, Toast.LENGTH_SHORT).show();
					return;
				}
				String chepai = ed_chapai.getText().toString();
				String cheZaizhong = ed_chezaizhong.getText().toString();
				// str_chechang and str_chexing are set only from dictionary results, so the user
				// must have picked both values as well as typing the plate and the tonnage.
				if (TextUtils.isEmpty(chepai) || TextUtils.isEmpty(cheZaizhong)
						|| TextUtils.isEmpty(str_chechang)
						|| TextUtils.isEmpty(str_chexing)) {
					Toast.makeText(mContext, "请输入车辆信息", Toast.LENGTH_SHORT).show();
					return;
				}
				// The ID card, id and token go in the query string, and the vehicle fields go in
				// the POST map. dealResult recognises the reply by comparing its tag with
				// url_coommit.
				url_coommit = InterfaceUrl.URL_renzheng + "shenfenzhenghao="+ idCard 
						+"&id="+ mInfoItem.getId() + "&token="+ mInfoItem.getToken() + "&type=01";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("chepaihao", chepai);
				map.put("chexing", str_chexing);
				map.put("chechang", str_chechang);
				map.put("dunwei", cheZaizhong);
				requestPostDataWithLD(url_coommit, "", map);
				break;
			default:
				break;
			}
		}
	};

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is closed first, so it is gone whichever button was pressed.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.takePhotoBtn:// 拍照
				File flienamePath = null;
				// 判断SD卡是否存在
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获取外存目录
					String savePhotoFile = Environment
							.getExternalStorageDirectory()
							+ "/DCIM/Camera";
					flienamePath = new File(savePhotoFile);

				} else {
					// 获取包装上下文
					ContextWrapper cw = new ContextWrapper(
							GotoAuthActivity.this);
					// 从android应用程序的APP文件目录下创建一个DCIM/Camera目录
					flienamePath = new File(cw.getFilesDir()
							.getAbsolutePath() + "/DCIM/Camera");
				}
				if (!flienamePath.exists()) {
					flienamePath.mkdirs();// 该函数，可以在任意路径下，创建多级目录。
				}
				// Names the photo after the current time in yyyyMMdd_HHmmss form, so two shots
				// within the same second would get the same name.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMdd_HHmmss");
				String time = formatter.format(new Date());
				photoFile = flienamePath.getAbsolutePath() + "/" + time + ".jpg";

				// 调用系统的摄像头应用
				Intent takeIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT set, the camera saves the full image to photoFile. This is why
				// the camera branch of onActivityResult reads photoFile rather than the result
				// intent.
				takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(photoFile)));
				// startActivityForResult的第二个参数requestCode，会在onActivityResult的返回值中原样返回一个int型的值，内容由开发者自己定义
				startActivityForResult(takeIntent, cameraCode);
				break;
			case R.id.pickPhotoBtn:// 相册
				// Opens a gallery picker limited to images in shared storage. The chosen item's
				// Uri comes back as the data of a result with code 2.
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(pickIntent, loadPicturecode);
			default:
				break;
			}
		}
	};

	/**
	 * Sends the image to the system crop activity using the stored ratio and size. return-data
	 * true makes the crop return the bitmap in the "data" extra, which upLoadCutDownPic reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);

		intent.putExtra("return-data", true);

		startActivityForResult(intent, cutCode);
	}

	// 处理相册、拍照、裁剪及数据字典选择的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("ms_hz", "ms_hz=resultCode=" + resultCode);
		// A cancelled result from any screen is ignored entirely, and super is not called for it
		// either.
		if (resultCode != RESULT_CANCELED) {
			if (loadPicturecode == requestCode) {
				if (data == null) {
					return;
				}
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			// The camera branch ignores data and crops the file at photoFile written by the
			// camera.
			if (cameraCode == requestCode) {
				startPhotoZoom(Uri.fromFile(new File(photoFile)));

			}
			// The cropped result leads to saving and uploading. A result with no intent stops here
			// before the dictionary switch.
			if (cutCode == requestCode) {
				if (data == null) {
					return;
				}
				upLoadCutDownPic(data);
			}
			Log.d("ms_hz", "ms_hz===resultCode===" + resultCode);
			String st = "";
			// Picture codes 2 to 4 never match 6 or 7, so only dictionary results reach these
			// cases. Both dictionary screens return their choice in the extra "che".
			switch (requestCode) {
			case chechang:
				st = data.getStringExtra("che");
				tv_chechang.setText(st);
				str_chechang = st;
				break;
			case chexing:
				st = data.getStringExtra("che");
				tv_chexing.setText(st);
				str_chexing = st;
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Saves the returned bitmap to a file under uploadPitureTempName and shows it in the view
	 * chosen by pictureType. It then uploads the saved file.
	 */
	private void upLoadCutDownPic(Intent picData) {
		Bundle extras = picData.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			String picturePath = FileUtil.saveFile(mContext,
					uploadPitureTempName, photo);
			// 根据handle出取的Bitmap在ImageView上显示缩略图
			if (pictureType == 1) {
				iv_head.setImageBitmap(photo);
			} else if (pictureType == 2) {
				iv_sfDown.setImageBitmap(photo);
			} else if (pictureType == 3) {
				iv_sfUp.setImageBitmap(photo);
			} else if (pictureType == 4) {
				iv_cheliangxingshizheng.setImageBitmap(photo);
			} else if (pictureType == 5) {
				iv_jiashizheng.setImageBitmap(photo);
			} else if (pictureType == 6) {
				iv_chengliangzhaopian.setImageBitmap(photo);
			}
			// The file path is passed and no byte array, so the upload sends the saved file.
			upLoadHeadPicture(picturePath, null);
		}
	}

	/**
	 * Keys the file by changeContent and names the picture kind with flag in the URL, then posts
	 * on a new thread so the network call stays off the main thread. The reply goes into
	 * upLoadReturnMsg and SENDMSG tells mHandler to read it.
	 */
	private void upLoadHeadPicture(String fileStr, final byte[] data) {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, File> files = new HashMap<String, File>();
		if (fileStr != null) {
			File file = new File(fileStr);
			files.put(changeContent, file);
		}
		Dialog dialog = ShowDialog.createLoadingDialog(mContext,
				"uploading...");
		dialog.show();
		final String url = upLoadPictureUrl + "flag=" + flag + "&id="
				+ mInfoItem.getId() + "&token=" + mInfoItem.getToken()
				+ "&type=01";
		new Thread(new Runnable() {
			public void run() {
				try {
					upLoadReturnMsg = UpLoadPicture.post(url, params, files,
							data, changeContent);
					mHandler.obtainMessage(SENDMSG).sendToTarget();
				} catch (IOException e) {
					e.printStackTrace();
					// On IOException the reply is set to an empty string, so the handler shows the
					// network failure message instead of parsing.
					upLoadReturnMsg = "";
					mHandler.obtainMessage(SENDMSG).sendToTarget();
					dialog.dismiss();
				}
				dialog.dismiss();
			}
		}).start();
	}

	/**
	 * Created during activity construction without a Looper argument, so it runs on the main
	 * thread and can show toasts and update the saved record.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SENDMSG:
				if (TextUtils.isEmpty(upLoadReturnMsg)) {
					Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
					return false;
				}
				UserInfoBean mUserInfoBean = FastJsonParser.parseObject(
						mContext, upLoadReturnMsg, UserInfoBean.class);
				// Status "1" means success. All six picture names are copied from the server's
				// user object, not only the one just uploaded, and then saved, so later loads use
				// the new names.
				if (mUserInfoBean.getStatus().equals("1")) {
					Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
					UserInfoItem mUserInfoItem = mUserInfoBean.getObj();
					// 上传图片成功后，把图片名字字段更新
					mInfoItem.setTouxiangMingcheng(mUserInfoItem.getTouxiangMingcheng());
					mInfoItem.setShenfenzhengFanmianMingcheng(mUserInfoItem.getShenfenzhengFanmianMingcheng());
					mInfoItem.setShenfenzhengZhengmianMingcheng(mUserInfoItem.getShenfenzhengZhengmianMingcheng());
					mInfoItem.setCheliangZhaopianMingcheng(mUserInfoItem.getCheliangZhaopianMingcheng());
					mInfoItem.setXingshizhengMingcheng(mUserInfoItem.getXingshizhengMingcheng());
					mInfoItem.setJiashizhengMingcheng(mUserInfoItem.getJiashizhengMingcheng());
					SharePerfrence.saveUserInfo(mContext, mInfoItem);
				} else {
					Toast.makeText(mContext, mUserInfoBean.getStatusMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			return false;
		}
	});

	@Override
	public void dealResult(String result, String resultTag) {
		// An empty result is treated as a network failure. Otherwise the tag decides which request
		// the reply belongs to.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
		} else {
			if (url_coommit.equals(resultTag)) {
				CommitAuthBean mCommitAuthBean = FastJsonParser.parseObject(
						mContext, result, CommitAuthBean.class);
				// On success the validated ID card number is stored locally before the screen
				// closes.
				if (mCommitAuthBean.getStatus().equals("1")) {
					Toast.makeText(mContext, "提交成功,请等待审核", Toast.LENGTH_SHORT)
							.show();
					SharePerfrence.updateUserInfoItem(mContext,
							SharePerfrence.USER_shenfenzheng, ed_shenfenzheng.getText()
									.toString().trim());
					finished();

				} else {
					Toast.makeText(mContext, mCommitAuthBean.getStatusMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else if (url_getPicture.equals(resultTag)) {
				if (pictureName.equals(mInfoItem.getTouxiangMingcheng())) {
				} else if (pictureName.equals(mInfoItem
						.getShenfenzhengFanmianMingcheng())) {
				} else if (pictureName.equals(mInfoItem
						.getShenfenzhengZhengmianMingcheng())) {
				}
			}
			
		}

	}

	/**
	 * The single exit path for the back arrow, the back key and a successful commit. It passes the
	 * current user record to the main screen when stype is 1.
	 */
	private void finished() {
		if (stype == 1) {
			// 跳转到主界面
			Intent intent = new Intent(mContext, MainTabActivity.class);
			intent.putExtra("userinfo", mInfoItem);
			startActivity(intent);
		}
		finish();
	}

}
