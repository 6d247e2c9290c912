/*
 * Keeps a driver's profile fields, single vehicle values and a sound on/off flag in three separate
 * private SharedPreferences files. saveUserInfo writes a whole UserInfoItem under the USER_ keys,
 * and getUserInfo rebuilds a fresh item from those same keys. updateUserInfoItem and
 * getUserInfoItem touch single keys of that same user file, so they see and change what the bulk
 * methods stored. deleteUserInfo empties only the user file, so vehicle values and the sound flag
 * survive it. Every write ends with commit(), which writes synchronously before returning.
 */
package com.ms.hzwldriver.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ms.hzwldriver.bean.UserInfoItem;

public class SharePerfrence {

	/**
	 * Names of the three preference files; each group of data lives in its own file, so clearing
	 * one leaves the others intact.
	 */
	private static final String userInfo="userInfo";	
	private static final String cheInfo="cheInfo";
	/**
	 * Used both as the file name and as the single key inside that file.
	 */
	private static final String shengyin="shengyin";

	/**
	 * These strings are the keys that saved data is stored under, so changing a value makes data
	 * written under the old string unreadable through these methods.
	 */
	public final static String USER_ID="id" ;			//uid
	public final static String USER_headUrl="headUrl" ; //headPic
	public final static String USER_cheliangZhaopianMingcheng ="cheliangZhaopianMingcheng" ;
	public final static String USER_jiashizhengMingcheng ="jiashizhengMingcheng" ;	
	public final static String USER_Name="name" ;
	public final static String USER_renzhengzhuangtai="renzhenzhuangtai" ; 
	public final static String USER_pwd="pwd" ;	
	public final static String USER_sex="sex" ;
	public final static String USER_shenfenzheng="shenfenzheng" ;
	public final static String USER_shenfenzhengfanmian="sfzfmUrl" ;
	public final static String USER_shenfenzhengzhengmian="sfzzmUrl" ;
	public final static String USER_token="token" ;	
	public final static String USER_beiyongdianhua="beiyongdianhua" ;	
	public final static String USER_xingshizhengMingcheng ="xingshizhengMingcheng" ;	
	public final static String USER_zhanghao="zhanghao" ;
	public final static String USER_chengshi="chengshi" ;
	public final static String USER_chengshiCode="chengshiCode" ;

	public final static String user_startCheChange="user_startCheChange" ;
	public final static String user_endCheChange="user_endCheChange" ;

	public static void deleteUserInfo(Context mContext){


		SharedPreferences sp = mContext.getSharedPreferences(
				userInfo, Context.MODE_PRIVATE);
		// clear() removes every key in the user file, including the token and password, so a later
		// getUserInfo returns an item whose fields are all "".
		sp.edit().clear().commit();
	}

