/*
 * Static helpers that read and write single typed values in Android SharedPreferences. init must
 * run first to store the Context that every call uses. getValue and writeDefData work on the fixed
 * NAME_DATA file, while getData and writeData take the file name as an argument. Only Integer,
 * String, Float and Boolean are handled, chosen by the runtime type of the value or the default.
 */
package com.sh.tlzgh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 该类是对SharePreference的封装
 */
public class SharePreferenceUtils {

	public static final String NAME_SETTING = "setting";
	public static final String NAME_DATA = "tl_zgh_data";
	public static final String ADDRESSLIST_DATA = "address_list";
	/**
	 * Null until init is called, and every method uses it.
	 */
	public static Context cxt;

	public static void init(Context context) {
		cxt = context;
	}

	/**
	 * The default's type picks the getter: getValue("k", 0) calls getInt and returns the stored
	 * int, or 0 if none is stored. A default of another type, such as Long, or a null default
	 * matches no branch and returns null.
	 */
	public static <T> T getValue(String key, T defValue) {
		T result = null;
		SharedPreferences sp = cxt.getSharedPreferences(NAME_DATA,
				Context.MODE_PRIVATE);
		if (defValue instanceof Integer) {
			int temp = (Integer) defValue;
			result = (T) (Integer) sp.getInt(key, temp);
		} else if (defValue instanceof String) {
			String temp = (String) defValue;
			result = (T) sp.getString(key, temp);
		} else if (defValue instanceof Float) {
			Float temp = (Float) defValue;
			result = (T) (Float) sp.getFloat(key, temp);
		} else if (defValue instanceof Boolean) {
			Boolean temp = (Boolean) defValue;
			result = (T) (Boolean) sp.getBoolean(key, temp);
		}
		return result;
	}

	public static void writeDefData(String key, Object value) {
		SharedPreferences sp = cxt.getSharedPreferences(NAME_DATA,
				Context.MODE_PRIVATE);
		if (value instanceof Integer) {
			// Each write edits and commits synchronously. Numbers make a round trip through a
			// string, so Integer 5 becomes "5" and then 5 again. Values of any other type are not
			// stored.
			sp.edit().putInt(key, Integer.valueOf(value + "")).commit();
		} else if (value instanceof String) {
			sp.edit().putString(key, value + "").commit();
		} else if (value instanceof Float) {
			sp.edit().putFloat(key, Float.valueOf(value + "")).commit();
		} else if (value instanceof Boolean) {
			sp.edit().putBoolean(key, Boolean.valueOf(value + "")).commit();
		}
	}

	/**
	 * Same typed write as writeDefData, but into the file given by name.
	 */
	public static void writeData(String name, String key, Object value) {
		SharedPreferences sp = cxt.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		if (value instanceof Integer) {
			sp.edit().putInt(key, Integer.valueOf(value + "")).commit();
		} else if (value instanceof String) {
			sp.edit().putString(key, value + "").commit();
		} else if (value instanceof Float) {
			sp.edit().putFloat(key, Float.valueOf(value + "")).commit();
		} else if (value instanceof Boolean) {
			sp.edit().putBoolean(key, Boolean.valueOf(value + "")).commit();
		}
	}

	/**
	 * Same typed read as getValue, but from the file given by name.
	 */
	public static <T> T getData(String name, String key, T defValue) {
		T result = null;
		SharedPreferences sp = cxt.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		if (defValue instanceof Integer) {
			int temp = (Integer) defValue;
			result = (T) (Integer) sp.getInt(key, temp);
		} else if (defValue instanceof String) {
			String temp = (String) defValue;
			result = (T) sp.getString(key, temp);
		} else if (defValue instanceof Float) {
			Float temp = (Float) defValue;
			result = (T) (Float) sp.getFloat(key, temp);
		} else if (defValue instanceof Boolean) {
			Boolean temp = (Boolean) defValue;
			result = (T) (Boolean) sp.getBoolean(key, temp);
		}
		return result;
	}
}
