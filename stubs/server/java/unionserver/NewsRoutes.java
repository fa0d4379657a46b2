package unionserver;

import static unionserver.HomeRoutes.number;
import static unionserver.HomeRoutes.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The calls of the news hub, column lists, search, the article viewer, the online school and the
 * e-book bar. An article is a row of home.json's "news" (or "banners"); what a member likes or
 * collects is kept in the lists "likes" and "collections", one row per member and article:
 * {uid, id, time} and, for a collection, the article's title, url, img_url, show_time and
 * click_count as GetCollection answers them.
 */
final class NewsRoutes {
    /** like_collect of PostSetLikeOrCollect: the app's codes for a like and a collection. */
    static final String LIKE = "0101";
    static final String COLLECT = "0102";

    private NewsRoutes() {
    }

    static void register(UnionServer server) {
        // news.json's rows of the hub's columns join home.json's news, banners and dotted columns.
        Store seed = server.store();
        seed.list("news").addAll(seed.list("news_more"));
        seed.list("banners").addAll(seed.list("banners_more"));
        seed.list("news_columns").addAll(seed.list("news_columns_more"));

        // The news hub's tabs, search, 乐享资源 and the e-book bar.
        for (JsonElement hub : seed.list("news_hubs")) {
            server.on("/app/api2/InfoApi/" + hub.getAsJsonObject().get("call").getAsString(),
                    (call, store) -> hubIndex(store, hub.getAsJsonObject()));
        }
        server.on("/app/api2/InfoApi/GetGlobelSearch", NewsRoutes::search);
        server.on("/app/api2/ShareRescouceApi/GetAccussLink", NewsRoutes::shareResourceLink);
        server.on("/app/api2/MonthChopApi/GetMonthCope", NewsRoutes::monthBooks);

        // Article viewer and the favourites list.
        server.on("/app/api2/CommonApi/GetResourceInfo", NewsRoutes::resourceInfo);
        server.on("/app/api2/CommonApi/PostSetLikeOrCollect", NewsRoutes::likeOrCollect);
        server.on("/app/api2/CommonApi/GetCollection", NewsRoutes::collection);
    }

    // ---- hub, search, resources, e-book bar ----

