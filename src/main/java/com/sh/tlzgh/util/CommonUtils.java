package com.sh.tlzgh.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.data.model.response.BaseResponse;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.login.LoginActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Shared helpers of the app: server reply codes, hashing, dates, sizes, APK install and the entries
 * into the e-book library and the 知识闯关 page.
 */
public class CommonUtils {

    /**
     * Reply code the server sends when the login has expired.
     */
    public static final int CODE_LOGIN_EXPIRED = 4000;

    /**
     * Authority of the FileProvider declared in the manifest, used to hand the downloaded APK to the
     * installer on API 24 and above.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.sh.tlzgh.fileprovider";

    /**
     * Entry screen of the e-book library, started by name.
     */
    private static final String BOOK_ENTER_ACTIVITY = "com.valviria.zdbooklibrary.ui.activity.EnterActivity";

    /**
     * The union's site (library) id on the e-book platform, passed as the SiteId extra.
     */
    public static final int BOOK_SITE_ID = 1;

    /**
     * Reacts to codes that concern the whole app. Code 4000 (login expired) clears the stored login
     * and replaces every open task with the login screen; every other code is left to the caller.
     */
    public static void checkCode(BaseResponse response) {
        if (response == null || response.return_code != CODE_LOGIN_EXPIRED) {
            return;
        }
        App app = App.getInstance();
        if (app == null) {
            return;
        }
        Toast.makeText(app, "用户信息已过期，请重新登录", Toast.LENGTH_SHORT).show();
        SharedPreferencesManager.put(app, "sp_key_login_info", "");
        Intent intent = new Intent(app, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }

    /**
     * MD5 of the UTF-8 bytes of the text, as 32 upper-case hex digits. A null text counts as "".
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }

    public static String randomUUIDString() {
        return UUID.randomUUID().toString();
    }

    /**
     * Number of calendar days from start to end, both "yyyy-MM-dd HH:mm". A text that cannot be
     * read gives Integer.MAX_VALUE, so a damaged stored date counts as expired.
     */
    public static int getGapCount(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);
            Calendar from = dayStart(startDate);
            Calendar to = dayStart(endDate);
            long days = Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (24d * 60 * 60 * 1000));
            return (int) days;
        } catch (ParseException | NullPointerException e) {
            Logger.e("getGapCount cannot read dates: " + start + " / " + end);
            return Integer.MAX_VALUE;
        }
    }

    private static Calendar dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * A byte count as text with its unit, e.g. 512B, 1.50KB, 12.30MB, 1.02GB.
     */
    public static String getBytesWithUnitString(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double value = bytes / 1024d;
        if (value < 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", value);
        }
        value /= 1024d;
        if (value < 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", value);
        }
        value /= 1024d;
        return String.format(Locale.getDefault(), "%.2fGB", value);
    }

    /**
     * Hands a downloaded APK to the system installer. From API 24 the file goes through the app's
     * FileProvider with a read grant.
     */
    public static void installApk(Context context, File apkFile) {
        if (context == null || apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Opens the e-book library. The logged-in member is handed over as the library's third-party
     * reader: ProvideUserId (long) = uid, SiteId (int) = BOOK_SITE_ID, SiteToken = the login token.
     */
    public static void toBookPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, BOOK_ENTER_ACTIVITY);
        App app = App.getInstance();
        LoginResponse.LoginInfo loginInfo = app == null ? null : app.getLoginInfo();
        if (loginInfo != null) {
            intent.putExtra("ProvideUserId", loginInfo.uid);
            intent.putExtra("SiteId", BOOK_SITE_ID);
            intent.putExtra("SiteToken", loginInfo.tonken);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the 知识闯关 (knowledge quiz) page. Its address is a template: the member's token, uid,
     * name and sign are filled in before it is shown.
     */
    public static void toZscg(Context context, String url) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
            return;
        }
        TBSNewsWebViewerActivity.onlyOpenUrl(context, "知识闯关", WebViewUtils.getShowWebViewUrl(url));
    }
}
