package unionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The book library server (booklibrarymvp.model.service.Api / ApiRxJava), a stand-in for the
 * library vendor's server. Every call is a POST to /api (a form, or a JSON body) naming its
 * operation in "Method"; the reply is the envelope {retCode (0 = success), retMessage, data}.
 * Each Method has its handler, registered with {@link #method}; a handler returns the data, or
 * throws UnionServer.Reply(retCode, retMessage).
 *
 * The library's members ("library_members" of stubs/server/data/library.json) are union members
 * (by "uid") of a library ("libraries", by "SiteId"): the third-party login "ThirdPartyUser"
 * takes the union member's uid and union token, makes the library member on its first login, and
 * hands out a library session ("Token"). The calls name the member by "ServerId"; {@link #member}
 * finds it and refuses a member without a session. The book files (EPUB zips, ".zdb") of
 * stubs/server/data/books/ are served at /books/NAME.
 */
final class LibraryRoutes {
    /** retCode of a refused request. */
    static final int REFUSED = 1;
    /** retCode of a call whose ServerId holds no library session. */
    static final int NO_SESSION = 100;

    private static final Map<String, UnionServer.Handler> METHODS = new ConcurrentHashMap<>();

    private LibraryRoutes() {
    }

    /** Registers the handler of one library Method (LibraryMeRoutes and ReaderRoutes add theirs). */
    static void method(String name, UnionServer.Handler handler) {
        METHODS.put(name, handler);
    }

    static void register(UnionServer server) {
        server.onPublic("/api", LibraryRoutes::answer);
        server.serveFolder("books", "application/epub+zip");

        method("ThirdPartyUser", (call, store) -> {
            JsonObject site = find(store.list("libraries"), "SiteId", call.param("SiteId"));
            JsonObject union = store.memberByToken(call.param("SiteToken"));
            if (site == null || union == null || !union.get("uid").getAsString().equals(call.param("ProvideUserId"))) {
                throw new UnionServer.Reply(REFUSED, "第三方登录验证失败");
            }
            JsonObject member = find(store.list("library_members"), "uid", call.param("ProvideUserId"));
            if (member == null) {
                member = new JsonObject();
                long serverId = nextId(store.list("library_members"), "ServerId");
                member.addProperty("ServerId", serverId);
                member.addProperty("FansNo", String.valueOf(10000 + serverId));
                member.addProperty("uid", union.get("uid").getAsLong());
                String nickname = union.has("nickname") ? union.get("nickname").getAsString() : "";
                member.addProperty("Nickname", nickname.isEmpty() ? union.get("realname").getAsString() : nickname);
                member.addProperty("CardNo", "");
                member.addProperty("HeaderUrl", "");
                member.addProperty("ExpireDate", LocalDate.now().plusYears(1).toString());
                store.list("library_members").add(member);
            }
            member.addProperty("SiteId", site.get("SiteId").getAsInt());
            member.addProperty("Library", site.get("Library").getAsString());
            member.addProperty("Token", UUID.randomUUID().toString().replace("-", ""));
            return member;
        });

        method("RefreshHome", (call, store) -> {
            JsonObject member = member(call, store);
            JsonObject home = new JsonObject();
            home.addProperty("Expire", expired(member) || !call.param("Token").equals(member.get("Token").getAsString()) ? 1 : 0);
            JsonArray suggest = booksOut(call, store, home(store).getAsJsonArray("MonthSuggest"), member);
            suggest.forEach(b -> b.getAsJsonObject().addProperty("MonthTimeTag", seconds(LocalDate.now().withDayOfMonth(1).toString())));
            home.add("SuggestList", suggest);
            return home;
        });

        method("GetShelf", (call, store) -> shelfOut(call, store, member(call, store)));

        method("ExtraDownloadNew", (call, store) -> {
            JsonObject member = member(call, store);
            if (!downloadToken(call.param("TimeStamp"), call.param("RandId")).equals(call.param("Token"))) {
                throw new UnionServer.Reply(REFUSED, "下载校验失败");
            }
            if (expired(member)) {
                throw new UnionServer.Reply(REFUSED, "账号已过期");
            }
            JsonObject book = book(store, Long.parseLong(call.param("BookId")));
            if (endRent(book)) {
                throw new UnionServer.Reply(REFUSED, "该书借阅已到期");
            }
            JsonArray downloads = store.list("library_downloads");
            JsonObject download = new JsonObject();
            download.addProperty("DownloadId", downloads.size() + 1);
            download.addProperty("ServerId", member.get("ServerId").getAsInt());
            download.addProperty("BookId", book.get("BookId").getAsLong());
            download.addProperty("Offline", call.param("Offline"));
            download.addProperty("ExpireEndTime", seconds(book.get("DownloadEnd").getAsString()));
            download.addProperty("EpubFileTime", book.get("EpubFileTime").getAsLong());
            downloads.add(download);
            return download;
        });
        homeRoutes();
        catalogueRoutes();
        bookRoutes();
        shelfRoutes();
    }

    /** The library home: the station's books, the month's recommendations (paged), hot books, the version tip, the session. */
    private static void homeRoutes() {
        method("getTLJZhanBooks", (call, store) -> booksOut(call, store, home(store).getAsJsonArray("ZhanBooks"), member(call, store)));

        method("getTLJZhanMonthSuggest", LibraryRoutes::monthSuggest);
        method("getTLJZhanMonthSuggestPager", LibraryRoutes::monthSuggest);

        method("HotBooks", (call, store) -> {
            JsonObject member = member(call, store);
            JsonArray books = ranked(store.list("library_books"), "Hits");
            JsonArray hot = new JsonArray();
            for (int i = 0; i < Math.min(books.size(), home(store).get("HotCount").getAsInt()); i++) {
                JsonObject book = bookOut(call, store, books.get(i).getAsJsonObject(), member);
                book.addProperty("RankIndex", i + 1);
                hot.add(book);
            }
            return hot;
        });

        method("getTLJVersionTip", (call, store) -> {
            member(call, store);
            return home(store).get("VersionTip");
        });
    }

    static JsonObject home(Store store) {
        return store.object("library_home");
    }

    /** One page (PageIndex from 1) of the month's recommended books: BookListResponse {List, PageCount}. */
    private static Object monthSuggest(Call call, Store store) throws UnionServer.Reply {
        JsonObject member = member(call, store);
        JsonArray all = home(store).getAsJsonArray("MonthSuggest");
        int size = home(store).get("SuggestPageSize").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("PageCount", (all.size() + size - 1) / size);
        out.add("List", booksOut(call, store, page(all, Integer.parseInt(call.param("PageIndex")), size), member));
        return out;
    }

    /** Categories, search, ranks, activities. */
    private static void catalogueRoutes() {
        method("BookType", (call, store) -> {
            member(call, store);
            JsonObject out = new JsonObject();
            out.add("BookTypes", store.list("library_book_types"));
            return out;
        });

        method("BookTypeList", (call, store) -> {
            JsonObject member = member(call, store);
            String type = call.param("TypeId");
            JsonArray ids = new JsonArray();
            for (JsonElement b : store.list("library_books")) {
                JsonObject book = b.getAsJsonObject();
                if (book.get("TypeId").getAsString().equals(type) || parentType(store, book.get("TypeId").getAsInt()).equals(type)) {
                    ids.add(book.get("BookId"));
                }
            }
            return booksOut(call, store, page(ids, Integer.parseInt(call.param("PageIndex")), Integer.parseInt(call.param("PageSize"))), member);
        });

        method("HotBookKeywords", (call, store) -> {
            member(call, store);
            JsonArray words = new JsonArray();
            for (JsonElement w : home(store).getAsJsonArray("HotKeywords")) {
                JsonObject word = new JsonObject();
                word.add("Word", w);
                words.add(word);
            }
            return words;
        });

        method("BookSearchName", (call, store) -> search(call, store).get("BookList"));
        method("BookSearchListNew", LibraryRoutes::search);

        method("GetRankBooks", (call, store) -> {
            JsonObject member = member(call, store);
            long since = since(call.param("TimeType"));
            String rank = call.param("RankType");
            JsonArray books = new JsonArray();
            for (JsonElement b : store.list("library_books")) {
                JsonObject book = b.getAsJsonObject().deepCopy();
                long count = 0;
                double score = 0;
                if ("2".equals(rank) || "4".equals(rank)) {
                    for (JsonElement c : store.list("library_comments")) {
                        JsonObject comment = c.getAsJsonObject();
                        if (comment.get("BookId").equals(book.get("BookId")) && comment.get("Time").getAsLong() >= since) {
                            count++;
                            score += comment.get("Score").getAsDouble();
                        }
                    }
                    book.addProperty("Rank", "2".equals(rank) ? count : count == 0 ? 0 : score / count);
                } else {
                    for (JsonElement r : store.list("library_reads")) {
                        JsonObject read = r.getAsJsonObject();
                        if (read.get("BookId").equals(book.get("BookId")) && readTime(read) >= since) {
                            count += "1".equals(rank) ? 1 : read.get("Seconds").getAsLong();
                        }
                    }
                    book.addProperty("Rank", count);
                }
                if (book.get("Rank").getAsDouble() > 0) {
                    books.add(book);
                }
            }
            JsonArray out = new JsonArray();
            JsonArray pageRows = page(ranked(books, "Rank"), Integer.parseInt(call.param("PageIndex")), RANK_PAGE_SIZE);
            int first = (Integer.parseInt(call.param("PageIndex")) - 1) * RANK_PAGE_SIZE;
            for (int i = 0; i < pageRows.size(); i++) {
                JsonObject book = bookOut(call, store, pageRows.get(i).getAsJsonObject(), member);
                book.addProperty("RankIndex", first + i + 1);
                out.add(book);
            }
            return out;
        });

        method("GetRankUser", (call, store) -> {
            member(call, store);
            long since = since(call.param("TimeType"));
            JsonArray readers = new JsonArray();
            for (JsonElement m : store.list("library_members")) {
                long seconds = 0;
                for (JsonElement r : store.list("library_reads")) {
                    JsonObject read = r.getAsJsonObject();
                    if (read.get("ServerId").equals(m.getAsJsonObject().get("ServerId")) && readTime(read) >= since) {
                        seconds += read.get("Seconds").getAsLong();
                    }
                }
                if (seconds > 0) {
                    JsonObject reader = new JsonObject();
                    reader.add("ServerId", m.getAsJsonObject().get("ServerId"));
                    reader.add("Nickname", m.getAsJsonObject().get("Nickname"));
                    reader.add("HeaderUrl", m.getAsJsonObject().get("HeaderUrl"));
                    reader.addProperty("ReadTime", seconds / 60);
                    readers.add(reader);
                }
            }
            JsonArray pageRows = page(ranked(readers, "ReadTime"), Integer.parseInt(call.param("PageIndex")), RANK_PAGE_SIZE);
            int first = (Integer.parseInt(call.param("PageIndex")) - 1) * RANK_PAGE_SIZE;
            for (int i = 0; i < pageRows.size(); i++) {
                pageRows.get(i).getAsJsonObject().addProperty("RankIndex", first + i + 1);
            }
            return pageRows;
        });

        method("ActivityList", (call, store) -> {
            JsonObject member = member(call, store);
            JsonArray out = new JsonArray();
            for (JsonElement a : store.list("library_activities")) {
                out.add(activityOut(call, store, a.getAsJsonObject(), member, 1, Integer.MAX_VALUE));
            }
            return out;
        });

        method("ReadActivityDetail", (call, store) -> {
            JsonObject member = member(call, store);
            JsonObject activity = find(store.list("library_activities"), "Id", call.param("ActivityId"));
            if (activity == null) {
                throw new UnionServer.Reply(REFUSED, "活动不存在");
            }
            return activityOut(call, store, activity, member, Integer.parseInt(call.param("PageIndex")), Integer.parseInt(call.param("PageSize")));
        });

        method("ActivityAward", (call, store) -> {
            member(call, store);
            JsonObject activity = find(store.list("library_activities"), "Id", call.param("ActivityId"));
            if (activity == null) {
                throw new UnionServer.Reply(REFUSED, "活动不存在");
            }
            JsonArray winners = new JsonArray();
            for (JsonElement id : activity.getAsJsonArray("Winners")) {
                JsonObject m = find(store.list("library_members"), "ServerId", id.getAsString());
                JsonObject winner = new JsonObject();
                winner.add("Nickname", m.get("Nickname"));
                winner.add("HeaderUrl", m.get("HeaderUrl"));
                winner.add("CardNo", m.get("CardNo"));
                winners.add(winner);
            }
            return winners;
        });
    }

    /** Books a page: rank pages hold this many. */
    static final int RANK_PAGE_SIZE = 10;

    private static JsonObject search(Call call, Store store) throws UnionServer.Reply {
        JsonObject member = member(call, store);
        String key = call.param("Key").trim();
        JsonArray ids = new JsonArray();
        for (JsonElement b : store.list("library_books")) {
            JsonObject book = b.getAsJsonObject();
            if (!key.isEmpty() && (book.get("Name").getAsString().contains(key) || book.get("Author").getAsString().contains(key))) {
                ids.add(book.get("BookId"));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("BookCount", ids.size());
        out.add("BookList", booksOut(call, store, page(ids, Integer.parseInt(call.param("PageIndex")), Integer.parseInt(call.param("PageSize"))), member));
        return out;
    }

    /** The TypeId of the category that holds the sub-category, or "". */
    private static String parentType(Store store, int typeId) {
        for (JsonElement t : store.list("library_book_types")) {
            for (JsonElement sub : t.getAsJsonObject().getAsJsonArray("BookTypes")) {
                if (sub.getAsJsonObject().get("TypeId").getAsInt() == typeId) {
                    return t.getAsJsonObject().get("TypeId").getAsString();
                }
            }
        }
        return "";
    }

    /** The activity as LibraryActivity reads it, with one page of its books. */
    private static JsonObject activityOut(Call call, Store store, JsonObject activity, JsonObject member, int pageIndex, int pageSize) throws UnionServer.Reply {
        JsonObject out = activity.deepCopy();
        out.remove("Winners");
        out.addProperty("StartTime", seconds(activity.get("StartTime").getAsString()));
        out.addProperty("EndTime", seconds(activity.get("EndTime").getAsString()));
        out.addProperty("AwardCount", activity.getAsJsonArray("Winners").size());
        out.add("Books", booksOut(call, store, page(activity.getAsJsonArray("Books"), pageIndex, pageSize), member));
        return out;
    }

    /** The start (s) of the rank period: TimeType 2 the last month, 4 the last year, 5 all. */
    private static long since(String timeType) {
        LocalDate today = LocalDate.now();
        LocalDate from = "2".equals(timeType) ? today.minusMonths(1) : "4".equals(timeType) ? today.minusYears(1) : LocalDate.of(1970, 1, 2);
        return seconds(from.toString());
    }

    /** A reading record's time (s): "DaysAgo" before today. */
    private static long readTime(JsonObject read) {
        return seconds(LocalDate.now().minusDays(read.get("DaysAgo").getAsLong()).toString());
    }

    /** The rows, highest value of the field first. */
    static JsonArray ranked(JsonArray rows, String field) {
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        rows.forEach(list::add);
        list.sort((a, b) -> Double.compare(b.getAsJsonObject().get(field).getAsDouble(), a.getAsJsonObject().get(field).getAsDouble()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** Page pageIndex (from 1) of pageSize rows. */
    static JsonArray page(JsonArray rows, int pageIndex, int pageSize) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (pageIndex - 1) * pageSize); i < rows.size() && out.size() < pageSize; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** Book detail: the book, its suggestions, read records, comments and what a member does with them. */
    private static void bookRoutes() {
        method("BookDetail", (call, store) -> bookOut(call, store, book(store, Long.parseLong(call.param("BookId"))), member(call, store)));

        method("GetSuggestBook", (call, store) -> {
            JsonObject member = member(call, store);
            JsonObject book = book(store, Long.parseLong(call.param("BookId")));
            JsonArray same = new JsonArray();
            for (JsonElement b : store.list("library_books")) {
                if (b.getAsJsonObject().get("TypeId").equals(book.get("TypeId")) && !b.getAsJsonObject().get("BookId").equals(book.get("BookId"))) {
                    same.add(bookOut(call, store, b.getAsJsonObject(), member));
                }
            }
            return same;
        });

        method("GetTryReadReportList", (call, store) -> {
            JsonObject member = member(call, store);
            JsonArray reports = new JsonArray();
            for (JsonElement r : store.list("library_reads")) {
                JsonObject read = r.getAsJsonObject();
                if (read.get("ServerId").equals(member.get("ServerId")) && read.get("BookId").getAsString().equals(call.param("BookId"))) {
                    reports.add(readReport(read.has("Progress") ? read.get("Progress").getAsInt() : 0,
                            read.has("DeviceModel") ? read.get("DeviceModel").getAsString() : "", readTime(read)));
                }
            }
            for (JsonElement r : store.list("reader_try_reads")) { // what the reader's SubmitTryReadReport kept
                JsonObject read = r.getAsJsonObject();
                if (read.get("ServerId").equals(member.get("ServerId")) && read.get("BookId").getAsString().equals(call.param("BookId"))) {
                    reports.add(readReport(read.get("Progress").getAsInt(), read.get("deviceModel").getAsString(),
                            read.get("FinishTime").getAsLong()));
                }
            }
            return reports;
        });

        method("GetBookComment", (call, store) -> {
            JsonObject member = member(call, store);
            JsonArray out = new JsonArray();
            for (JsonElement c : store.list("library_comments")) {
                JsonObject comment = c.getAsJsonObject();
                if (comment.get("BookId").getAsString().equals(call.param("BookId"))) {
                    out.add(commentOut(store, comment, member));
                }
            }
            return out;
        });

        method("AddShelf", (call, store) -> {
            JsonObject member = member(call, store);
            JsonObject book = book(store, Long.parseLong(call.param("BookId")));
            if (!shelfBooks(store, member).contains(book.get("BookId"))) {
                shelf(store, member).getAsJsonArray("Books").add(book.get("BookId"));
            }
            return null;
        });

        method("DeleteComment", (call, store) -> {
            JsonObject comment = ownComment(call, store, call.param("CommentId"));
            store.list("library_comments").remove(comment);
            return null;
        });

        method("LikeObject", (call, store) -> {
            JsonObject member = member(call, store);
            JsonArray[] lists = likeLists(store, call.param("ObjectType"), call.param("ObjectId"));
            JsonArray chosen = lists["-1".equals(call.param("LikeType")) ? 1 : 0];
            // The screens send the same like (or dislike) again to take it back.
            boolean again = chosen.contains(member.get("ServerId"));
            lists[0].remove(member.get("ServerId"));
            lists[1].remove(member.get("ServerId"));
            if (!again) {
                chosen.add(member.get("ServerId"));
            }
            return null;
        });

        method("CancelLikeObject", (call, store) -> {
            JsonObject member = member(call, store);
            for (JsonArray list : likeLists(store, call.param("ObjectType"), call.param("ObjectId"))) {
                list.remove(member.get("ServerId"));
            }
            return null;
        });

        method("ComplainObject", (call, store) -> {
            JsonObject member = member(call, store);
            JsonObject comment = find(store.list("library_comments"), "CommentId", call.param("ObjectId"));
            comment = comment != null ? comment : ReaderRoutes.thoughtOrReply(store, call.param("ObjectId"));
            if (!"123".contains(call.param("ObjectType")) || comment == null) {
                throw new UnionServer.Reply(REFUSED, "没有这条书评");
            }
            JsonObject complaint = new JsonObject();
            complaint.add("ServerId", member.get("ServerId"));
            complaint.addProperty("ComplainType", Integer.parseInt(call.param("ComplainType")));
            comment.getAsJsonArray("Complaints").add(complaint);
            return null;
        });
    }

    /**
     * The members who like and who dislike the object: a book comment or a thought (ObjectType 1 or 2: the
     * screens send either for both; their ids never meet), a recording (4), a recording's comment (5).
     */
    private static JsonArray[] likeLists(Store store, String type, String id) throws UnionServer.Reply {
        JsonObject row = null;
        String likes = "Likes";
        String unlikes = "Unlikes";
        if ("1".equals(type) || "2".equals(type)) {
            row = find(store.list("library_comments"), "CommentId", id);
            row = row != null ? row : find(store.list("reader_thoughts"), "ThoughtId", id);
        } else if ("4".equals(type) || "5".equals(type)) {
            row = find(store.list("4".equals(type) ? "library_audios" : "library_audio_comments"), "4".equals(type) ? "Id" : "CommentId", id);
            likes = "LikedBy";
            unlikes = "UnlikedBy";
        }
        if (row == null) {
            throw new UnionServer.Reply(REFUSED, "没有这条内容");
        }
        if (!row.has(unlikes)) {
            row.add(unlikes, new JsonArray());
        }
        return new JsonArray[] {row.getAsJsonArray(likes), row.getAsJsonArray(unlikes)};
    }

    /** The comment, written by the calling member; else a refusal. */
    private static JsonObject ownComment(Call call, Store store, String commentId) throws UnionServer.Reply {
        JsonObject member = member(call, store);
        JsonObject comment = find(store.list("library_comments"), "CommentId", commentId);
        if (comment == null || !comment.get("ServerId").equals(member.get("ServerId"))) {
            throw new UnionServer.Reply(REFUSED, "只能删除自己的书评");
        }
        return comment;
    }

    /** The comment as BookComment reads it, seen by the member. */
    static JsonObject commentOut(Store store, JsonObject comment, JsonObject member) throws UnionServer.Reply {
        JsonObject writer = find(store.list("library_members"), "ServerId", comment.get("ServerId").getAsString());
        JsonObject book = book(store, comment.get("BookId").getAsLong());
        JsonObject out = new JsonObject();
        for (String field : new String[] {"CommentId", "BookId", "Content", "Score", "Time"}) {
            out.add(field, comment.get(field));
        }
        out.add("BookName", book.get("Name"));
        out.add("BookCover", book.get("Cover"));
        out.add("Nickname", writer.get("Nickname"));
        out.add("HeaderUrl", writer.get("HeaderUrl"));
        out.addProperty("LikeCount", comment.getAsJsonArray("Likes").size());
        out.addProperty("UnlikeCount", comment.getAsJsonArray("Unlikes").size());
        out.addProperty("Liked", comment.getAsJsonArray("Likes").contains(member.get("ServerId")) ? 1 : 0);
        out.addProperty("Unliked", comment.getAsJsonArray("Unlikes").contains(member.get("ServerId")) ? 1 : 0);
        out.addProperty("OwnComment", comment.get("ServerId").equals(member.get("ServerId")) ? 1 : 0);
        out.addProperty("EndRent", endRent(book) ? 1 : 0);
        return out;
    }

    /** The shelf: its sync from the app, the download period. */
    private static void shelfRoutes() {
        method("SyncOfflineShelf", (call, store) -> {
            JsonObject member = member(call, store);
            JsonObject sent = com.google.gson.JsonParser.parseString(call.param("Shelf")).getAsJsonObject();
            JsonObject shelf = shelf(store, member);
            JsonArray books = new JsonArray();
            for (JsonElement b : sent.getAsJsonArray("Books")) {
                books.add(book(store, b.getAsJsonObject().get("BookId").getAsLong()).get("BookId"));
            }
            long nextFolder = 1;
            for (JsonElement other : store.list("library_shelves")) {
                nextFolder = Math.max(nextFolder, nextId(other.getAsJsonObject().getAsJsonArray("Folders"), "FolderId"));
            }
            JsonArray folders = new JsonArray();
            for (JsonElement f : sent.getAsJsonArray("Folder")) {
                JsonObject folder = new JsonObject();
                long id = f.getAsJsonObject().get("FolderId").getAsLong();
                folder.addProperty("FolderId", id == 0 ? nextFolder++ : id);
                folder.add("FolderName", f.getAsJsonObject().get("FolderName"));
                JsonArray inFolder = new JsonArray();
                for (JsonElement b : f.getAsJsonObject().getAsJsonArray("Books")) {
                    inFolder.add(book(store, b.getAsJsonObject().get("BookId").getAsLong()).get("BookId"));
                }
                folder.add("Books", inFolder);
                folders.add(folder);
            }
            shelf.add("Books", books);
            shelf.add("Folders", folders);
            return shelfOut(call, store, member);
        });

        method("RequestDownloadExpireTime", (call, store) -> {
            JsonObject member = member(call, store);
            JsonObject last = null;
            for (JsonElement d : store.list("library_downloads")) {
                if (d.getAsJsonObject().get("ServerId").equals(member.get("ServerId")) && d.getAsJsonObject().get("BookId").getAsString().equals(call.param("BookId"))) {
                    last = d.getAsJsonObject();
                }
            }
            if (last == null) {
                throw new UnionServer.Reply(REFUSED, "该书尚未下载");
            }
            return last;
        });

        // The app sends the download id that ExtraDownloadNew handed out (OpenReaderUtil.openBookReader).
        method("UpdateDeviceId", (call, store) -> {
            JsonObject member = member(call, store);
            JsonObject download = find(store.list("library_downloads"), "DownloadId", call.param("DownloadId"));
            if (download == null || !download.get("ServerId").equals(member.get("ServerId"))) {
                throw new UnionServer.Reply(REFUSED, "没有这次下载");
            }
            download.addProperty("DeviceId", call.param("DeviceId"));
            return null;
        });
    }


    private static Object answer(Call call, Store store) throws Exception {
        UnionServer.Handler handler = METHODS.get(call.param("Method"));
        JsonObject reply = new JsonObject();
        try {
            if (handler == null) {
                throw new UnionServer.Reply(REFUSED, "没有这个方法: " + call.param("Method"));
            }
            Object data = handler.handle(call, store);
            reply.addProperty("retCode", 0);
            reply.addProperty("retMessage", "成功");
            reply.add("data", UnionServer.GSON.toJsonTree(data));
        } catch (UnionServer.Reply refused) {
            reply.addProperty("retCode", refused.code);
            reply.addProperty("retMessage", refused.getMessage());
            reply.add("data", null);
        }
        return new UnionServer.Raw("application/json; charset=utf-8", UnionServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** The library member that the call's ServerId names, who must hold a session (a ThirdPartyUser login). */
    static JsonObject member(Call call, Store store) throws UnionServer.Reply {
        JsonObject member = find(store.list("library_members"), "ServerId", call.param("ServerId"));
        if (member == null || !member.has("Token")) {
            throw new UnionServer.Reply(NO_SESSION, "请先登录图书馆");
        }
        return member;
    }

    /** Whether the member's library account has expired (its ExpireDate has passed). */
    static boolean expired(JsonObject member) {
        return LocalDate.parse(member.get("ExpireDate").getAsString()).isBefore(LocalDate.now());
    }

    /** The book of "library_books", or a refusal. */
    static JsonObject book(Store store, long bookId) throws UnionServer.Reply {
        JsonObject book = find(store.list("library_books"), "BookId", String.valueOf(bookId));
        if (book == null) {
            throw new UnionServer.Reply(REFUSED, "没有这本书");
        }
        return book;
    }

    /** Whether the book's download (rent) period has ended. */
    static boolean endRent(JsonObject book) {
        return LocalDate.parse(book.get("DownloadEnd").getAsString()).isBefore(LocalDate.now());
    }

    /**
     * The book as the app's Book/HotBook beans read it: its row, with EpubUrl on this server (the
     * address the call came to), EndRent, and BookShelfState (1 when on the member's shelf).
     */
    static JsonObject bookOut(Call call, Store store, JsonObject book, JsonObject member) {
        JsonObject out = book.deepCopy();
        if (book.has("EpubFile")) {
            out.addProperty("EpubUrl", "http://" + call.header("Host") + "/books/" + book.get("EpubFile").getAsString());
            out.addProperty("EpubExist", 1);
        }
        out.addProperty("EndRent", endRent(book) ? 1 : 0);
        out.addProperty("BookShelfState", member != null && shelfBooks(store, member).contains(book.get("BookId")) ? 1 : 0);
        return out;
    }

    /**
     * The member's shelf row of "library_shelves": {ServerId, Books: [BookId...], Folders:
     * [{FolderId, FolderName, Books: [BookId...]}]}, made empty when the member has none yet.
     */
    static JsonObject shelf(Store store, JsonObject member) {
        JsonObject shelf = find(store.list("library_shelves"), "ServerId", member.get("ServerId").getAsString());
        if (shelf == null) {
            shelf = new JsonObject();
            shelf.addProperty("ServerId", member.get("ServerId").getAsInt());
            shelf.add("Books", new JsonArray());
            shelf.add("Folders", new JsonArray());
            store.list("library_shelves").add(shelf);
        }
        return shelf;
    }

    /** Every BookId on the member's shelf, in its folders too. */
    static JsonArray shelfBooks(Store store, JsonObject member) {
        JsonObject shelf = shelf(store, member);
        JsonArray all = shelf.getAsJsonArray("Books").deepCopy();
        for (JsonElement folder : shelf.getAsJsonArray("Folders")) {
            all.addAll(folder.getAsJsonObject().getAsJsonArray("Books"));
        }
        return all;
    }

    /** The shelf as BookListResponse reads it: Books (outside folders) and BooksFolders. */
    static JsonObject shelfOut(Call call, Store store, JsonObject member) throws UnionServer.Reply {
        JsonObject shelf = shelf(store, member);
        JsonObject out = new JsonObject();
        out.add("Books", booksOut(call, store, shelf.getAsJsonArray("Books"), member));
        JsonArray folders = new JsonArray();
        for (JsonElement f : shelf.getAsJsonArray("Folders")) {
            JsonObject folder = new JsonObject();
            folder.add("FolderId", f.getAsJsonObject().get("FolderId"));
            folder.add("FolderName", f.getAsJsonObject().get("FolderName"));
            folder.add("Books", booksOut(call, store, f.getAsJsonObject().getAsJsonArray("Books"), member));
            folders.add(folder);
        }
        out.add("BooksFolders", folders);
        return out;
    }

    private static JsonArray booksOut(Call call, Store store, JsonArray ids, JsonObject member) throws UnionServer.Reply {
        JsonArray books = new JsonArray();
        for (JsonElement id : ids) {
            books.add(bookOut(call, store, book(store, id.getAsLong()), member));
        }
        return books;
    }

    /** The first row whose field holds the value (compared as text), or null. */
    static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement row : rows) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the largest value of the field among the rows. */
    static long nextId(JsonArray rows, String field) {
        long max = 0;
        for (JsonElement row : rows) {
            max = Math.max(max, row.getAsJsonObject().get(field).getAsLong());
        }
        return max + 1;
    }

    /** A date (yyyy-MM-dd) as the seconds since 1970 that the library's times are in. */
    static long seconds(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** A try-read report in ReadReport's fields, of a reading at the time (seconds), tagged with its day and month as the reader tags them. */
    private static JsonObject readReport(int progress, String device, long time) {
        LocalDate day = Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate();
        JsonObject report = new JsonObject();
        report.addProperty("Progress", progress);
        report.addProperty("DeviceModel", device);
        report.addProperty("CreateTime", time);
        report.addProperty("TimeTag", seconds(day.toString()));
        report.addProperty("MonthTimeTag", seconds(day.withDayOfMonth(1).toString()));
        return report;
    }

    /** The download token that BookShelfModel.GetToken makes from the time stamp and the random id. */
    static String downloadToken(String timeStamp, String randId) {
        String time = UnionServer.md5(timeStamp).toLowerCase();
        String rand = UnionServer.md5(randId).toLowerCase();
        return UnionServer.md5(time.substring(5, 10) + rand.substring(16, 21)).toLowerCase().substring(0, 8);
    }
}
