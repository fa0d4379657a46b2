/*
 * Receives push callbacks from JPush and logs them. On registration the non-empty registration ID
 * is saved under AppConfig.JPUSHID. When the user opens a notification, its extras and title go to
 * AppPushMessageUtils if login info is stored; otherwise a toast asks for login and both are saved
 * under push_info and push_title.
 */
package com.sh.tlzgh;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.util.AppPushMessageUtils;
import com.sh.tlzgh.util.SharedPreferencesManager;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        Logger.d("MyJPushMessageReceiver onRegister:"+s);
        // An empty ID leaves any previously stored ID untouched.
        if (!s.isEmpty()){
            SharedPreferencesManager.put(context,AppConfig.JPUSHID,s);
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        Logger.d("MyJPushMessageReceiver onCommandResult:"+cmdMessage.toString());
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        if (notificationMessage != null){
            Logger.d("MyJPushMessageReceiver onNotifyMessageOpened:"+notificationMessage.toString());
            // Login is judged as in App.getLoginInfo: a non-empty string under sp_key_login_info.
            boolean isLogin = !TextUtils.isEmpty(SharedPreferencesManager.get(context, "sp_key_login_info", ""));
            String title = notificationMessage.notificationTitle;
            String extras = notificationMessage.notificationExtras;
            if (isLogin){
                AppPushMessageUtils.handlerMessage(context,notificationMessage.notificationExtras,title);
            }else {
                // 未登录时暂存推送内容
                ToastUtils.showShort("请先完成登陆");
                // Only one pending push is kept; a later one overwrites both keys.
                SharedPreferencesManager.put(context,"push_info",extras);
                SharedPreferencesManager.put(context,"push_title",title);
            }
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Logger.d("MyJPushMessageReceiver onMessage:"+customMessage.toString());
    }
}
