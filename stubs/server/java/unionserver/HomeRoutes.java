package unionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The calls of the main screen and its tabs: the start-up checks (server open, mourning style, new
 * version), the third-party page links, the home feed (columns, banners, news sections, unread
 * messages), the news lists and banners of a column, the usage log, the grassroots-window media
 * stations, the units, the member's points, and the shop's token call. All answered from the state
 * of stubs/server/data/home.json and what the app posts.
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(UnionServer server) {
        // Start-up checks: plain bodies, not the envelope.
        server.onPublic("/app/api2/CommonApi/CheckServer", (call, store) ->
                UnionServer.Raw.text(String.valueOf(store.object("server_status").get("open").getAsBoolean())));
        server.onPublic("/app/api2/CommonApi/CheckAppColor", (call, store) ->
                UnionServer.Raw.text(String.valueOf(store.object("server_status").get("mourning").getAsBoolean())));
        server.onPublic("/app/api2/CommonApi/PostCheckVersion", HomeRoutes::checkVersion);
        server.onPublic("/app/api2/CommonApi/GetAllThirdPartyUrl", (call, store) -> store.list("third_party_urls"));
        server.onPublic("/app/api2/AccountApi/OperationLog_App", HomeRoutes::operationLog);
        server.on("/app/api2/InfoApi/GetHasNewPublished", HomeRoutes::newestTimes);

        // Home feed.
        server.on("/app/api2/InfoApi/GetAppALLColum", HomeRoutes::appColumns);
        server.on("/app/api2/CommonApi/SetUerColum", HomeRoutes::setMemberColumns);
        server.on("/app/api2/CommonApi/CulumInter", HomeRoutes::columnUrl);
        server.on("/app/api2/InfoApi/GetAppIndex", HomeRoutes::appIndex);
        server.on("/app/api2/AccountApi/GetMsgNotReadCount", HomeRoutes::unreadCount);
        server.on("/app/api2/InfoApi/GetBannerList", HomeRoutes::bannerList);
        server.on("/app/api2/InfoApi/GetColumnDataList", HomeRoutes::columnNews);
        server.onPublic("/mobile/index.php", HomeRoutes::shopToken);

        // Grassroots window, units, points.
        server.on("/app/api2/BaseMatrixApi/GetMatrixTypeList", (call, store) -> store.list("matrix_types"));
        server.on("/app/api2/BaseMatrixApi/GetMatrixList", HomeRoutes::matrixList);
        server.on("/app/api2/BasicBusinessApi/GetUnitList", (call, store) -> page(call, store.list("units")));
        server.on("/app/api2/IntegralApi/GetMemberInfo", HomeRoutes::points);
    }

    // ---- start-up ----

    /** A newer version than the app's ver_no (e.g. 314) is offered with its package to download. */
    private static Object checkVersion(Call call, Store store) throws Exception {
        JsonObject version = store.object("app_version");
        if (number(call.param("ver_no")) >= version.get("ver_no").getAsInt()) {
            throw new UnionServer.Reply(2001, "当前已是最新版本");
        }
        String file = "tlzgh-" + version.get("name").getAsString() + ".apk";
        // The package saved here holds only a line of UTF-8 text under an .apk name, so the app
        // can download it but cannot install it, unlike the real server, whose download_url leads
        // to the app's installable package.
        String address = store.putFile(file, ("stand-in package of the union app " + version.get("name").getAsString())
                .getBytes(StandardCharsets.UTF_8));
        JsonObject result = new JsonObject();
        result.add("ver_no", version.get("name"));
        result.add("desc", version.get("desc"));
        result.addProperty("download_url", address);
        result.add("is_forced", version.get("is_forced"));
        return result;
    }

    private static Object operationLog(Call call, Store store) {
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", call.param("OperationUid"));
        entry.addProperty("window", call.param("OperationWindow"));
        entry.addProperty("information_id", call.param("informationID"));
        entry.addProperty("type", call.param("OperationType"));
        entry.addProperty("time", now());
        synchronized (store) {
            store.list("operation_logs").add(entry);
        }
        return null;
    }

    /** Per dot index, the publish time of the newest item in the columns that show that dot. */
    private static Object newestTimes(Call call, Store store) {
        JsonArray result = new JsonArray();
        for (JsonElement c : store.list("news_columns")) {
            JsonObject column = c.getAsJsonObject();
            if (!column.has("dot")) {
                continue;
            }
            String newest = "";
            for (JsonElement n : store.list("news")) {
                JsonObject news = n.getAsJsonObject();
                String time = news.get("show_time").getAsString();
                if (news.get("column").getAsString().equals(column.get("code").getAsString()) && time.compareTo(newest) > 0) {
                    newest = time;
                }
            }
            JsonObject item = new JsonObject();
            item.add("index", column.get("dot"));
            item.addProperty("newest_time", newest);
            result.add(item);
        }
        return result;
    }

    // ---- home feed ----

    /**
     * The shortcut columns: joinlist = the member's chosen ones (their own choice, else the
     * default), list = the other choosable ones, showlist = the fixed ones always offered.
     */
    private static JsonObject appColumns(Call call, Store store) {
        JsonObject member = store.member(call);
        JsonArray chosen = member != null && member.has("app_columns")
                ? member.getAsJsonArray("app_columns") : store.list("default_app_columns");
        JsonObject result = new JsonObject();
        JsonArray join = new JsonArray();
        for (JsonElement id : chosen) {
            JsonObject column = appColumn(store, id.getAsString());
            if (column != null) {
                join.add(column);
            }
        }
        JsonArray list = new JsonArray();
        JsonArray show = new JsonArray();
        for (JsonElement c : store.list("app_columns")) {
            JsonObject column = c.getAsJsonObject();
            if (column.has("fixed") && column.get("fixed").getAsBoolean()) {
                show.add(column);
            } else if (!chosen.contains(column.get("ID"))) {
                list.add(column);
            }
        }
        result.add("list", list);
        result.add("joinlist", join);
        result.add("showlist", show);
        return result;
    }

    private static Object setMemberColumns(Call call, Store store) {
        JsonArray ids = new JsonArray();
        for (String id : call.param("columids").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        store.member(call).add("app_columns", ids);
        return null;
    }

    private static Object columnUrl(Call call, Store store) throws Exception {
        JsonObject column = appColumn(store, call.param("columnid"));
        if (column == null || !column.has("inter_url")) {
            throw new UnionServer.Reply(3000, "栏目不存在");
        }
        return column.get("inter_url").getAsString();
    }

    private static JsonObject appColumn(Store store, String id) {
        for (JsonElement c : store.list("app_columns")) {
            if (c.getAsJsonObject().get("ID").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static Object appIndex(Call call, Store store) {
        JsonObject home = store.object("home");
        JsonObject result = new JsonObject();
        result.add("list_banner", banners(store, home.get("banner_column").getAsString(), 0));
        result.add("list_belt", store.list("belts"));
        JsonArray sections = new JsonArray();
        for (JsonElement s : home.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject().deepCopy();
            section.add("list_Info", news(store, section.get("column_id").getAsString(), false,
                    1, home.get("section_size").getAsInt()));
            sections.add(section);
        }
        result.add("list_combininfo", sections);
        result.add("list_matt", new JsonArray());
        result.add("appall_colum", appColumns(call, store));
        return result;
    }

    /** The member's messages (MineRoutes.isFor) that the member has not read. */
    private static Object unreadCount(Call call, Store store) {
        JsonObject member = store.member(call);
        int count = 0;
        for (JsonElement m : store.list("messages")) {
            JsonObject message = m.getAsJsonObject();
            boolean read = message.has("read_by") && message.getAsJsonArray("read_by").contains(member.get("uid"));
            if (MineRoutes.isFor(message, member) && !read) {
                count++;
            }
        }
        return count;
    }

    private static Object bannerList(Call call, Store store) {
        return banners(store, call.param("column_id"), (int) number(call.param("pagesize")));
    }

    private static JsonArray banners(Store store, String column, int size) {
        JsonArray result = new JsonArray();
        for (JsonElement b : store.list("banners")) {
            if (b.getAsJsonObject().get("column").getAsString().equals(column) && (size <= 0 || result.size() < size)) {
                result.add(b);
            }
        }
        return result;
    }

    /** A column's news, newest first, paged; includesub=1 takes the sub-columns (codes it begins) too. */
    private static Object columnNews(Call call, Store store) {
        return news(store, call.param("column_id"), "1".equals(call.param("includesub")),
                (int) Math.max(1, number(call.param("pageindex"))), (int) number(call.param("pagesize")));
    }

    private static JsonArray news(Store store, String column, boolean withSub, int pageIndex, int pageSize) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement n : store.list("news")) {
            String code = n.getAsJsonObject().get("column").getAsString();
            if (code.equals(column) || withSub && code.startsWith(column)) {
                matching.add(n.getAsJsonObject());
            }
        }
        matching.sort((a, b) -> b.get("show_time").getAsString().compareTo(a.get("show_time").getAsString()));
        JsonArray all = new JsonArray();
        matching.forEach(all::add);
        return page(all, pageIndex, pageSize);
    }

    /**
     * The shop's token call (the mall's own server, not the union API): the key and secret the app
     * holds give a token; code 200 with datas.access_token, else datas.error.
     */
    private static Object shopToken(Call call, Store store) {
        JsonObject shop = store.object("shop");
        JsonObject reply = new JsonObject();
        JsonObject datas = new JsonObject();
        if (shop.get("key").getAsString().equals(call.param("key"))
                && shop.get("secret").getAsString().equals(call.param("secret"))) {
            String token = UUID.randomUUID().toString().replace("-", "");
            store.list("shop_tokens").add(token);
            reply.addProperty("code", 200);
            datas.addProperty("access_token", token);
            datas.addProperty("current_time", now());
            datas.addProperty("expire_in", 7200);
        } else {
            reply.addProperty("code", 400);
            datas.addProperty("error", "key或secret错误");
        }
        reply.add("datas", datas);
        return new UnionServer.Raw("application/json; charset=utf-8", UnionServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    // ---- grassroots window, points ----

    /** The stations of a type (column_id = the type's code; ALL = every station), by sort. */
    private static Object matrixList(Call call, Store store) {
        String type = call.param("column_id");
        List<JsonObject> stations = new ArrayList<>();
        for (JsonElement m : store.list("matrices")) {
            if ("ALL".equals(type) || m.getAsJsonObject().get("type").getAsString().equals(type)) {
                stations.add(m.getAsJsonObject());
            }
        }
        stations.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
        JsonArray result = new JsonArray();
        stations.forEach(result::add);
        return result;
    }

    private static Object points(Call call, Store store) {
        JsonObject member = store.member(call);
        JsonObject result = new JsonObject();
        result.addProperty("integral", member.has("integral") ? member.get("integral").getAsInt() : 0);
        result.addProperty("year_month", Integer.parseInt(new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date())));
        result.add("list", new JsonArray());
        return result;
    }

    // ---- helpers ----

    static JsonArray page(Call call, JsonArray all) {
        return page(all, (int) Math.max(1, number(call.param("pageindex"))), (int) number(call.param("pagesize")));
    }

    /** Page pageIndex (from 1) of pageSize items; a pageSize of 0 gives them all. */
    static JsonArray page(JsonArray all, int pageIndex, int pageSize) {
        if (pageSize <= 0) {
            return all;
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(all.size(), pageIndex * pageSize); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
