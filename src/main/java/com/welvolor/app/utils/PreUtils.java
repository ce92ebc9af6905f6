/*
 * Static wrappers around the app's default SharedPreferences. Each call opens the preferences from
 * the context passed in, and each write uses commit, which writes synchronously and returns
 * whether it succeeded. isFirstTime builds a one-shot flag on top of getBoolean and putBoolean,
 * and the theme helpers store a Theme enum by its name under one fixed key.
 */
package com.welvolor.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvolor.app.bean.result.Theme;

public class PreUtils {
	private static SharedPreferences getSharedPreferences(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Returns true only on the first call for a key: it finds no stored true, stores true and
	 * reports true, and every later call sees true and returns false. If the commit fails, the
	 * next call returns true again.
	 */
	public static boolean isFirstTime(Context context, String key)
	{
		boolean isFirst = getBoolean(context, key, false);
		if(isFirst)
		{
			return false;
		}
		
		putBoolean(context, key, true);
		return true;
	}


	public static boolean contains(Context context, String key)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.contains(key);
	}
	
	public static int getInt(Context context, String key, int defaultValue)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getInt(key, defaultValue);
	}
	
	public static boolean putInt(Context context, String key, int value)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		return editor.commit();
	}
	
	public static long getLong(Context context, String key, long defaultValue)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getLong(key, defaultValue);
	}
	
	/**
	 * Boxed overload: an absent key returns defaultValue as given, which may be null, while the
	 * primitive overload always returns a number. The 0 below is never used, since the key is
	 * known to exist.
	 */
	public static Long getLong(Context context, String key, Long defaultValue)
	{
		if(!getSharedPreferences(context).contains(key)){
			return defaultValue;
		}
		return getSharedPreferences(context).getLong(key, 0);
	}
	
	public static boolean putLong(Context context, String key, long value)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		return editor.commit();
	}
	
	public static boolean getBoolean(Context context, String key, boolean defaultValue)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getBoolean(key, defaultValue);
	}
	
	public static boolean putBoolean(Context context, String key, boolean value)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	public static String getString(Context context, String key, String defaultValue)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getString(key, defaultValue);
	}
	
	public static boolean putString(Context context, String key, String value)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		return editor.commit();
	}
	
	public static boolean remove(Context context, String key)
	{
		SharedPreferences preferences = getSharedPreferences(context);
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		return editor.commit();
	}
	
	/**
	 * Defaults to innervation when nothing is stored; a stored name that matches no Theme constant
	 * makes valueOf throw IllegalArgumentException.
	 */
	public static Theme getCurrentTheme(Context context){
		return Theme.valueOf(getString(context, "app_theme", Theme.innervation.name()));
	}
	
	/**
	 * Stores the constant's name so getCurrentTheme can map it back with valueOf.
	 */
	public static void setCurrentTheme(Context context,Theme theme){
		putString(context, "app_theme", theme.name());
	}
}
