package unionserver;

import static unionserver.HomeRoutes.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sh.tlzgh.util.AESHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The calls of the mine screens: profile, settings, phone, messages, feedback, favourites, columns, reward bank.
 *
 * The profile, phone and account calls change the member of the seed's "members"; messages are the
 * home's "messages" (to 0 = everyone, else a uid; read_by = the uids that read it, deleted_by = those that cleared it); feedback lives in
 * "suggestions" (by the mobile the app sends, with a reply where the union gave one); the reward
 * bank's records in "reward_records" (uid, title, show_time, integral), read month by month. The
 * columns are HomeRoutes' calls.
 */
final class MineRoutes {
    private MineRoutes() {
    }

    static void register(UnionServer server) {
        server.on("/app/api2/AccountApi/PostEditHeadPic", MineRoutes::editHeadPic);
        server.on("/app/api2/AccountApi/PostEditMemberInfo", MineRoutes::editMemberInfo);
        server.on("/app/api2/AccountApi/Accoutdel", MineRoutes::deleteAccount);
        server.on("/app/api2/AccountApi/SetMobile", MineRoutes::setMobile);
        server.on("/app/api2/AccountApi/GetMessage", MineRoutes::messages);
        server.on("/app/api2/AccountApi/PostReadMessage", MineRoutes::readMessages);
        server.on("/app/api2/SuggestionApi/PostSuggestion", MineRoutes::postSuggestion);
        server.on("/app/api2/SuggestionApi/GetSuggestionList", MineRoutes::suggestions);
        server.on("/app/api2/IntegralApi/GetIntegralList", MineRoutes::integralMonth);
    }

    // ---- profile, account, phone ----

    /** Keeps the uploaded picture as a file of the stand-in; its address is the member's avatar. */
    private static Object editHeadPic(Call call, Store store) throws Exception {
        byte[] picture = call.files.get("file");
        if (picture == null || picture.length == 0) {
            throw new UnionServer.Reply(AccountRoutes.REFUSED, "请选择图片");
        }
        JsonObject member = store.member(call);
        String address = store.putFile("avatar-" + member.get("uid").getAsString() + "-" + System.currentTimeMillis() + ".jpg", picture);
        member.addProperty("head_img_url", address);
        return address;
    }

    /** Only the fields sent change. */
    private static Object editMemberInfo(Call call, Store store) throws Exception {
        JsonObject member = store.member(call);
        for (String field : new String[]{"signature", "nickname", "job", "location"}) {
            if (call.params.containsKey(field)) {
                member.addProperty(field, call.param(field));
            }
        }
        if (call.params.containsKey("gender")) {
            member.addProperty("gender", Integer.parseInt(call.param("gender")));
        }
        return null;
    }

    /** The member's phone and password (its MD5) must match: the member is taken off and logged out. */
    private static Object deleteAccount(Call call, Store store) throws Exception {
        JsonObject member = store.member(call);
        if (!member.get("mobile").getAsString().equals(AESHelper.decrypt(call.param("username")))
                || !AccountRoutes.hasPassword(member)
                || !AccountRoutes.passwordMd5(member).equalsIgnoreCase(AESHelper.decrypt(call.param("password")))) {
            throw new UnionServer.Reply(AccountRoutes.REFUSED, "账号或密码错误，注销失败");
        }
        store.list("members").remove(member);
        store.logout(member);
        return null;
    }

    /** The password (MD5) and the code sent to the new phone; the new phone must be nobody's yet. */
    private static Object setMobile(Call call, Store store) throws Exception {
        JsonObject member = store.member(call);
        String phone = call.param("mobile");
        if (!AccountRoutes.passwordMd5(member).equalsIgnoreCase(AESHelper.decrypt(call.param("password")))) {
            throw new UnionServer.Reply(AccountRoutes.REFUSED, "密码错误");
        }
        if (store.memberByPhone(phone) != null) {
            throw new UnionServer.Reply(AccountRoutes.REFUSED, "该手机号码已被使用");
        }
        if (!store.checkSms(phone, call.param("vcode"))) {
            throw new UnionServer.Reply(AccountRoutes.REFUSED, "验证码错误");
        }
        member.addProperty("mobile", phone);
        return null;
    }

    // ---- messages ----

