/*
 * Serves the older screens' form-post calls under /api/ from the same in-memory store the new API
 * uses, replying in the return_code/return_msg envelope. Every path except the pictures folder is
 * registered through on, which runs the handler while holding the store's lock and turns a thrown
 * Failure into its envelope body. Handlers find the caller through member, which matches the uid
 * the call carries and throws E0001 when none matches. They then read or change the shared rows
 * (likes, collections, comments, messages, applications, works) in place. List answers go through
 * pageOf, which slices by page and page_size and answers I0005 past the end.
 */
package unionserver;

import static unionserver.HomeRoutes.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The old API (utils.WebUtils.HOST paths under /api/, form posts from xUtils) of the older
 * generation of screens. Its envelope is return_code ("I0001" success, "I0005" nothing (more),
 * "I0006"/"I0007" a like or favourite set/taken back, "E0012" refused) and return_msg, with the
 * data beside them. It sends no token: the member is the one whose "uid" the call carries. It keeps
 * the same members, news, banners, messages, likes and favourites ("collections") as the new API's
 * routes, so that what one generation writes the other reads; its own rows are in old.json. The guide and
 * splash pictures (stubs/server/data/pictures/, plain placeholders) are served at /pictures/NAME.
 */
final class OldApiRoutes {
    private static final String API = "/api/";

    private OldApiRoutes() {
    }

    static void register(UnionServer server) {
        // Account.
        on(server, "member/login", OldApiRoutes::login);
        on(server, "validate/VCode", OldApiRoutes::sendCode);
        on(server, "validate/IDCheck", OldApiRoutes::idCheck);
        on(server, "User/Register", OldApiRoutes::register);
        on(server, "User/ForgetPassword", OldApiRoutes::forgetPassword);
        on(server, "member/password", OldApiRoutes::changePassword);
        on(server, "User/ChangeMobile", OldApiRoutes::changeMobile);
        on(server, "member/save", OldApiRoutes::saveMember);

        // Home, news, comments, likes and favourites.
        on(server, "home/index", OldApiRoutes::homeIndex);
        on(server, "home/banners", (call, store) -> ok("result", bannerInfo(store)));
        on(server, "Info/AppPic", (call, store) -> pictures(store, "guide"));
        on(server, "Info/AppLoadPic", (call, store) -> pictures(store, "splash"));
        server.serveFolder("pictures", "image/png");
        on(server, "info/pushlist", OldApiRoutes::pushList);
        on(server, "info/querylist", OldApiRoutes::queryList);
        on(server, "Comment/QueryInteractive", OldApiRoutes::interactive);
        on(server, "Comment/Like", OldApiRoutes::likeOrCollect);
        on(server, "Comment/QueryFavoriteList", OldApiRoutes::favourites);
        on(server, "comment/querylist", OldApiRoutes::comments);
        on(server, "comment/save", OldApiRoutes::saveComment);

        // Messages.
        on(server, "Validate/AppEvent", OldApiRoutes::unreadCount);
        on(server, "Info/QueryMyMessage", OldApiRoutes::messages);
        on(server, "Info/DelMyMessage", OldApiRoutes::deleteMessages);
        on(server, "Info/setmessagestatus", OldApiRoutes::readAll);

        // Consultations, legal aid, help requests, suggestions.
        on(server, "Ask/AskAdd", (call, store) -> addApplication(call, store, "asks", "10"));
        on(server, "Ask/QueryDetail", (call, store) -> pageOf(call, "result", mine(call, store, "asks", null)));
        on(server, "Apply/AddLegalAid", (call, store) -> addApplication(call, store, "legal_aids", call.param("columnid")));
        on(server, "Ask/LawQueryDetail", OldApiRoutes::lawQuery);
        on(server, "Ask/AddSuggestionApply", OldApiRoutes::suggestion);

        // Proposals, subsidies, works, the matrix.
        on(server, "Proposal/ProposalList", OldApiRoutes::proposals);
        on(server, "Proposal/ProposalDetailList", OldApiRoutes::proposalDetails);
        on(server, "Subsidy/Querylist", OldApiRoutes::subsidies);
        on(server, "Subsidy/TotalNum", OldApiRoutes::subsidyCount);
        on(server, "UserWorks/QueryList", OldApiRoutes::works);
        on(server, "/FileUpload/Upload", OldApiRoutes::upload);
        on(server, "Common/QueryCounties", OldApiRoutes::counties);
        on(server, "home/LowerHome", OldApiRoutes::lowerHome);
    }

