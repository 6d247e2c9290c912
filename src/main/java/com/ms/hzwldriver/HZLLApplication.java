/*
 * Process-wide setup at application start. It initializes the sharing, map and push SDKs, records
 * screen size, density and package version in static fields, and builds an image loader
 * configuration for other code to read. It stores itself in a static field so the static
 * accessors, such as the lazily created Volley request queue, can reach a Context. Those accessors
 * rely on onCreate having run first.
 */
package com.ms.hzwldriver;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.ms.hzwldriver.bean.ShareUpdateBean;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HZLLApplication extends Application {

	private static HZLLApplication mContext;
	private static RequestQueue mRequestQueue;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static float SCREEN_DENSITY;
	public final static int MATCH_PARENT = LayoutParams.MATCH_PARENT;
	public final static int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;

	public static int VERSION_CODE;
	public static String VERSION_NAME;

	// 分享平台分享内容
	public static ShareUpdateBean.ShareUpdateItem mShareUpdateItem;
	private static Map<String,String>registerMap ;
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		ShareSDK.initSDK(this);
		//初始化地图SDK
		SDKInitializer.initialize(mContext);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		getScreenSize();
		getVersionInfo();
		File cacheFile = StorageUtils.getOwnCacheDirectory(mContext,"hzwl/ll/Cache");
		// The disk cache is unlimited under the app's own cache directory and uses MD5 file names.
		// The memory cache keeps one size per image, and LIFO loads the newest requests first.
		mConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(3).discCache(new UnlimitedDiscCache(cacheFile)).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).enableLogging().build();
	}

	public static ImageLoaderConfiguration mConfiguration;

	/**
	 * Created on first call and reused afterwards; mContext must already be set by onCreate.
	 */
	public static RequestQueue getRequestQueueInstance() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mContext);
		}
		return mRequestQueue;
	}

	/**
	 * Returns the instance stored in onCreate, and builds one itself only if none has been stored
	 * yet.
	 */
	public static HZLLApplication getInstance() {
		if (mContext == null) {
			mContext = new HZLLApplication();
		}
		return mContext;
	}

	private void getScreenSize() {
		WindowManager wm =(WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		SCREEN_WIDTH = display.getWidth();
		SCREEN_HEIGHT = display.getHeight();
		DisplayMetrics dm =getResources().getDisplayMetrics();
		// Density converts dp to pixels; for example, 48 dp at density 2.0 is 96 px.
		SCREEN_DENSITY = dm.density;
	}
	private void getVersionInfo() {
		PackageManager pm = getPackageManager();
		try {
			// If the lookup fails, the exception is ignored, leaving VERSION_CODE at 0 and
			// VERSION_NAME null.
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			 VERSION_CODE = packageInfo.versionCode;
			 VERSION_NAME = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
	/**
	 * Each call replaces the map with a new one holding the given fields under fixed keys.
	 */
	public static void setRegisterMap(String xingm,
			String xingbie, String yanzhengma, String shenfenzheng,
			String mima, String beiyongdianhua) {
		registerMap=new HashMap<String, String>();
		registerMap.put("xingming",xingm);
		registerMap.put("xingbie", xingbie);
		registerMap.put("shoujihaoma", xingbie);
		registerMap.put("yanzhengma", yanzhengma);
		registerMap.put("shenfenzheng", shenfenzheng);
		registerMap.put("mima", mima);
		registerMap.put("beiyongdianhua", beiyongdianhua);
	}

	
}
