package com.sh.tlzgh.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.mine.MyMessageListActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens what a tapped push notification points to. The notification extras are JSON
 * {"title": ..., "mode": ..., "openData": ...}:
 * <ul>
 * <li>mode "0": openData is a page address, shown in the web viewer (member placeholders filled);</li>
 * <li>mode "1" with openData "INFO": the member's message list;</li>
 * <li>anything else opens nothing more than the app.</li>
 * </ul>
 * A screen can only be started from an Activity here; from any other context (a push receiver) the
 * message is parked under the prefs push_info / push_title and MainActivity is brought up, which
 * replays it from there.
 */
public class AppPushMessageUtils {

    public static void handlerMessage(Context context, String extrasJson, String title) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            if (!TextUtils.isEmpty(extrasJson)) {
                SharedPreferencesManager.put(context, "push_info", extrasJson);
                SharedPreferencesManager.put(context, "push_title", title == null ? "" : title);
            }
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return;
        }
        if (TextUtils.isEmpty(extrasJson) || "null".equals(extrasJson)) {
            return;
        }
        String mode;
        String openData;
        String showTitle = title;
        try {
            JSONObject obj = new JSONObject(extrasJson);
            mode = obj.optString("mode");
            openData = obj.optString("openData");
            if (TextUtils.isEmpty(showTitle)) {
                showTitle = obj.optString("title");
            }
        } catch (JSONException e) {
            Logger.e("push extras unreadable: " + extrasJson);
            return;
        }
        if ("0".equals(mode)) {
            if (!TextUtils.isEmpty(openData) && !"null".equals(openData)) {
                TBSNewsWebViewerActivity.onlyOpenUrl(context, showTitle, WebViewUtils.getShowWebViewUrl(openData));
            }
        } else if ("1".equals(mode)) {
            if ("INFO".equals(openData)) {
                context.startActivity(new Intent(context, MyMessageListActivity.class));
            }
        }
    }
}
