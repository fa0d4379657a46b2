package unionserver;

import static unionserver.LibraryRoutes.find;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * The calls of points, hidden-danger reports and the shop, from stubs/server/data/points.json.
 *
 * Points: each member's "integral" total (account.json) and the ledger "integral_records" (uid,
 * Code, TaskName, IntegraNum, CreateTime), which {@link #earn} adds to for the tasks of
 * "integral_tasks" (a task's IntegraNum a time, up to its MaxIntegraNum a day): a login earns task
 * 01, a hidden-danger report task 21. A seed record may give "days_ago" and "time" instead of its
 * CreateTime. Hidden-danger reports are kept in "hidden_dangers". The shop (the mall's own server):
 * each login hands the member the app's halves of two RSA key pairs and an access key (jd_*), and
 * the shop's page checks the auto-login parameters with the other halves ("shop_accounts",
 * "shop_crypt_keys"); its login page checks the sign made with a token of the shop's token call.
 */
final class PointsRoutes {
    private PointsRoutes() {
    }

    static void register(UnionServer server) {
        for (JsonElement r : server.store().list("integral_records")) {
            JsonObject record = r.getAsJsonObject();
            if (record.has("days_ago")) {
                record.addProperty("CreateTime", day(-record.get("days_ago").getAsInt()) + " " + record.get("time").getAsString());
                record.addProperty("TaskName", task(server.store(), record.get("Code").getAsString()).get("TaskName").getAsString());
            }
        }
        server.on("/app/api2/IntegralApi/GetMenberDayIntegral", PointsRoutes::dayTasks);
        server.on("/app/api2/IntegralApi/GetHistoryIntegra", PointsRoutes::lastDays);
        server.on("/app/api2/IntegralApi/GetIntegralListNew", (call, store) -> {
            JsonObject result = new JsonObject();
            JsonArray records = records(store, store.member(call), call.param("StartTime"));
            result.addProperty("TotalDay", sum(records, null));
            result.add("integras", records);
            return result;
        });

        server.on("/app/api2/HidderGangerApi/GetHangerMemberinfo", PointsRoutes::reporter);
        server.on("/app/api2/HidderGangerApi/PostHidderGanger", PointsRoutes::report);
        server.on("/app/api2/HidderGangerApi/GetPersonalHidderGangerList", PointsRoutes::reports);
        server.on("/app/api2/HidderGangerApi/GetHidderGangerProcess", (call, store) -> {
            JsonObject report = find(store.list("hidden_dangers"), "id", call.param("Hid"));
            if (report == null || !report.get("uid").equals(store.member(call).get("uid"))) {
                throw new UnionServer.Reply(AccountRoutes.REFUSED, "隐患信息不存在");
            }
            return report;
        });

        server.onPublic("/wap/index.html", PointsRoutes::shopPage);
        server.onPublic("/wap/login.html", PointsRoutes::shopLogin);
    }

    /** What a login does here: the day's login points, and the member's shop keys. */
    static void loggedIn(Store store, JsonObject member) throws Exception {
        synchronized (store) {
            earn(store, member, "01");
            if (find(store.list("shop_accounts"), "uid", member.get("uid").getAsString()) == null) {
                shopKeys(store, member);
            }
        }
    }

    // ---- points ----

    /** Gives the member a task's points, within its daily cap; returns the points given. */
    static int earn(Store store, JsonObject member, String code) {
        synchronized (store) {
            JsonObject task = task(store, code);
            int today = sum(records(store, member, day(0)), code);
            int max = task.get("MaxIntegraNum").getAsInt();
            int points = max > 0 ? Math.min(task.get("IntegraNum").getAsInt(), max - today) : task.get("IntegraNum").getAsInt();
            if (points <= 0) {
                return 0;
            }
            JsonObject record = new JsonObject();
            record.add("uid", member.get("uid"));
            record.addProperty("Code", code);
            record.add("TaskName", task.get("TaskName"));
            record.addProperty("IntegraNum", points);
            record.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            store.list("integral_records").add(record);
            member.addProperty("integral", (member.has("integral") ? member.get("integral").getAsInt() : 0) + points);
            return points;
        }
    }

    /** The day's total and each task with what the member earned of it today. */
    private static Object dayTasks(Call call, Store store) {
        JsonArray today = records(store, store.member(call), day(0));
        JsonArray tasks = new JsonArray();
        for (JsonElement t : store.list("integral_tasks")) {
            JsonObject task = t.getAsJsonObject().deepCopy();
            int earned = sum(today, task.get("Code").getAsString());
            int max = task.get("MaxIntegraNum").getAsInt();
            task.addProperty("IntegraNum", earned);
            task.addProperty("IsComplete", max > 0 && earned >= max);
            task.addProperty("Percentage", max > 0 ? (float) earned / max : 0f);
            tasks.add(task);
        }
        JsonObject result = new JsonObject();
        result.addProperty("TotalDay", sum(today, null));
        result.add("integras", tasks);
        return result;
    }

    /** The last seven days to today, each with its total and its share of the best day. */
    private static Object lastDays(Call call, Store store) {
        JsonObject member = store.member(call);
        int[] totals = new int[7];
        int best = 0;
        for (int i = 0; i < 7; i++) {
            totals[i] = sum(records(store, member, day(i - 6)), null);
            best = Math.max(best, totals[i]);
        }
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("date", day(i - 6).substring(5).replace('-', '.'));
            d.addProperty("dateTime", day(i - 6));
            d.addProperty("IntegraNum", totals[i]);
            d.addProperty("Percentage", best == 0 ? 0f : (float) totals[i] / best);
            days.add(d);
        }
        JsonObject result = new JsonObject();
        result.add("Info", days);
        return result;
    }

    /** The member's records of a day (yyyy-MM-dd), newest first. */
    private static JsonArray records(Store store, JsonObject member, String day) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement r : store.list("integral_records")) {
            JsonObject record = r.getAsJsonObject();
            if (record.get("uid").equals(member.get("uid")) && record.get("CreateTime").getAsString().startsWith(day + " ")) {
                found.add(record);
            }
        }
        found.sort((a, b) -> b.get("CreateTime").getAsString().compareTo(a.get("CreateTime").getAsString()));
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    private static int sum(JsonArray records, String code) {
        int sum = 0;
        for (JsonElement r : records) {
            if (code == null || code.equals(r.getAsJsonObject().get("Code").getAsString())) {
                sum += r.getAsJsonObject().get("IntegraNum").getAsInt();
            }
        }
        return sum;
    }

    private static JsonObject task(Store store, String code) {
        return find(store.list("integral_tasks"), "Code", code);
    }

    // ---- hidden-danger reports ----

    /** The member's details for the form: the roster's, and the workshop and team of their last report. */
    private static Object reporter(Call call, Store store) {
        JsonObject member = store.member(call);
        JsonObject last = null;
        for (JsonElement r : store.list("hidden_dangers")) {
            if (r.getAsJsonObject().get("uid").equals(member.get("uid"))) {
                last = r.getAsJsonObject();
            }
        }
        JsonObject info = new JsonObject();
        info.add("name", member.get("realname"));
        info.addProperty("WorkUnit", text(member, "company_name"));
        info.addProperty("Job", text(member, "job"));
        info.add("Mobile", member.get("mobile"));
        info.addProperty("WorkShop", last == null ? "" : last.get("WorkShop").getAsString());
        info.addProperty("WorkTeam", last == null ? "" : last.get("WorkTeam").getAsString());
        info.addProperty("Address", last == null ? text(member, "location") : last.get("Address").getAsString());
        return info;
    }

    private static Object report(Call call, Store store) throws Exception {
        String[][] fields = {{"Name", "name"}, {"Job", "job"}, {"WorkUnit", "WorkUnit"}, {"Address", "Address"},
                {"Mobile", "Mobile"}, {"WorkShop", "workshop"}, {"WorkTeam", "WorkTeam"},
                {"GangerTitle", "GangerTitle"}, {"GangerContent", "GangerContent"}};
        JsonObject member = store.member(call);
        JsonObject report = new JsonObject();
        for (String[] field : fields) {
            if (call.param(field[1]).trim().isEmpty()) {
                throw new UnionServer.Reply(AccountRoutes.REFUSED, "请填写完整的隐患信息");
            }
            report.addProperty(field[0], call.param(field[1]).trim());
        }
        synchronized (store) {
            report.addProperty("id", "HD" + (store.list("hidden_dangers").size() + 1));
            report.add("uid", member.get("uid"));
            report.addProperty("CreateAt", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            report.addProperty("Status", "0");
            report.addProperty("remarks", "");
            report.addProperty("UnhandledReason", "");
            report.addProperty("Awards", "");
            store.list("hidden_dangers").add(report);
        }
        int points = earn(store, member, "21");
        return UnionServer.envelope(2000, points > 0 ? "提交成功，获得" + points + "积分" : "提交成功", new JsonObject());
    }

    /** The member's reports, newest first, paged. */
    private static Object reports(Call call, Store store) {
        JsonObject member = store.member(call);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement r : store.list("hidden_dangers")) {
            if (r.getAsJsonObject().get("uid").equals(member.get("uid"))) {
                mine.add(0, r.getAsJsonObject());
            }
        }
        int size = Math.max(1, Integer.parseInt("0" + call.param("pagesize").replaceAll("\\D", "")));
        int page = Math.max(1, Integer.parseInt("0" + call.param("pageindex").replaceAll("\\D", "")));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject item = new JsonObject();
            item.add("id", mine.get(i).get("id"));
            item.add("status", mine.get(i).get("Status"));
            item.add("Ganger_Title", mine.get(i).get("GangerTitle"));
            item.add("show_time", mine.get(i).get("CreateAt"));
            result.add(item);
        }
        return result;
    }

    // ---- the shop ----

    /**
     * A new RSA pair for the member: the app signs with its private half and the shop verifies
     * with the public one. The app encrypts with the public half of the shop's own pair (made
     * once), which the shop decrypts with the private one.
     */
    private static void shopKeys(Store store, JsonObject member) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        Base64.Encoder base64 = Base64.getEncoder();
        if (!store.data.has("shop_crypt_keys")) {
            KeyPair crypt = generator.generateKeyPair();
            JsonObject keys = new JsonObject();
            keys.addProperty("public", base64.encodeToString(crypt.getPublic().getEncoded()));
            keys.addProperty("private", base64.encodeToString(crypt.getPrivate().getEncoded()));
            store.data.add("shop_crypt_keys", keys);
        }
        KeyPair sign = generator.generateKeyPair();
        String accessKey = UUID.randomUUID().toString().replace("-", "");
        member.addProperty("jd_private_key", base64.encodeToString(sign.getPrivate().getEncoded()));
        member.add("jd_public_key", store.object("shop_crypt_keys").get("public"));
        member.addProperty("jd_access_key", accessKey);
        JsonObject account = new JsonObject();
        account.addProperty("uid", member.get("uid").getAsString());
        account.addProperty("access_key", accessKey);
        account.addProperty("verify_key", base64.encodeToString(sign.getPublic().getEncoded()));
        store.list("shop_accounts").add(account);
    }

    /**
     * The shop's start page. Without auto-login parameters a guest sees it; with them the shop
     * decrypts accessKey, uid and timestamp, checks the signature over them and the access key of
     * that member, and signs the member in, or refuses.
     */
    private static Object shopPage(Call call, Store store) {
        String title = store.object("shop_page").get("title").getAsString();
        if (call.param("sign").isEmpty()) {
            return page(title, "游客您好，请登录后选购");
        }
        try {
            TreeMap<String, String> signed = new TreeMap<>();
            for (String name : new String[]{"accessKey", "extend", "returnUrl", "timestamp", "uid"}) {
                if (!call.param(name).isEmpty()) {
                    String plain = decrypt(call.param(name), store);
                    signed.put(name, "returnUrl".equals(name) ? java.net.URLDecoder.decode(plain, "UTF-8") : plain);
                }
            }
            JsonObject account = find(store.list("shop_accounts"), "uid", signed.get("uid"));
            if (account == null || !account.get("access_key").getAsString().equals(signed.get("accessKey"))) {
                return page(title, "自动登录失败：账户不存在");
            }
            if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(signed.get("timestamp"))) > 300) {
                return page(title, "自动登录失败：请求已过期");
            }
            StringBuilder text = new StringBuilder();
            signed.forEach((name, value) -> text.append(text.length() > 0 ? "&" : "").append(name).append('=').append(value));
            String digest = hex(MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8)));
            Cipher verify = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            verify.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(account.get("verify_key").getAsString()))));
            if (!digest.equals(new String(verify.doFinal(Base64.getDecoder().decode(call.param("sign"))), StandardCharsets.UTF_8))) {
                return page(title, "自动登录失败：签名错误");
            }
            JsonObject member = find(store.list("members"), "uid", signed.get("uid"));
            if (member.get("member_type").getAsInt() == 1) {
                return page(title, "集体账户不能登录会员惠购");
            }
            return page(title, "欢迎您，" + member.get("realname").getAsString());
        } catch (Exception e) {
            return page(title, "自动登录失败：参数错误");
        }
    }

    /**
     * The shop's login page (the home's 幸运大转盘): the member's id, name and phone, signed as the app signs
     * them, md5 of "id=ID&token=TOKEN" with a token that the shop's token call handed out; it signs the
     * member in, or refuses.
     */
    private static Object shopLogin(Call call, Store store) {
        String title = store.object("shop_page").get("title").getAsString();
        JsonObject member = find(store.list("members"), "uid", call.param("id"));
        if (member == null || !text(member, "realname").equals(call.param("name")) || !text(member, "mobile").equals(call.param("phone"))) {
            return page(title, "自动登录失败：账户不存在");
        }
        for (JsonElement token : store.list("shop_tokens")) {
            if (UnionServer.md5("id=" + call.param("id") + "&token=" + token.getAsString()).equalsIgnoreCase(call.param("sign"))) {
                return page(title, member.get("member_type").getAsInt() == 1 ? "集体账户不能登录会员惠购" : "欢迎您，" + text(member, "realname"));
            }
        }
        return page(title, "自动登录失败：签名错误");
    }

    /** A parameter the app encrypted with the public half of the shop's pair. */
    private static String decrypt(String value, Store store) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getDecoder().decode(store.object("shop_crypt_keys").get("private").getAsString()))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
    }

    private static UnionServer.Raw page(String title, String text) {
        return new UnionServer.Raw("text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><p>"
                + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private static String text(JsonObject member, String field) {
        return member.has(field) && !member.get(field).isJsonNull() ? member.get(field).getAsString() : "";
    }

    /** The day (yyyy-MM-dd) offset days from today. */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return hex.toString();
    }
}
