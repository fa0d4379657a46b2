package com.sh.tlzgh.base;

import ASimpleCache.org.afinal.simplecache.ACache;

import android.app.Application;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.sh.tlzgh.data.source.remote.ServerAddressInterceptor;
import com.sh.tlzgh.model.MemberInfo;
import com.sh.tlzgh.utils.CommonUtils;

import org.xutils.x;

/**
 * The session holder of the old screens (activity/, fragment/, utils/): the logged-in member, kept
 * in the shared cache under "user", and the JPush registration id. It starts xUtils, which those
 * screens use for their requests, images and view injection. The manifest's application,
 * com.sh.tlzgh.App, extends it, so one application serves both generations.
 */
public class App extends Application {

    public static App app;

    /** The cache the old screens share (CommonUtils.getAcache()). */
    public ACache aCache;

    private MemberInfo memberInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        x.Ext.init(this);
        ServerAddressInterceptor.routeOtherClients();
        aCache = CommonUtils.getAcache();
        Object user = aCache.getAsObject("user");
        if (user instanceof MemberInfo) {
            memberInfo = (MemberInfo) user;
        }
    }

    public static App getContext() {
        return app;
    }

    /** The logged-in member, or null when nobody is logged in on the old screens. */
    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    /** The member's uid: the old login's, else the new login's (the same member), "" when nobody is logged in. */
    public String getUid() {
        if (memberInfo == null || memberInfo.getUid() == null) {
            com.sh.tlzgh.data.model.response.LoginResponse.LoginInfo info = ((com.sh.tlzgh.App) this).getLoginInfo();
            return info == null ? "" : String.valueOf(info.uid);
        }
        return memberInfo.getUid();
    }

    /** The JPush registration id: the one the push receiver cached, else the SDK's own ("" before it starts). */
    public String getRegId() {
        String cached = aCache == null ? null : aCache.getAsString("register_id");
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        return JPushInterface.getRegistrationID(this);
    }
}
