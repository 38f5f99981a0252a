/*
 * Wraps SharedPreferences around two private files: shared_info holds arbitrary string pairs
 * through setSharedInfo and getSharedInfo, and info holds user profile fields. saveUserInfo writes
 * the whole profile at once, and the other save methods overwrite single keys in the same info
 * file, so their key names must match saveUserInfo exactly, including nickName in camel case and
 * personsign in lower case. Every write uses commit, which writes to storage synchronously before
 * returning, so a read that follows sees the new value.
 */
package com.dalmero.energy.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtils {
	private static final String SHARED_INFO = "shared_info";


	/**
	 * 保存缓存
	 */
	public static void setSharedInfo(Context ctx, String key, String values) {
		SharedPreferences mSharedPreferences = ctx.getSharedPreferences(SHARED_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(key, values);
		editor.commit();
	}


	/**
	 * 获取缓存
	 */
	public static String getSharedInfo(Context ctx, String key) {
		SharedPreferences mSharedPreferences = ctx.getSharedPreferences(SHARED_INFO, Context.MODE_PRIVATE);
		// A missing key returns an empty string rather than null, so callers cannot tell an unset
		// key from a stored empty value.
		return mSharedPreferences.getString(key, "");
	}

	/**
	 * 保存返回用户信息
	 */
	public static void saveUserInfo(Context ctx, int id, String nickname, String username,
	                                String email, String picture, String token, int roleid,String personSign){
		// Uses the separate info file rather than SHARED_INFO; each key is read back by exactly
		// this spelling.
		SharedPreferences mSharedPreferences = ctx.getSharedPreferences("info",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("id",id);
		editor.putString("nickName", nickname);
		editor.putString("userName", username);
		editor.putString("email", email);
		editor.putString("picture", picture);
		editor.putString("token", token);
		editor.putInt("roleid", roleid);
		editor.putString("personsign",personSign);
		editor.commit();
	}

	/**
	 * 保存昵称
	 */
	public static void saveNickNameInfo(Context ctx, String nickname){
		SharedPreferences mSharedPreferences = ctx.getSharedPreferences("info",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Only nickName is replaced; the other profile keys keep their stored values.
		editor.putString("nickName", nickname);
		editor.commit();
	}
	public static void saveEmailInfo(Context ctx, int id, String email){
		SharedPreferences mSharedPreferences = ctx.getSharedPreferences("info",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// The id is rewritten together with the email.
		editor.putInt("id",id);
		editor.putString("email", email);
		editor.commit();
	}
	public static void savePictureInfo(Context ctx, String picture){
		SharedPreferences mSharedPreferences = ctx.getSharedPreferences("info",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("picture", picture);
		editor.commit();
	}
	public static void saveRoleidInfo(Context ctx, int roleid){
		SharedPreferences mSharedPreferences = ctx.getSharedPreferences("info",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("roleid", roleid);
		editor.commit();
	}
	public static void savePersonSignInfo(Context ctx, String personsign){
		SharedPreferences mSharedPreferences = ctx.getSharedPreferences("info",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("personsign",personsign);
		editor.commit();
	}
}