    private static void on(UnionServer server, String path, UnionServer.Handler handler) {
        server.onPublic(API + path, (call, store) -> {
            synchronized (store) {
                try {
                    return handler.handle(call, store);
                } catch (Failure failure) {
                    return failure.body;
                }
            }
        });
    }

    // ---- envelope ----

    static JsonObject reply(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("return_code", code);
        o.addProperty("return_msg", msg);
        return o;
    }

    private static JsonObject ok(String name, JsonElement value) {
        JsonObject o = reply("I0001", "成功");
        if (name != null) {
            o.add(name, value);
        }
        return o;
    }

    /** One page (page, from 1; page_size, by default 10) of the rows under name; I0005 past the end. */
    private static JsonObject pageOf(Call call, String name, List<JsonObject> rows) {
        int page = Math.max(1, (int) number(call.param("page")));
        int size = call.param("page_size").isEmpty() ? 10 : (int) number(call.param("page_size"));
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            part.add(rows.get(i));
        }
        JsonObject o = part.size() == 0 ? reply("I0005", "没有更多数据") : ok(null, null);
        o.add(name, part);
        o.addProperty("expire_time", "10");
        return o;
    }

    // ---- members ----

    /** The member whose uid the call carries; E0001 when there is none (nobody logged in). */
    private static JsonObject member(Call call, Store store) throws UnionServer.Reply {
        for (JsonElement m : store.list("members")) {
            if (m.getAsJsonObject().get("uid").getAsString().equals(call.uid()) && !call.uid().isEmpty()) {
                return m.getAsJsonObject();
            }
        }
        throw new Failure("E0001", "请先登录");
    }

    /** A refusal in the old envelope. */
    static final class Failure extends UnionServer.Reply {
        final JsonObject body;

        Failure(String code, String msg) {
            super(0, msg);
            body = reply(code, msg);
        }
    }

    private static String idCard(Store store, String mobile) {
        for (JsonElement e : store.list("old_id_cards")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return e.getAsJsonObject().get("id_card").getAsString();
            }
        }
        return "";
    }

    /** The member as MemberInfo.getMemberInfo reads it. */
    private static JsonObject memberInfo(Store store, JsonObject m) {
        JsonObject o = new JsonObject();
        o.add("uid", m.get("uid"));
        o.addProperty("nickname", text(m, "nickname"));
        o.addProperty("gender", text(m, "gender"));
        o.add("mobile", m.get("mobile"));
        o.addProperty("avtar", text(m, "head_img_url"));
        o.addProperty("Job", text(m, "job"));
        o.addProperty("location", text(m, "location"));
        o.addProperty("signature", text(m, "signature"));
        o.addProperty("real_name", text(m, "realname"));
        o.addProperty("id_card", idCard(store, m.get("mobile").getAsString()));
        o.addProperty("password", AccountRoutes.passwordMd5(m));
        return o;
    }

    private static Object login(Call call, Store store) throws Exception {
        JsonObject m = store.memberByPhone(call.param("username"));
        if (m == null || !AccountRoutes.hasPassword(m) || !AccountRoutes.passwordMd5(m).equalsIgnoreCase(UnionServer.md5(call.param("password")))) {
            return reply("E0002", "手机号或密码错误");
        }
        m.addProperty("register_id", call.param("register_id"));
        return ok("result", memberInfo(store, m));
    }

    /** The old screens take the code from return_msg and check it themselves; it is kept as an SMS. */
    private static Object sendCode(Call call, Store store) {
        String mobile = call.param("mobile");
        boolean known = store.memberByPhone(mobile) != null && AccountRoutes.hasPassword(store.memberByPhone(mobile));
        if (!mobile.matches("1\\d{10}")) {
            return reply("E0003", "手机号码不正确");
        } else if ("0".equals(call.param("vtype")) || "3".equals(call.param("vtype"))) {
            if (known) {
                return reply("E0004", "该手机号已注册");
            }
        } else if (!known) {
            return reply("E0005", "该手机号未注册");
        }
        return reply("I0001", store.sendSms(mobile, "old" + call.param("vtype")));
    }

    private static JsonObject onRoster(Store store, String realName, String idNum) {
        for (JsonElement e : store.list("old_id_cards")) {
            JsonObject m = store.memberByPhone(e.getAsJsonObject().get("mobile").getAsString());
            if (e.getAsJsonObject().get("id_card").getAsString().equalsIgnoreCase(idNum)
                    && m != null && text(m, "realname").equals(realName)) {
                return m;
            }
        }
        return null;
    }

    private static Object idCheck(Call call, Store store) {
        JsonObject m = onRoster(store, call.param("real_name"), call.param("id_num"));
        if (m == null) {
            return reply("E0006", "姓名与身份证号不符，或不是工会会员");
        }
        return AccountRoutes.hasPassword(m) ? reply("E0004", "该会员已注册") : reply("I0001", "验证通过");
    }

    private static Object register(Call call, Store store) {
        JsonObject m = onRoster(store, call.param("real_name"), call.param("id_num"));
        if (m == null || AccountRoutes.hasPassword(m)) {
            return reply("E0006", "不能注册");
        }
        m.addProperty("mobile", call.param("mobile"));
        m.addProperty("password_md5", UnionServer.md5(call.param("user_pass")));
        m.addProperty("register_id", call.param("register_id"));
        store.list("old_id_cards").forEach(e -> {
            if (e.getAsJsonObject().get("id_card").getAsString().equalsIgnoreCase(call.param("id_num"))) {
                e.getAsJsonObject().addProperty("mobile", call.param("mobile"));
            }
        });
        return ok("result", memberInfo(store, m));
    }

    private static Object forgetPassword(Call call, Store store) {
        JsonObject m = store.memberByPhone(call.param("mobile"));
        if (m == null || !store.checkSms(call.param("mobile"), call.param("vcode"))) {
            return reply("E0007", "验证码错误");
        }
        AccountRoutes.setPassword(store, m, UnionServer.md5(call.param("new_pass")));
        return reply("I0001", "密码已重置");
    }

    private static Object changePassword(Call call, Store store) throws Exception {
        JsonObject m = member(call, store);
        if (!AccountRoutes.passwordMd5(m).equalsIgnoreCase(UnionServer.md5(call.param("password")))) {
            return reply("E0008", "原密码错误");
        }
        AccountRoutes.setPassword(store, m, UnionServer.md5(call.param("newpassword")));
        JsonObject o = reply("I0001", "密码已修改");
        o.addProperty("new_pwd", call.param("newpassword"));
        return o;
    }

    private static Object changeMobile(Call call, Store store) throws Exception {
        JsonObject m = member(call, store);
        if (store.memberByPhone(call.param("mobile")) != null) {
            return reply("E0004", "该手机号已注册");
        }
        String old = m.get("mobile").getAsString();
        store.list("old_id_cards").forEach(e -> {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(old)) {
                e.getAsJsonObject().addProperty("mobile", call.param("mobile"));
            }
        });
        m.addProperty("mobile", call.param("mobile"));
        return reply("I0001", "手机号已更换");
    }

    /** One field of the profile, by the name the app sends (nickname, gender, location, job, signature). */
    private static Object saveMember(Call call, Store store) throws Exception {
        JsonObject m = member(call, store);
        for (String field : new String[]{"nickname", "gender", "location", "job", "signature"}) {
            if (call.params.containsKey(field)) {
                m.addProperty(field, call.param(field));
            }
        }
        return reply("I0001", "保存成功");
    }

    // ---- news ----

    /** The news of both generations: home.json's "news" and old.json's "old_news". */
    private static List<JsonObject> allNews(Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (String list : new String[]{"news", "old_news"}) {
            store.list(list).forEach(n -> rows.add(n.getAsJsonObject()));
        }
        rows.sort((a, b) -> text(b, "show_time").compareTo(text(a, "show_time")));
        return rows;
    }

    private static JsonObject article(Store store, String id) {
        for (String list : new String[]{"news", "old_news", "banners", "old_banners"}) {
            for (JsonElement n : store.list(list)) {
                if (text(n.getAsJsonObject(), "id").equals(id)) {
                    return n.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A news row as ListItemModel reads it (tmpl_no: 0 no picture, 1 one, 2 three or more). */
    private static JsonObject oldItem(Store store, JsonObject n) {
        JsonArray cover = new JsonArray();
        if (n.has("img_urls")) {
            cover = n.getAsJsonArray("img_urls").deepCopy();
        } else if (!text(n, "img_url").isEmpty()) {
            cover.add(n.get("img_url"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", text(n, "id"));
        o.addProperty("title", text(n, "title"));
        o.addProperty("detail_url", text(n, "url"));
        o.addProperty("publication_date", text(n, "show_time"));
        o.addProperty("cate_id", text(n, "column"));
        o.addProperty("click_times", text(n, "click_count"));
        o.addProperty("tmpl_no", cover.size() == 0 ? "0" : cover.size() >= 3 ? "2" : "1");
        o.addProperty("comm_num", count(store, "comments", null, text(n, "id")));
        o.addProperty("upvote_num", count(store, "likes", null, text(n, "id")));
        o.add("cover", cover);
        return o;
    }

    /** A banner or news row as BannerModel reads it. */
    private static JsonObject bannerItem(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", text(n, "id"));
        o.addProperty("title", text(n, "title"));
        o.addProperty("detail_url", text(n, "url"));
        o.addProperty("cover", text(n, "img_url"));
        return o;
    }

    /** A column's news (column_id), or the news whose title holds search_word, newest first. */
    private static Object queryList(Call call, Store store) {
        String column = call.param("column_id");
        String word = call.param("search_word").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : allNews(store)) {
            if (column.isEmpty() ? !word.isEmpty() && text(n, "title").contains(word) : text(n, "column").equals(column)) {
                rows.add(oldItem(store, n));
            }
        }
        return pageOf(call, "list", rows);
    }

    /** The banners of a column (column_id NN00). */
    private static Object pushList(Call call, Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (String list : new String[]{"banners", "old_banners"}) {
            for (JsonElement b : store.list(list)) {
                if (text(b.getAsJsonObject(), "column").equals(call.param("column_id"))) {
                    rows.add(bannerItem(b.getAsJsonObject()));
                }
            }
        }
        return pageOf(call, "list", rows);
    }

    /**
     * The old home: the home banner column's banners, one column of its three newest items per
     * section that has news, the members' unread messages count and each section's news count.
     */
    private static Object homeIndex(Call call, Store store) {
        JsonArray banners = new JsonArray();
        for (JsonElement b : store.list("banners")) {
            if (text(b.getAsJsonObject(), "column").equals(text(store.object("home"), "banner_column"))) {
                banners.add(bannerItem(b.getAsJsonObject()));
            }
        }
        JsonArray columns = new JsonArray();
        JsonObject counts = new JsonObject();
        for (JsonElement s : store.list("old_sections")) {
            String code = text(s.getAsJsonObject(), "code");
            JsonArray items = new JsonArray();
            for (JsonObject n : allNews(store)) {
                if (text(n, "column").startsWith(code) && text(n, "column").length() == 4) {
                    if (items.size() < 3) {
                        items.add(oldItem(store, n));
                    }
                }
            }
            counts.addProperty(text(s.getAsJsonObject(), "key"), items.size());
            if (items.size() > 0) {
                JsonObject column = new JsonObject();
                column.add("name", s.getAsJsonObject().get("name"));
                column.add("list", items);
                columns.add(column);
            }
        }
        JsonObject result = new JsonObject();
        result.add("news", banners);
        result.add("columns", columns);
        result.add("newscount", counts);
        JsonObject o = ok("result", result);
        o.addProperty("Count", unread(store, call.uid()));
        return o;
    }

    private static JsonObject bannerInfo(Store store) {
        JsonObject info = new JsonObject();
        JsonArray banners = store.list("old_activity_banners");
        info.addProperty("hasbanner", banners.size() > 0);
        info.add("banners", banners);
        JsonObject result = new JsonObject();
        result.add("bannerInfo", info);
        return result;
    }

    private static Object pictures(Store store, String kind) {
        JsonArray rows = new JsonArray();
        for (JsonElement p : store.list("old_pictures")) {
            if (text(p.getAsJsonObject(), "kind").equals(kind)) {
                JsonObject o = p.getAsJsonObject().deepCopy();
                o.remove("kind");
                rows.add(o);
            }
        }
        JsonObject o = rows.size() == 0 ? reply("I0005", "没有图片") : ok(null, null);
        o.add("IndexPic", rows);
        return o;
    }

    // ---- likes, favourites, comments ----

    private static int count(Store store, String list, JsonElement uid, String id) {
        int n = 0;
        for (JsonElement e : store.list(list)) {
            if (text(e.getAsJsonObject(), "id").equals(id) && (uid == null || uid.equals(e.getAsJsonObject().get("uid")))) {
                n++;
            }
        }
        return n;
    }

    /** The article's counts, what may be done with it (its "interactive") and the member's own like and favourite. */
    private static Object interactive(Call call, Store store) throws Exception {
        String id = call.param("code");
        if (article(store, id) == null) {
            return reply("E0009", "资源不存在");
        }
        JsonElement uid = call.uid().isEmpty() ? null : member(call, store).get("uid");
        JsonObject o = ok(null, null);
        o.add("type", article(store, id).get("interactive"));
        o.addProperty("is_like", uid != null && count(store, "likes", uid, id) > 0 ? "1" : "3");
        o.addProperty("is_collection", uid != null && count(store, "collections", uid, id) > 0 ? "1" : "0");
        o.addProperty("praises", String.valueOf(count(store, "likes", null, id)));
        o.addProperty("collections", String.valueOf(count(store, "collections", null, id)));
        o.addProperty("comments", String.valueOf(count(store, "comments", null, id)));
        return o;
    }

    /** target_type 0101 likes, 0102 collects; the same again takes it back (I0006 set, I0007 taken back). */
    private static Object likeOrCollect(Call call, Store store) throws Exception {
        JsonElement uid = member(call, store).get("uid");
        String id = call.param("code");
        JsonObject n = article(store, id);
        String list = "0101".equals(call.param("target_type")) ? "likes" : "0102".equals(call.param("target_type")) ? "collections" : null;
        if (n == null || list == null) {
            return reply("E0010", "参数错误");
        }
        JsonArray rows = store.list(list);
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (uid.equals(row.get("uid")) && text(row, "id").equals(id)) {
                rows.remove(i);
                return reply("I0007", "已取消");
            }
        }
        JsonObject row = new JsonObject();
        row.add("uid", uid);
        row.addProperty("id", id);
        row.addProperty("time", now());
        if ("collections".equals(list)) {
            for (String field : new String[]{"title", "url", "img_url", "show_time", "click_count"}) {
                row.add(field, n.get(field));
            }
        }
        rows.add(row);
        return reply("I0006", "成功");
    }

    /** The member's favourites, latest first, as news items. */
    private static Object favourites(Call call, Store store) throws Exception {
        JsonElement uid = member(call, store).get("uid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("collections")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject n = article(store, text(c, "id"));
            if (uid.equals(c.get("uid"))) {
                rows.add(0, oldItem(store, n != null ? n : c));
            }
        }
        return pageOf(call, "list", rows);
    }

    /** An article's comments (target_id), newest first (order=desc) or oldest first, with the writer's name. */
    private static Object comments(Call call, Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "id").equals(call.param("target_id"))) {
                JsonObject writer = null;
                for (JsonElement m : store.list("members")) {
                    if (m.getAsJsonObject().get("uid").equals(c.get("uid"))) {
                        writer = m.getAsJsonObject();
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("nickname", writer == null ? "" : text(writer, text(writer, "nickname").isEmpty() ? "realname" : "nickname"));
                o.addProperty("avtar", writer == null ? "" : text(writer, "head_img_url"));
                o.add("create_time", c.get("time"));
                o.add("content", c.get("content"));
                rows.add("desc".equals(call.param("order")) ? 0 : rows.size(), o);
            }
        }
        return pageOf(call, "list", rows);
    }

    private static Object saveComment(Call call, Store store) throws Exception {
        JsonElement uid = member(call, store).get("uid");
        if (article(store, call.param("target_id")) == null || call.param("content").trim().isEmpty()) {
            return reply("E0010", "参数错误");
        }
        JsonObject row = new JsonObject();
        row.add("uid", uid);
        row.addProperty("id", call.param("target_id"));
        row.addProperty("content", call.param("content"));
        row.addProperty("time", now());
        store.list("comments").add(row);
        return reply("I0001", "评论成功");
    }

    // ---- messages (home.json's "messages": to 0 = everyone, read_by / deleted_by = uids) ----

    private static boolean has(JsonObject row, String list, JsonElement uid) {
        return row.has(list) && row.getAsJsonArray(list).contains(uid);
    }

    private static List<JsonObject> messagesOf(Store store, JsonElement uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if ((m.get("to").getAsLong() == 0 || m.get("to").equals(uid)) && !has(m, "deleted_by", uid)) {
                rows.add(m);
            }
        }
        rows.sort((a, b) -> text(b, "time").compareTo(text(a, "time")));
        return rows;
    }

    private static int unread(Store store, String uid) {
        int n = 0;
        for (JsonElement m : store.list("members")) {
            if (m.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                for (JsonObject message : messagesOf(store, m.getAsJsonObject().get("uid"))) {
                    n += has(message, "read_by", m.getAsJsonObject().get("uid")) ? 0 : 1;
                }
            }
        }
        return n;
    }

    private static Object unreadCount(Call call, Store store) throws Exception {
        member(call, store);
        JsonObject o = ok(null, null);
        o.addProperty("Count", unread(store, call.uid()));
        return o;
    }

    private static Object messages(Call call, Store store) throws Exception {
        JsonElement uid = member(call, store).get("uid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : messagesOf(store, uid)) {
            JsonObject o = new JsonObject();
            o.add("code", m.get("id"));
            o.add("title", m.get("title"));
            o.add("content", m.get("content"));
            o.add("time", m.get("time"));
            o.addProperty("status", has(m, "read_by", uid) ? "1" : "0");
            o.addProperty("mode", m.has("open_data") ? "0" : "1");
            o.addProperty("open_data", text(m, "open_data"));
            rows.add(o);
        }
        return pageOf(call, "messages", rows);
    }

    private static Object deleteMessages(Call call, Store store) throws Exception {
        JsonElement uid = member(call, store).get("uid");
        int n = 0;
        for (String id : call.param("id").split(",")) {
            for (JsonObject m : messagesOf(store, uid)) {
                if (text(m, "id").equals(id)) {
                    mark(m, "deleted_by", uid);
                    n++;
                }
            }
        }
        return n == 0 ? reply("E0011", "没有这条消息") : reply("I0001", "删除成功");
    }

    private static Object readAll(Call call, Store store) throws Exception {
        JsonElement uid = member(call, store).get("uid");
        messagesOf(store, uid).forEach(m -> mark(m, "read_by", uid));
        return reply("I0001", "成功");
    }

    private static void mark(JsonObject row, String list, JsonElement uid) {
        if (!row.has(list)) {
            row.add(list, new JsonArray());
        }
        if (!row.getAsJsonArray(list).contains(uid)) {
            row.getAsJsonArray(list).add(uid);
        }
    }

    // ---- applications: consultations (asks), legal aid and help requests (legal_aids) ----

    private static Object addApplication(Call call, Store store, String list, String column) throws Exception {
        JsonObject m = member(call, store);
        if (call.param("content").trim().isEmpty()) {
            return reply("E0012", "内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.add("uid", m.get("uid"));
        row.addProperty("columnid", column);
        row.addProperty("name", text(m, "realname"));
        row.addProperty("content", call.param("content"));
        row.addProperty("time", now());
        row.addProperty("status", "0");
        row.addProperty("replyuser", "");
        row.addProperty("advisory_reply", "");
        row.addProperty("reply_time", "");
        store.list(list).add(row);
        return reply("I0001", "提交成功，请等待回复");
    }

    /** The member's rows of the list (of one column when given), newest first. */
    private static List<JsonObject> mine(Call call, Store store, String list, String column) throws Exception {
        JsonElement uid = member(call, store).get("uid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            JsonObject row = e.getAsJsonObject();
            if (uid.equals(row.get("uid")) && (column == null || text(row, "columnid").equals(column))) {
                rows.add(0, row);
            }
        }
        return rows;
    }

    /**
     * The member's legal-aid applications of a column (code), paged under LawApply, and the state of
     * the latest (audit_status -1 none, 0 waiting, 1 answered; audit_info its steps).
     */
    private static Object lawQuery(Call call, Store store) throws Exception {
        List<JsonObject> rows = call.uid().isEmpty() ? new ArrayList<>() : mine(call, store, "legal_aids",
                call.param("code").length() > 2 ? call.param("code") : null);
        JsonObject o = pageOf(call, "LawApply", rows);
        JsonArray steps = new JsonArray();
        if (!rows.isEmpty()) {
            JsonObject latest = rows.get(0);
            steps.add(step("已提交申请", "0", text(latest, "time")));
            if ("1".equals(text(latest, "status"))) {
                steps.add(step("已回复：" + text(latest, "advisory_reply"), "1", text(latest, "reply_time")));
            }
        }
        o.addProperty("audit_status", rows.isEmpty() ? -1 : number(text(rows.get(0), "status")));
        o.add("audit_info", steps);
        return o;
    }

    private static JsonObject step(String msg, String status, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        o.addProperty("status", status);
        o.addProperty("time", time);
        return o;
    }

    private static Object suggestion(Call call, Store store) throws Exception {
        JsonObject m = member(call, store);
        if (call.param("content").trim().isEmpty()) {
            return reply("E0012", "意见内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.add("uid", m.get("uid"));
        row.addProperty("contact", call.param("MobEmail"));
        row.addProperty("content", call.param("content"));
        row.addProperty("time", now());
        store.list("old_suggestions").add(row);
        return reply("I0001", "提交成功，感谢您的意见");
    }

    // ---- proposals, subsidies ----

    private static Object proposals(Call call, Store store) {
        JsonArray rows = new JsonArray();
        for (JsonElement p : store.list("proposals")) {
            JsonObject o = p.getAsJsonObject().deepCopy();
            o.remove("details");
            rows.add(o);
        }
        return ok("result", rows);
    }

    private static Object proposalDetails(Call call, Store store) {
        for (JsonElement p : store.list("proposals")) {
            if (text(p.getAsJsonObject(), "id").equals(call.param("code"))) {
                return ok("result", p.getAsJsonObject().get("details"));
            }
        }
        return reply("E0010", "没有这个提案");
    }

    /**
     * The subsidies of the member's id card approved between start_date and end_date (yyyy-MM-dd),
     * under Result; type 2 (a new query from the form) counts the query and needs the member's real name.
     */
    private static Object subsidies(Call call, Store store) throws Exception {
        JsonObject m = member(call, store);
        if ("2".equals(call.param("type"))) {
            if (!text(m, "realname").equals(call.param("real_name").trim())) {
                return reply("E0012", "姓名与会员信息不符");
            }
            JsonObject queries = store.object("subsidy_queries");
            queries.addProperty("month", queries.get("month").getAsInt() + 1);
            queries.addProperty("total", queries.get("total").getAsInt() + 1);
        }
        List<JsonObject> rows = new ArrayList<>();
        double sum = 0;
        for (JsonElement e : store.list("old_subsidies")) {
            JsonObject s = e.getAsJsonObject();
            String date = text(s, "approve_date");
            if (text(s, "id_card").equalsIgnoreCase(call.param("id_num")) && date.compareTo(call.param("start_date")) >= 0
                    && date.compareTo(call.param("end_date")) <= 0) {
                JsonObject o = s.deepCopy();
                o.remove("id_card");
                o.add("uid", m.get("uid"));
                rows.add(o);
                sum += Double.parseDouble(text(s, "sum"));
            }
        }
        JsonObject o = pageOf(call, "Result", rows);
        o.addProperty("return_code", "I0001");
        o.addProperty("return_msg", "查询成功");
        o.addProperty("MarkWord", String.format(Locale.CHINA, "共%d笔，合计%.0f元", rows.size(), sum));
        return o;
    }

    private static Object subsidyCount(Call call, Store store) {
        JsonObject queries = store.object("subsidy_queries");
        JsonObject o = ok(null, null);
        o.add("Monthnum", queries.get("month"));
        o.add("totalnum", queries.get("total"));
        return o;
    }

    // ---- works ----

    /** Works of a type (1 literature, 2 painting, 3 photo, 4 recital, 5 video): everyone's (ptype 0) or the member's (1). */
    private static Object works(Call call, Store store) throws Exception {
        JsonElement uid = "1".equals(call.param("ptype")) ? member(call, store).get("uid") : null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("old_works")) {
            JsonObject w = e.getAsJsonObject();
            if (text(w, "type").equals(call.param("type")) && (uid == null || uid.equals(w.get("uid")))) {
                JsonObject o = oldItem(store, w);
                o.addProperty("summary", text(w, "content"));
                o.addProperty("source", text(w, "author"));
                rows.add(0, o);
            }
        }
        return pageOf(call, "list", rows);
    }

    /** A new work: its title, text and files (file1..n), which are kept where /files/ serves them. */
    private static Object upload(Call call, Store store) throws Exception {
        JsonObject m = member(call, store);
        if (call.param("title").trim().isEmpty()) {
            return reply("E0012", "标题不能为空");
        }
        String id = "w" + (store.list("old_works").size() + 1);
        JsonObject w = new JsonObject();
        w.addProperty("id", id);
        w.add("uid", m.get("uid"));
        w.addProperty("author", text(m, "realname"));
        w.addProperty("type", call.param("type"));
        w.addProperty("title", call.param("title"));
        w.addProperty("content", call.param("content"));
        w.addProperty("show_time", now());
        JsonArray files = new JsonArray();
        int i = 0;
        for (byte[] file : call.files.values()) {
            files.add(store.putFile(id + "-" + (++i), file));
        }
        w.add("img_urls", files);
        w.addProperty("url", files.size() > 0 ? files.get(0).getAsString() : "");
        store.list("old_works").add(w);
        return reply("I0001", "发布成功");
    }

    // ---- the matrix ----

    private static Object counties(Call call, Store store) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.list("old_counties")) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "parentid").equals(call.param("parentid"))) {
                JsonObject o = c.deepCopy();
                int n = 0;
                for (JsonObject news : allNews(store)) {
                    n += text(news, "column").startsWith(text(c, "code")) ? 1 : 0;
                }
                o.addProperty("Count", String.valueOf(n));
                rows.add(o);
            }
        }
        return ok("list", rows);
    }

    /** A station's page (colum_id): its banners (column NN00) and the newest news of its sub-columns, under its column's name. */
    private static Object lowerHome(Call call, Store store) {
        String code = call.param("colum_id");
        JsonArray banners = new JsonArray();
        for (String list : new String[]{"banners", "old_banners"}) {
            for (JsonElement b : store.list(list)) {
                if (text(b.getAsJsonObject(), "column").equals(code + "00")) {
                    banners.add(bannerItem(b.getAsJsonObject()));
                }
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject n : allNews(store)) {
            if (text(n, "column").startsWith(code) && !text(n, "column").equals(code)) {
                items.add(oldItem(store, n));
            }
        }
        JsonObject column = new JsonObject();
        JsonObject station = LibraryRoutes.find(store.list("old_counties"), "code", code);
        if (station != null) {
            column.add("name", station.get("column_name"));
        }
        column.add("list", items);
        JsonArray columns = new JsonArray();
        columns.add(column);
        JsonObject result = new JsonObject();
        result.add("news", banners);
        result.add("columns", columns);
        return ok("result", result);
    }

    // ---- helpers ----

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
