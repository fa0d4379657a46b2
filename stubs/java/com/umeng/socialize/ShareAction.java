package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng share SDK (not served; sharing hands the content to the WeChat or Weibo
 * app, which this device does not have): share() records what was to be shared (see
 * getSharedRequests), ends Config.dialog and tells the listener the share failed, as the SDK does
 * when the platform's app is not installed.
 */
public class ShareAction {

    /** One share that was asked for. */
    public static final class Request {
        public final SHARE_MEDIA platform;
        public final String text;
        public final String title;
        public final String imageUrl;
        public final String targetUrl;

        Request(SHARE_MEDIA platform, String text, String title, String imageUrl, String targetUrl) {
            this.platform = platform;
            this.text = text;
            this.title = title;
            this.imageUrl = imageUrl;
            this.targetUrl = targetUrl;
        }
    }

    private static final List<Request> REQUESTS = new ArrayList<>();

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private String title;
    private UMImage media;
    private String targetUrl;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void share() {
        synchronized (REQUESTS) {
            REQUESTS.add(new Request(platform, text, title, media == null ? null : media.getUrl(), targetUrl));
        }
        if (Config.dialog != null && Config.dialog.isShowing()) {
            Config.dialog.dismiss();
        }
        if (callback != null) {
            callback.onError(platform, new IllegalStateException("没有安装应用: " + platform));
        }
    }

    /** The shares asked for so far, oldest first. */
    public static List<Request> getSharedRequests() {
        synchronized (REQUESTS) {
            return Collections.unmodifiableList(new ArrayList<>(REQUESTS));
        }
    }
}