    /** The member's messages (to everyone or to the member), newest first, paged. */
    private static Object messages(Call call, Store store) {
        JsonObject member = store.member(call);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement m : store.list("messages")) {
            if (isFor(m.getAsJsonObject(), member)) {
                mine.add(m.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        JsonArray all = new JsonArray();
        for (JsonObject message : mine) {
            JsonObject item = new JsonObject();
            item.add("code", message.get("id"));
            item.add("title", message.get("title"));
            item.add("content", message.get("content"));
            item.add("create_date", message.get("time"));
            item.addProperty("open_data", message.has("open_data") ? message.get("open_data").getAsString() : "");
            item.addProperty("type", message.has("type") ? message.get("type").getAsInt() : 0);
            item.addProperty("is_read", readBy(message).contains(member.get("uid")) ? 1 : 0);
            all.add(item);
        }
        return page(call, all);
    }

    /** is_all=1: every message of the member is read. */
    private static Object readMessages(Call call, Store store) {
        JsonObject member = store.member(call);
        if ("1".equals(call.param("is_all"))) {
            for (JsonElement m : store.list("messages")) {
                JsonObject message = m.getAsJsonObject();
                if (isFor(message, member) && !readBy(message).contains(member.get("uid"))) {
                    readBy(message).add(member.get("uid"));
                }
            }
        }
        return null;
    }

    /** To everyone or to the member, and not cleared by the member on the old messages screen. */
    static boolean isFor(JsonObject message, JsonObject member) {
        long to = message.get("to").getAsLong();
        boolean deleted = message.has("deleted_by") && message.getAsJsonArray("deleted_by").contains(member.get("uid"));
        return (to == 0 || to == member.get("uid").getAsLong()) && !deleted;
    }

    private static JsonArray readBy(JsonObject message) {
        if (!message.has("read_by")) {
            message.add("read_by", new JsonArray());
        }
        return message.getAsJsonArray("read_by");
    }

    // ---- feedback ----

    private static Object postSuggestion(Call call, Store store) throws Exception {
        String content = call.param("content").trim();
        if (content.isEmpty() || content.length() > 200) {
            throw new UnionServer.Reply(AccountRoutes.REFUSED, "反馈内容应为1到200个字");
        }
        JsonObject suggestion = new JsonObject();
        suggestion.addProperty("mobile", call.param("mobile"));
        suggestion.addProperty("content", call.param("content"));
        suggestion.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        suggestion.addProperty("status", "0");
        suggestion.addProperty("advisory_reply", "");
        suggestion.addProperty("reply_time", "");
        suggestion.addProperty("replyuser", "");
        synchronized (store) {
            store.list("suggestions").add(suggestion);
        }
        return null;
    }

    /** The feedback sent from the member's phone, newest first, paged (pagesize 0: all). */
    private static Object suggestions(Call call, Store store) {
        String phone = store.member(call).get("mobile").getAsString();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement s : store.list("suggestions")) {
            if (s.getAsJsonObject().get("mobile").getAsString().equals(phone)) {
                mine.add(s.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        JsonArray all = new JsonArray();
        mine.forEach(all::add);
        return page(call, all);
    }

    // ---- reward bank ----

    /**
     * The member's records of the latest month before year_month (yyyyMM) that has any, with that
     * month and the member's points; no such month gives an empty list for year_month itself.
     */
    private static Object integralMonth(Call call, Store store) {
        JsonObject member = store.member(call);
        String before = call.param("year_month");
        String month = "";
        for (JsonElement r : store.list("reward_records")) {
            JsonObject record = r.getAsJsonObject();
            String its = monthOf(record);
            if (record.get("uid").getAsLong() == member.get("uid").getAsLong() && its.compareTo(before) < 0 && its.compareTo(month) > 0) {
                month = its;
            }
        }
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement r : store.list("reward_records")) {
            JsonObject record = r.getAsJsonObject();
            if (record.get("uid").getAsLong() == member.get("uid").getAsLong() && monthOf(record).equals(month)) {
                records.add(record);
            }
        }
        records.sort((a, b) -> b.get("show_time").getAsString().compareTo(a.get("show_time").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            JsonObject item = new JsonObject();
            item.add("title", record.get("title"));
            item.add("show_time", record.get("show_time"));
            item.add("integral", record.get("integral"));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("integral", member.has("integral") ? member.get("integral").getAsLong() : 0);
        result.addProperty("year_month", month.isEmpty() ? number(before) : Integer.parseInt(month));
        result.add("list", list);
        return result;
    }

    /** yyyyMM of a record's show_time (yyyy-MM-dd ...). */
    private static String monthOf(JsonObject record) {
        String time = record.get("show_time").getAsString();
        return time.substring(0, 4) + time.substring(5, 7);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
