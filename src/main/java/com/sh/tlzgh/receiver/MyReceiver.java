/*
 * Handles broadcasts from the JPush push service, choosing a branch by comparing the intent
 * action. A new registration ID is cached under "register_id". Custom messages, notifications and
 * rich-push callbacks are only logged. A tapped notification is routed by skip, which parses its
 * extra JSON and either starts an activity or makes an open NewsActivity load a URL.
 */
package com.sh.tlzgh.receiver;

import ASimpleCache.org.afinal.simplecache.ACache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sh.tlzgh.activity.index.MainActivity;
import com.sh.tlzgh.activity.login.LoginActivity;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.NewsActivity;
import com.sh.tlzgh.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	
	private static final String TAG = "JPush";
	/**
	 * Set only when a registration ID arrives, and not read anywhere else in this class.
	 */
	private ACache aCache;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every branch reads from this bundle; an action that matches no branch does nothing.
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			// 缓存推送注册ID
			 aCache = CommonUtils.getAcache();
	         aCache.put("register_id",regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			skip(context,bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} 
	}
	/**
	 * With no payload (null, empty or the text "null"), the main screen opens. Mode "1" with
	 * openData "INFO" opens the main screen if a member is logged in and the login screen if not,
	 * both with type 1. Mode "0" rewrites openData through CommonUtils.replaceId, then reloads the
	 * live NewsActivity or opens the main screen with the URL, title and type 2. Any other mode
	 * starts nothing.
	 */
	private void skip(Context context,String jsonData) {
		// All three start empty, so if parsing fails the mode stays empty and no branch below
		// matches.
		String title,openData,type;openData=type=title="";
		Intent intent=new Intent(context,MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
		if(jsonData==null || "".equals(jsonData) || "null".equals(jsonData)){
			context.startActivity(intent);
			return;
		}
		Intent intent2=new Intent();
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			JSONObject obj=new JSONObject(jsonData);
			title=obj.optString("title");
			type=obj.optString("mode");
			openData=obj.optString("openData");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if("1".equals(type)){
			if("INFO".equals(openData)){
				if(App.app.getMemberInfo()!=null){//判断是否登录了
					intent2.setClass(context, MainActivity.class);
				}else{
					intent2.setClass(context, LoginActivity.class);
				}
				intent2.putExtra("type", 1);
				context.startActivity(intent2);
			}
		}else if("0".equals(type)){
			String newUrl=CommonUtils.replaceId(openData);
			if(NewsActivity.getInstance()!=null){
				NewsActivity.getInstance().loadUrl(newUrl);
			}else{
				intent2.setClass(context, MainActivity.class);
				intent2.putExtra("url", newUrl);
				intent2.putExtra("title", title);
				intent2.putExtra("type", 2);
				// The screen is started only when openData has a value, so a mode "0" message
				// without a URL does nothing when no news page is open.
				if(openData!=null && !"".equals(openData) && !"null".equals(openData)){
					context.startActivity(intent2);
				}
			}
		}
	}
}
