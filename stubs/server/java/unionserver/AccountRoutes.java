package unionserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.util.AESHelper;

/**
 * The account calls of the union API: login, registration, SMS codes, passwords, member info,
 * plus the start-up style setting and the unit list.
 *
 * Members live in the seed's "members" (stubs/server/data/account.json), phone numbers in plain
 * text; the seed gives a plain "password", which the server keeps as its MD5 ("password_md5", the
 * form the app sends, AES-encrypted) from the first time it is read; the old API's routes read and
 * write the same MD5 of the plain password their screens send. A member on the roster
 * without a password has not registered in the app yet. The app reads a member as
 * LoginResponse.LoginInfo: every field but the password, mobile and link_phone AES-encrypted, and
 * the session's token under "tonken".
 */
final class AccountRoutes {

    /** return_code of a refused request (wrong password, bad code, ...). */
    static final int REFUSED = 3000;

    private AccountRoutes() {
    }

    static void register(UnionServer server) {
        server.onPublic("/app/api2/AccountApi/PostLogin", (call, store) -> {
            JsonObject member = store.memberByPhone(AESHelper.decrypt(call.param("username")));
            if (member == null || !hasPassword(member)) {
                throw new UnionServer.Reply(REFUSED, "该手机号码未注册");
            }
            if (!passwordMd5(member).equalsIgnoreCase(AESHelper.decrypt(call.param("password")))) {
                throw new UnionServer.Reply(REFUSED, "手机号码或密码错误");
            }
            PointsRoutes.loggedIn(store, member);
            return info(member, store.login(member));
        });

        server.onPublic("/app/api2/CommonApi/SendSms", (call, store) -> {
            String phone = AESHelper.decrypt(call.param("mobile"));
            if (!phone.matches("1\\d{10}")) {
                throw new UnionServer.Reply(REFUSED, "手机号码格式不正确");
            }
            JsonObject member = store.memberByPhone(phone);
            String type = call.param("sms_type");
            if ("2".equals(type) && (member == null || !hasPassword(member))) {
                throw new UnionServer.Reply(REFUSED, "该手机号码未注册");
            }
            if ("3".equals(type) && store.member(call) != null) {
                if (member != null) { // a logged-in member's new phone (change of phone)
                    throw new UnionServer.Reply(REFUSED, "该手机号码已被使用");
                }
            } else if ("3".equals(type) && (member == null || hasPassword(member))) {
                throw new UnionServer.Reply(REFUSED, member == null ? "未查询到会员信息" : "该手机号码已注册，请直接登录");
            }
            store.sendSms(phone, type);
            return null;
        });

        server.onPublic("/app/api2/CommonApi/CheckVCode", (call, store) -> {
            if (!store.checkSms(AESHelper.decrypt(call.param("mobile")), call.param("vcode"))) {
                throw new UnionServer.Reply(REFUSED, "验证码错误");
            }
            return null;
        });

        server.onPublic("/app/api2/AccountApi/PostCheckIdentity", (call, store) -> {
            unregistered(store, AESHelper.decrypt(call.param("mobile")), AESHelper.decrypt(call.param("name")));
            return null;
        });

        server.onPublic("/app/api2/AccountApi/PostRegister", (call, store) -> {
            String phone = AESHelper.decrypt(call.param("mobile"));
            JsonObject member = unregistered(store, phone, call.param("name"));
            checkCode(store, phone, call.param("vcode"));
            member.addProperty("password_md5", AESHelper.decrypt(call.param("password")));
            return null;
        });

        server.onPublic("/app/api2/AccountApi/PostReSetPwd", (call, store) -> {
            String phone = AESHelper.decrypt(call.param("mobile"));
            JsonObject member = store.memberByPhone(phone);
            if (member == null || !hasPassword(member)) {
                throw new UnionServer.Reply(REFUSED, "该手机号码未注册");
            }
            checkCode(store, phone, call.param("vcode"));
            setPassword(store, member, AESHelper.decrypt(call.param("password")));
            return null;
        });

        server.on("/app/api2/AccountApi/PostUpdatePwd", (call, store) -> {
            JsonObject member = store.member(call);
            if (!passwordMd5(member).equalsIgnoreCase(AESHelper.decrypt(call.param("old_pwd")))) {
                throw new UnionServer.Reply(REFUSED, "原密码错误");
            }
            setPassword(store, member, AESHelper.decrypt(call.param("new_pwd")));
            return null;
        });

        server.on("/app/api2/AccountApi/GetMemberInfo", (call, store) ->
                info(store.member(call), call.header("token")));

        server.on("/app/api2/AccountApi/LoginOut", (call, store) -> {
            store.logout(store.member(call));
            return "";
        });
    }

    /** The member as the app reads it (LoginResponse.LoginInfo), with the session's token. */
    static JsonObject info(JsonObject member, String token) {
        JsonObject info = member.deepCopy();
        info.remove("password");
        info.remove("password_md5");
        for (String phone : new String[]{"mobile", "link_phone"}) {
            JsonElement value = info.get(phone);
            if (value != null && !value.isJsonNull() && !value.getAsString().isEmpty()) {
                info.addProperty(phone, AESHelper.encrypt(value.getAsString()));
            }
        }
        info.addProperty("tonken", token);
        return info;
    }

    static boolean hasPassword(JsonObject member) {
        return member.has("password") || member.has("password_md5");
    }

    /** The MD5 the server keeps; a seed's plain password is turned into it the first time. */
    static String passwordMd5(JsonObject member) {
        if (member.has("password")) {
            member.addProperty("password_md5", UnionServer.md5(member.remove("password").getAsString()));
        }
        return member.get("password_md5").getAsString();
    }

    /** A new password ends the member's sessions. */
    static void setPassword(Store store, JsonObject member, String md5) {
        member.remove("password");
        member.addProperty("password_md5", md5);
        store.logout(member);
    }

    /** The roster member with this phone and name who has not registered in the app yet. */
    private static JsonObject unregistered(Store store, String phone, String name) throws UnionServer.Reply {
        JsonObject member = store.memberByPhone(phone);
        if (member == null) {
            throw new UnionServer.Reply(REFUSED, "未查询到会员信息，请核对手机号码");
        }
        if (!member.get("realname").getAsString().equals(name)) {
            throw new UnionServer.Reply(REFUSED, "姓名与手机号码不匹配");
        }
        if (hasPassword(member)) {
            throw new UnionServer.Reply(REFUSED, "该手机号码已注册，请直接登录");
        }
        return member;
    }

    private static void checkCode(Store store, String phone, String code) throws UnionServer.Reply {
        if (!store.checkSms(phone, code)) {
            throw new UnionServer.Reply(REFUSED, "验证码错误");
        }
    }
}