	/**
	 * Any key may be written here, not only the USER_ constants, and it lands in the same file
	 * that saveUserInfo and getUserInfo use.
	 */
	public static void updateUserInfoItem(Context context,String updateItem,String updateContent){
		SharedPreferences sp = context.getSharedPreferences(
				userInfo, Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.putString(updateItem, updateContent);
		editor.commit();

	} 
	/**
	 * Works like updateUserInfoItem but on the separate vehicle file, which deleteUserInfo does
	 * not clear.
	 */
	public static void updateCheInfoItem(Context context,String updateItem,String updateContent){
		SharedPreferences sp = context.getSharedPreferences(
				cheInfo, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(updateItem, updateContent);
		editor.commit();

	} 

	public static String getCheInfoItem(Context context,String updateItem){
		SharedPreferences sp = context.getSharedPreferences(
				cheInfo, Context.MODE_PRIVATE);

		// A key that was never written yields "" rather than null, so callers can compare without
		// a null check.
		String content=sp.getString(updateItem, "");

		return content;

	} 


	public static String getUserInfoItem(Context context,String updateItem){
		SharedPreferences sp = context.getSharedPreferences(
				userInfo, Context.MODE_PRIVATE);
		return sp.getString(updateItem, "");

	}



	/**
	 * All fields go into one editor and one commit, so they are written together rather than one
	 * file write per field.
	 */
	public static void saveUserInfo (Context mContext,UserInfoItem mUserInfoItem){
		SharedPreferences sp = mContext.getSharedPreferences(
				userInfo, Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.putString(USER_Name, mUserInfoItem.getXingming());
		editor.putString(USER_zhanghao, mUserInfoItem.getZhanghao());
		editor.putString(USER_sex, mUserInfoItem.getXingbie());
		editor.putString(USER_shenfenzheng, mUserInfoItem.getShenfenzhenghao());
		editor.putString(USER_renzhengzhuangtai, mUserInfoItem.getRenzhengZhuangtai());
		editor.putString(USER_token, mUserInfoItem.getToken());
		editor.putString(USER_pwd, mUserInfoItem.getMima());
		// The city name goes under USER_chengshi and the city code from getChengshi under
		// USER_chengshiCode; getUserInfo swaps them back the same way.
		editor.putString(USER_chengshi, mUserInfoItem.getChengshiName());
		editor.putString(USER_chengshiCode, mUserInfoItem.getChengshi());
		editor.putString(USER_ID, mUserInfoItem.getId());
		editor.putString(USER_headUrl, mUserInfoItem.getTouxiangMingcheng());
		editor.putString(USER_shenfenzhengzhengmian, mUserInfoItem.getShenfenzhengZhengmianMingcheng());
		editor.putString(USER_shenfenzhengfanmian, mUserInfoItem.getShenfenzhengFanmianMingcheng());

		editor.putString(USER_xingshizhengMingcheng, mUserInfoItem.getXingshizhengMingcheng());
		editor.putString(USER_jiashizhengMingcheng, mUserInfoItem.getJiashizhengMingcheng());
		editor.putString(USER_cheliangZhaopianMingcheng, mUserInfoItem.getCheliangZhaopianMingcheng());
		// The backup phone key holds the item's first contact number.
		editor.putString(USER_beiyongdianhua, mUserInfoItem.getLianxiDianhua1());
		editor.commit();
	}

	/**
	 * Always returns a new item, never null; each missing key becomes "", so before any save or
	 * after deleteUserInfo every field is empty.
	 */
	public static UserInfoItem getUserInfo(Context mContext){
		UserInfoItem mInfoItem=new UserInfoItem();

		SharedPreferences sp = mContext.getSharedPreferences(
				userInfo, Context.MODE_PRIVATE);
		String zhanhao=sp.getString(USER_zhanghao, "");
		String name=sp.getString(USER_Name, "");
		String token=sp.getString(USER_token, "");
		String mima=sp.getString(USER_pwd, "");
		String shenfenzheng=sp.getString(USER_shenfenzheng, "");
		String id=sp.getString(USER_ID, "");
		String	sex=sp.getString(USER_sex, "");
		String	sfzfm=sp.getString(USER_shenfenzhengfanmian, "");
		String	toux=sp.getString(USER_headUrl, "");
		String	renzhengzhuangtai=sp.getString(USER_renzhengzhuangtai, "");

		String	sfzzm=sp.getString(USER_shenfenzhengzhengmian, "");
		String	chel=sp.getString(USER_cheliangZhaopianMingcheng, "");
		String	xsz=sp.getString(USER_xingshizhengMingcheng, "");
		String	jia=sp.getString(USER_jiashizhengMingcheng, "");
		String	chengshiCode=sp.getString(USER_chengshiCode, "");
		String	chengshi=sp.getString(USER_chengshi, "");

		// Reverses the save mapping: the stored code goes back into setChengshi and the stored
		// name into setChengshiName.
		mInfoItem.setChengshi(chengshiCode);
		mInfoItem.setChengshiName(chengshi);
		mInfoItem.setZhanghao(zhanhao);
		mInfoItem.setToken(token);
		mInfoItem.setMima(mima);
		mInfoItem.setXingbie(sex);
		mInfoItem.setXingbie(sex);
		mInfoItem.setShenfenzhenghao(shenfenzheng);
		mInfoItem.setId(id);
		mInfoItem.setRenzhengZhuangtai(renzhengzhuangtai);
		mInfoItem.setXingming(name);
		mInfoItem.setCheliangZhaopianMingcheng(chel);
		mInfoItem.setJiashizhengMingcheng(jia);
		mInfoItem.setXingshizhengMingcheng(xsz);
		mInfoItem.setTouxiangMingcheng(toux);
		mInfoItem.setShenfenzhengFanmianMingcheng(sfzfm);
		mInfoItem.setShenfenzhengZhengmianMingcheng(sfzzm);
		mInfoItem.setLianxiDianhua1(sp.getString(USER_beiyongdianhua, ""));

		return mInfoItem;

	}

	public static boolean getShengyin (Context mContext){
		SharedPreferences sp = mContext.getSharedPreferences(
				shengyin, Context.MODE_PRIVATE);
		// Defaults to true, so sound counts as on until saveShengyin(false) has been called.
		return sp.getBoolean(shengyin, true);

	}
	public static void saveShengyin (Context mContext,boolean isShengyin){

		SharedPreferences sp = mContext.getSharedPreferences(
				shengyin, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(shengyin, isShengyin);
		editor.commit();

	}
}
