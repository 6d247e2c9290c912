/*
 * Shows the signed-in driver's profile (avatar, name, sex, backup phone) and lets the user edit
 * each field. Name and phone edits go to ChangeXinxiActivity. Sex is picked from a dialog and
 * posted through requestPostDataWithLD; dealResult then stores it. A new avatar comes from the
 * camera or the gallery, passes through the system crop activity, and onActivityResult receives
 * it. A worker thread uploads it, and mHandler handles the reply on the UI thread. mInfoItem holds
 * the shared user record, and the server calls send its id and token.
 */
package com.ms.hzwldriver.me;

import android.app.Dialog;
import android.content.Context;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.HZLLApplication;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.BaseBean;
import com.ms.hzwldriver.bean.UserInfoBean;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.uploadpicture.SelectPicPopupWindow;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.FileUtil;
import com.ms.hzwldriver.util.SharePerfrence;
import com.ms.hzwldriver.util.ShowChooseDialog;
import com.ms.hzwldriver.util.UpLoadPicture;
import com.ms.hzwldriver.weigit.CircleImg;
import com.ms.hzwldriver.weigit.ShowDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {

    private LinearLayout ll_touxiang, ll_userName, ll_sex, ll_phone;
    /**
     * The activity itself, so Toasts, dialogs and resources in the listeners and handlers below
     * use this window's context.
     */
    private Context mContext = this;
    private SelectPicPopupWindow menuWindow; // 照片选择
    CircleImg iv_head;
    // 调用相册
    private final int loadPicturecode = 2;
    /**
     * Absolute path the camera was told to write to. It is kept here between launching the camera
     * and onActivityResult, because that result carries no path back.
     */
    private String photoFile;
    // 调用相机
    private final int cameraCode = 3;
    // 调用裁剪照片
    private final int cutCode = 4;
    /**
     * Message code the upload thread posts to mHandler when it finishes, whether it succeeded or
     * failed.
     */
    private final int SENDMSG = 5;
    String uploadPitureTempName;
    /**
     * Crop settings stored by setPictureStyle and read later by startPhotoZoom. They must be
     * fields because the crop is launched from onActivityResult, after the click handler has
     * returned.
     */
    int aspectX;
    int aspectY;
    int outputX;
    int outputY;

    /**
     * Which image the cropped bitmap is for. Only 1 (the avatar) changes the UI in
     * upLoadCutDownPic.
     */
    int pictureType = 0;
    private String pictureName = "";


    /**
     * Server reply written by the upload thread and read by mHandler. A null or empty value means
     * the upload failed.
     */
    String upLoadReturnMsg;
    private TextView tv_name, tv_sex, tv_phone, tv_yuanqu, tv_com;
    UserInfoItem mInfoItem;
    /**
     * flag is the update kind sent in the upload URL, and changeContent is the key under which the
     * file goes into the upload file map. Both are set to "touxiangFile" before an avatar upload.
     */
    String flag;
    String url_coommit;
    private String url_getPicture;
    String changeContent;
    String[] sexData;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_usermsg);
        setTitleString(R.string.title_gerenxinxi);
        // Loads the user record passed in by the caller. initView reads mInfoItem to load the
        // avatar, so it needs this value already set.
        mInfoItem = (UserInfoItem) getIntent().getExtras().get("userInfo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the record from local preferences on each resume. Edits saved by
        // ChangeXinxiActivity or by dealResult then show up here instead of the stale intent copy.
        mInfoItem = SharePerfrence.getUserInfo(mContext);
        tv_name.setText(mInfoItem.getXingming());

        Log.d("ms_hz", "ms_hz===sex==" + mInfoItem.getXingbie());
        tv_sex.setText(mInfoItem.getXingbie());
        tv_phone.setText(mInfoItem.getLianxiDianhua1());
    }

    @Override
    protected void initView() {
        ll_touxiang = (LinearLayout) findViewById(R.id.ll_touxiang);
        ll_userName = (LinearLayout) findViewById(R.id.ll_name);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_phone = (LinearLayout) findViewById(R.id.ll_beiyongdianhua);

        ll_touxiang.setOnClickListener(onclick);
        ll_userName.setOnClickListener(onclick);
        ll_sex.setOnClickListener(onclick);
        ll_phone.setOnClickListener(onclick);

        iv_head = (CircleImg) findViewById(R.id.iv_head);
        // Loads the stored avatar by its picture name, using the current user record.
        getTupian(mInfoItem.getTouxiangMingcheng(), iv_head, mInfoItem);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_phone = (TextView) findViewById(R.id.tv_beiyongdianhua);

    }

    private OnClickListener onclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.ll_name://姓名
                    // When the verification state equals the passed value, the name, sex and
                    // avatar are locked, and the click only shows a toast. The backup phone below
                    // has no such check.
                    if (mInfoItem.getRenzhengZhuangtai().equals("已通过")) {
                        Toast.makeText(mContext, "已通过认证，请勿修改", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent = new Intent(mContext, ChangeXinxiActivity.class);
                    intent.putExtra("changeType", "xingming");
                    intent.putExtra("changevalue", mInfoItem.getXingming());
                    intent.putExtra("userInfo", mInfoItem);
                    startActivity(intent);
                    break;
                case R.id.ll_sex://性别
                    if (mInfoItem.getRenzhengZhuangtai().equals("已通过")) {
                        Toast.makeText(mContext, "已通过认证，请勿修改", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sexData = mContext.getResources().getStringArray(R.array.sex);
                    // The dialog reports the chosen index to mHandler_sex as msg.what.
                    new ShowChooseDialog(mContext, mHandler_sex, sexData).showChooseDialog();
                    break;
                case R.id.ll_touxiang:// 头像
                    if (mInfoItem.getRenzhengZhuangtai().equals("已通过")) {
                        Toast.makeText(mContext, "已通过认证，请勿修改", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    flag = "touxiangFile";
                    changeContent = "touxiangFile";
                    // Avatar settings: type 1, a 1:1 crop, 200×200 output, and a bitmap saved as
                    // temp_head.png before the upload.
                    setPictureStyle(1, 1, 1, 200, 200, "temp_head.png");
                    break;
                case R.id.ll_beiyongdianhua://备用电话
                    intent = new Intent(mContext, ChangeXinxiActivity.class);
                    intent.putExtra("changeType", "lianxiDianhua1");
                    intent.putExtra("changevalue", mInfoItem.getLianxiDianhua1());
                    intent.putExtra("userInfo", mInfoItem);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Receives the index chosen in the sex dialog. It shows the chosen value at once, then posts
     * the update with flag "xingbie" and type "01", plus the user's id and token. If the server
     * rejects it, the label keeps the new text, but dealResult stores it only on success.
     */
    private Handler mHandler_sex = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int position = msg.what;
            // msg.what is used directly as an index into sexData, so it must be within the bounds
            // of the R.array.sex array.
            tv_sex.setText(sexData[position]);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id",
                    mInfoItem.getId());
            params.put("token",
                    mInfoItem.getToken());
            params.put("type", "01");
            params.put("flag", "xingbie");
            params.put("xingbie", sexData[position]);
            requestPostDataWithLD("http://app.example:7011/wuliu/wuliuController.do?updateXinxi&", "", params);
            return false;
        }
    });

    /**
     * Stores the crop and save settings for the next picture, then opens the camera/gallery
     * chooser. It must run before getPicture, because the results come back later through
     * onActivityResult.
     */
    private void setPictureStyle(int picType, int aspeX, int aspeY, int outpX,
                                 int outpY, String uploadPitureTN) {

        aspectX = aspeX;
        aspectY = aspeY;
        outputX = outpX;
        outputY = outpY;
        pictureType = picType;
        uploadPitureTempName = uploadPitureTN;
        getPicture();
    }

    private void getPicture() {// 照片选择
        // 实例化SelectPicPopupWindow
        menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.ll_userinfo),
                Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

    }

    private OnClickListener itemsOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is closed before any action, so it never stays open over the camera,
            // gallery or dialog.
            menuWindow.dismiss();
            switch (v.getId()) {
                // Same sex-picker path as the main click listener.
                case R.id.ll_sex:
                    sexData = mContext.getResources().getStringArray(R.array.sex);
                    new ShowChooseDialog(mContext, mHandler_sex, sexData).showChooseDialog();
                    break;
                case R.id.takePhotoBtn:// 拍照
                    String savePhotoFile;
                    File file;
                    // External storage is used when mounted. Otherwise the app's private files
                    // directory is used, so a capture location always exists.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        savePhotoFile = Environment.getExternalStorageDirectory()
                                + "/DCIM/Camera";
                        file = new File(savePhotoFile);
                    } else {
                        ContextWrapper cw = new ContextWrapper(
                                UserInfoActivity.this);
                        file = new File(cw.getFilesDir().getAbsolutePath()
                                + "/DCIM/Camera");
                    }
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // Names the photo with a timestamp of eight date digits, an underscore and six
                    // time digits. Captures taken at different seconds get different files.
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                            "yyyyMMdd_HHmmss");

                    String time = timeStampFormat.format(new Date());

                    photoFile = file.getAbsolutePath() + "/" + time + ".jpg";
                    Intent takeIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full-size image to this file instead of returning it
                    // in the result intent. That is why the camera result is read from photoFile.
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(photoFile)));
                    startActivityForResult(takeIntent, cameraCode);
                    break;
                case R.id.pickPhotoBtn:// 相册选取
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(pickIntent, loadPicturecode);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sends the image to the system crop activity with the stored aspect and output size. With
     * return-data set, the cropped bitmap comes back in the result extras under "data", which
     * upLoadCutDownPic reads.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, cutCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery pick: the picked image's URI is passed to the crop. A missing intent (for
        // example, a cancelled pick) ends the method before the super call.
        if (loadPicturecode == requestCode) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            startPhotoZoom(uri);
        }
        // Camera capture: the intent may carry no data because the image went to EXTRA_OUTPUT. So
        // the crop is started from the saved path, and only after RESULT_OK.
        if (cameraCode == requestCode && resultCode == RESULT_OK && photoFile != null) {
            startPhotoZoom(Uri.fromFile(new File(photoFile)));
        }
        // Crop result: a missing intent means the crop was abandoned, so nothing is shown or
        // uploaded.
        if (cutCode == requestCode) {
            if (data == null) {
                return;
            }
            upLoadCutDownPic(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void upLoadCutDownPic(Intent picData) {// 将裁剪下的照片显示到头像上，并上传图片
        Bundle extras = picData.getExtras();
        if (extras != null) {
            // The cropped bitmap from startPhotoZoom's return-data. It is saved to a file under
            // the temp name so it can be sent as a multipart file.
            Bitmap photo = extras.getParcelable("data");
            String picturePath = FileUtil.saveFile(mContext, uploadPitureTempName,
                    photo);
            switch (pictureType) {
                case 1:// 头像
                    // Shows the new avatar before the upload finishes. If the upload fails,
                    // mHandler loads the old avatar again.
                    iv_head.setImageBitmap(photo);
                    break;
            }

            upLoadHeadPicture(picturePath, null);

        }
    }

    String upLoadPictureUrl;

    /**
     * Builds a file map keyed by changeContent and an update URL carrying flag, id, token and
     * type. It then posts on a new thread, because network I/O is not allowed on the UI thread.
     * The loading dialog stays up until the thread finishes.
     */
    private void upLoadHeadPicture(String fileStr, byte[] data) {// 上传图片
        // 封装请求参数

        Map<String, String> params = new HashMap<String, String>();
        Map<String, File> files = new HashMap<String, File>();
        if (fileStr != null) {
            File file = new File(fileStr);
            files.put(changeContent, file);
        }
        final Dialog dialog = ShowDialog.createLoadingDialog(mContext, "上传中...");
        dialog.show();

        final String url = "http://app.example:7011/wuliu/wuliuController.do?updateXinxi&flag="
                + flag + "&id=" + mInfoItem.getId()
                + "&token=" + mInfoItem.getToken() + "&type=01";
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    upLoadReturnMsg = UpLoadPicture.post(url, params, files, data, changeContent);
                    // Results go back through mHandler, which was created on the UI thread, so the
                    // toasts and view changes in its callback run there.
                    mHandler.obtainMessage(SENDMSG).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException is reported to mHandler as a null reply, which it treats as a
                    // network failure.
                    upLoadReturnMsg = null;
                    mHandler.obtainMessage(SENDMSG).sendToTarget();
                    dialog.dismiss();
                }
                dialog.dismiss();
            }

        }).start();

    }

    /**
     * Handles the end of an upload on the UI thread. An empty reply restores the old avatar. A
     * reply with status "1" takes the new picture name from obj.touxiangMingcheng. Any other
     * status shows the server's statusMessage.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SENDMSG:
                    Log.d("ms_hz", "ms_hz=upLoadReturnMsg=" + upLoadReturnMsg);

                    if (TextUtils.isEmpty(upLoadReturnMsg)) {
                        Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        getTupian(mInfoItem.getTouxiangMingcheng(), iv_head, mInfoItem);
                        return false;
                    }

                    UserInfoBean mUserInfoBean = FastJsonParser.parseObject(mContext, upLoadReturnMsg, UserInfoBean.class);
                    if (mUserInfoBean.getStatus().equals("1")) {
                        Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
                        String pictName = mUserInfoBean.getObj().getTouxiangMingcheng();
                        // Builds the image URL for the new picture name. It must match the URL the
                        // image loader cached, so that the eviction below removes the right
                        // entries.
                        String url_getPicture = "http://app.example:7011/wuliu/wuliuController.do?getTupian&shoujihao=" + mInfoItem.getZhanghao() + "&token=" + mInfoItem.getToken() + "&type=01&tupianMingcheng=" + pictName;
                        ImageLoader.getInstance().init(HZLLApplication.mConfiguration);
                        // Removes any disk and memory copies stored under that URL, so the avatar
                        // is fetched from the server rather than served from cache.
                        DiscCacheUtil.removeFromCache(url_getPicture, ImageLoader.getInstance().getDiscCache());
                        MemoryCacheUtil.removeFromCache(url_getPicture, ImageLoader.getInstance().getMemoryCache());

                        // Saves the new picture name in preferences, so onResume and later screens
                        // use the uploaded avatar.
                        SharePerfrence.updateUserInfoItem(mContext, SharePerfrence.USER_headUrl, pictName);
                        getTupian(pictName, iv_head, mInfoItem);
                    } else {
                        Toast.makeText(mContext, mUserInfoBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    @Override
    public void dealResult(String result, String resultTag) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
        } else {
            BaseBean mBaseBean = FastJsonParser.parseObject(mContext, result, BaseBean.class);
            if (resultTag.equals(resultTag)) {
                if (mBaseBean.getStatus().equals("1")) {
                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    SharePerfrence.updateUserInfoItem(mContext, SharePerfrence.USER_sex, tv_sex.getText().toString());
                } else {
                    Toast.makeText(mContext, mBaseBean.getStatusMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Sets RESULT_OK with an empty intent before teardown. The calling screen can then treat a
        // return from this page as a possible profile change.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        super.onDestroy();
    }
}
