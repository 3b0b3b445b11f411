/*
 * Wraps the app's default SharedPreferences with typed getters and setters for the first-run flag,
 * school and department ids, login uid, phone number and avatar url. getInstance must be called
 * first: it stores the context and preferences in statics that every instance method reads. It
 * also returns the one shared instance.
 */
package com.jalnolia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MySharedPreferences {

	private static Context mContext;
	private static SharedPreferences sPref;
	private static MySharedPreferences mSharedPreferences;
	private static final String isFirstRun = "sp_isfirstrun";
	private static final String uniName = "uniname";// 学校名称
	private static final String ssid = "ssid";// 院系id
	private static final String univisityid = "univisityid";// 学校id

	private static final String loginUid = "sp_loginuid";// 用户登录id
	private static final String tellnumber = "sp_tellnumber";// 用户注册手机号
	
	private static final String head_img_url = "head_img_url";// 头像

	/**
	 * 获取实例
	 */
	public static MySharedPreferences getInstance(Context context) {

		// Every call replaces the static context and preferences, even when the instance already
		// exists. All methods then use the preferences of the most recently passed context.
		mContext = context;
		sPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		if (mSharedPreferences == null)
			mSharedPreferences = new MySharedPreferences();

		return mSharedPreferences;
	}

	/**
	 * 设置是否是第一次进入程序
	 */
	public void setFirstRun(boolean b) {

		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked. Every setter here follows the same pattern.
		sPref.edit().putBoolean(isFirstRun, b).commit();
	}

	/**
	 * 返回是否是第一次进入程序
	 */
	public boolean getFirstRun() {
		// Defaults to true, so a fresh install reports a first run until setFirstRun(false) is
		// stored.
		return sPref.getBoolean(isFirstRun, true);
	}


	/**
	 * 设置院校名字
	 */
	public void setUniName(String name) {

		sPref.edit().putString(uniName, name).commit();
	}

	/**
	 * 获取院校名字
	 */
	public String getUniName() {
		// Like the other string getters, this returns "" when the key has never been set.
		return sPref.getString(uniName, "");
	}

	/**
	 * 设置院系ID
	 */
	public void setSsId(String id) {

		sPref.edit().putString(ssid, id).commit();
	}

	/**
	 * 获取院系ID
	 */
	public String getSsId() {
		return sPref.getString(ssid, "");
	}

	/**
	 * 设置院校ID
	 */
	public void setUnivisityId(String id) {

		sPref.edit().putString(univisityid, id).commit();
	}

	/**
	 * 获取院校ID
	 */
	public String getUnivisityId() {
		return sPref.getString(univisityid, "");
	}

	/**
	 * 设置登陆用户id
	 */
	public void setLoginUid(String uid) {
		sPref.edit().putString(loginUid, uid).commit();
	}

	/**
	 * 返回登陆用户id
	 */
	public String getLoginUid() {

		return sPref.getString(loginUid, "");
	}
	
	/**设置注册手机号
	 */
	public void setTellResister(String number) {
		sPref.edit().putString(tellnumber, number).commit();

	}
	/**获取注册手机号
	 */
	public String getTellResister() {
		return sPref.getString(tellnumber, "");
	}
	
	/**
	 * 设置头像
	 */
	public void setHeadimage(String url) {
		sPref.edit().putString(head_img_url, url).commit();
	}

	/**
	 * 获取头像
	 */
	public String getHeadimage() {
		return sPref.getString(head_img_url, "");
	}
}