    /** A hub tab: the banners of its banner column and the newest news of its columns (and their sub-columns). */
    private static Object hubIndex(Store store, JsonObject hub) {
        JsonArray banners = new JsonArray();
        for (JsonElement b : store.list("banners")) {
            if (b.getAsJsonObject().get("column").getAsString().equals(hub.get("banner_column").getAsString())) {
                banners.add(b);
            }
        }
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement n : store.list("news")) {
            for (JsonElement column : hub.getAsJsonArray("columns")) {
                if (n.getAsJsonObject().get("column").getAsString().startsWith(column.getAsString())) {
                    news.add(n.getAsJsonObject());
                    break;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("list_banner", banners);
        result.add("list_info", newestFirst(news, 1, hub.get("size").getAsInt()));
        return result;
    }

    /** News whose title holds the keyword, newest first, paged; an empty keyword finds nothing. */
    private static Object search(Call call, Store store) {
        String keyword = call.param("keyword").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement n : store.list("news")) {
            if (!keyword.isEmpty() && n.getAsJsonObject().get("title").getAsString().contains(keyword)) {
                found.add(n.getAsJsonObject());
            }
        }
        return newestFirst(found, (int) Math.max(1, number(call.param("pageindex"))), (int) number(call.param("pagesize")));
    }

    /** The shared-resource site's address for the member, signed with the key the union holds with that site. */
    private static Object shareResourceLink(Call call, Store store) {
        JsonObject site = store.object("share_resources");
        String uid = store.member(call).get("uid").getAsString();
        return site.get("url").getAsString() + "?uid=" + uid + "&sign="
                + UnionServer.md5(uid + site.get("key").getAsString()).toLowerCase(Locale.ROOT);
    }

    /** This month's recommended books, with the days the member has read of each. */
    private static Object monthBooks(Call call, Store store) {
        JsonElement uid = store.member(call).get("uid");
        JsonArray books = new JsonArray();
        for (JsonElement b : store.list("month_books")) {
            JsonObject book = b.getAsJsonObject().deepCopy();
            JsonObject reading = row(store.list("month_reading"), uid, book.get("id").getAsString());
            book.addProperty("readed_day", reading == null ? 0 : reading.get("readed_day").getAsInt());
            books.add(book);
        }
        JsonObject result = new JsonObject();
        result.addProperty("activity_role", "member");
        result.add("list_recommended", books);
        return result;
    }

    // ---- article viewer ----

    /** The article's counters and whether the member has liked and collected it. */
    private static Object resourceInfo(Call call, Store store) throws Exception {
        JsonObject article = article(store, call.param("rid"));
        JsonElement uid = store.member(call).get("uid");
        boolean liked;
        boolean collected;
        JsonObject info = new JsonObject();
        synchronized (store) {
            liked = row(store.list("likes"), uid, call.param("rid")) != null;
            collected = row(store.list("collections"), uid, call.param("rid")) != null;
            info.addProperty("like_count", count(store.list("likes"), call.param("rid")));
            info.addProperty("collect_count", count(store.list("collections"), call.param("rid")));
        }
        info.addProperty("rid", call.param("rid"));
        info.addProperty("click_count", article.has("click_count") ? number(article.get("click_count").getAsString()) : 0);
        info.addProperty("share_count", 0);
        info.addProperty("comment_count", 0);
        info.addProperty("res_is_like", liked);
        info.addProperty("res_is_share", false);
        info.addProperty("res_is_comment", false);
        info.addProperty("res_is_collect", collected);
        info.addProperty("user_is_like", liked);
        info.addProperty("user_is_collect", collected);
        return info;
    }

    /** A like or a collection of the article by the member; sent again, it is taken back. */
    private static Object likeOrCollect(Call call, Store store) throws Exception {
        String type = call.param("like_collect");
        if (!LIKE.equals(type) && !COLLECT.equals(type)) {
            throw new UnionServer.Reply(3000, "参数错误");
        }
        JsonObject article = article(store, call.param("resources_id"));
        JsonElement uid = store.member(call).get("uid");
        synchronized (store) {
            JsonArray list = store.list(LIKE.equals(type) ? "likes" : "collections");
            JsonObject row = row(list, uid, call.param("resources_id"));
            if (row != null) {
                list.remove(row);
                return null;
            }
            row = new JsonObject();
            row.add("uid", uid);
            row.addProperty("id", call.param("resources_id"));
            row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            if (COLLECT.equals(type)) {
                for (String field : new String[] {"title", "url", "img_url", "show_time", "click_count"}) {
                    row.add(field, article.get(field));
                }
            }
            list.add(row);
        }
        return null;
    }

    /** The member's collected articles, the latest first, paged. */
    private static Object collection(Call call, Store store) {
        JsonElement uid = store.member(call).get("uid");
        JsonArray mine = new JsonArray();
        synchronized (store) {
            JsonArray all = store.list("collections");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("uid").equals(uid)) {
                    mine.add(all.get(i));
                }
            }
        }
        return page(call, mine);
    }

    /** The article (a news row, or a banner) with that id; an unknown id answers 3000. */
    private static JsonObject article(Store store, String id) throws UnionServer.Reply {
        for (String list : new String[] {"news", "banners"}) {
            for (JsonElement n : store.list(list)) {
                if (n.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return n.getAsJsonObject();
                }
            }
        }
        throw new UnionServer.Reply(3000, "资源不存在");
    }

    private static JsonObject row(JsonArray list, JsonElement uid, String id) {
        for (JsonElement r : list) {
            if (r.getAsJsonObject().get("uid").equals(uid) && r.getAsJsonObject().get("id").getAsString().equals(id)) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    private static int count(JsonArray list, String id) {
        int count = 0;
        for (JsonElement r : list) {
            if (r.getAsJsonObject().get("id").getAsString().equals(id)) {
                count++;
            }
        }
        return count;
    }

    // ---- helpers ----

    private static JsonArray newestFirst(List<JsonObject> news, int pageIndex, int pageSize) {
        news.sort((a, b) -> b.get("show_time").getAsString().compareTo(a.get("show_time").getAsString()));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(news.size(), pageIndex * pageSize); i++) {
            page.add(news.get(i));
        }
        return page;
    }
}
