package com.sh.tlzgh.frame;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sh.tlzgh.App;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.util.SharedPreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unionserver.UnionServer;

/**
 * A member of the union server stand-in, logged in the way the app keeps a login: the member is
 * added to the stand-in's state with a session token, and its LoginInfo (with that token) is in the
 * preference sp_key_login_info and on the App, as LoginActivity leaves them.
 */
public final class TestMember {
    public static final long UID = 90001;
    public static final String NAME = "张建华";
    public static final String UNIT = "上海站工会";
    public static final int POINTS = 1280;

    private TestMember() {
    }

    public static LoginResponse.LoginInfo logIn(UnionServer server, String birthday) {
        JsonObject member = new JsonObject();
        member.addProperty("uid", UID);
        member.addProperty("mobile", "13800000001");
        member.addProperty("realname", NAME);
        member.addProperty("company_short_name", UNIT);
        member.addProperty("birthday", birthday);
        member.addProperty("member_type", 0);
        member.addProperty("integral", POINTS);
        server.store().list("members").add(member);

        LoginResponse.LoginInfo info = new LoginResponse.LoginInfo();
        info.uid = UID;
        info.mobile = "13800000001";
        info.realname = NAME;
        info.company_short_name = UNIT;
        info.birthday = birthday;
        info.member_type = 0;
        info.tonken = server.store().login(member);
        SharedPreferencesManager.put(App.getInstance(), "sp_key_login_info", new Gson().toJson(info));
        App.getInstance().setLoginInfo(info);
        return info;
    }

    /** A member whose birthday is not today. */
    public static LoginResponse.LoginInfo logIn(UnionServer server) {
        return logIn(server, "1985-" + new SimpleDateFormat("MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000)));
    }
}
