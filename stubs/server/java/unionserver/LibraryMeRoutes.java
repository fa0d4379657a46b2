/*
 * Answers each call by looking up the calling member, filtering the store's JSON rows to that
 * member's ServerId or MemberId with mine, and building reply objects in place, with recordings
 * and comments shaped by audioOut and commentOut. The upload route accepts a token only once,
 * because it removes the token from UPLOADS, and only for the file name that UpdateUserInfo stored
 * with it.
 */
package unionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The book library server: the me tab's calls (a member's reading record, messages, profile, feedback,
 * reading history, prizes, and the read-aloud recordings with their collections and comments),
 * as Methods of LibraryRoutes, on the rows of stubs/server/data/libraryme.json. The recordings' audio
 * files (stubs/server/data/voices/) are served at /voices/NAME, uploaded ones at /files/NAME; the picture store's upload (the app
 * posts it to its upload host, which the server setting brings here) at /.
 */
final class LibraryMeRoutes {
    /** The upload tokens handed out by UpdateUserInfo: token → the file name it may be used for. */
    static final Map<String, String> UPLOADS = new ConcurrentHashMap<>();

    private LibraryMeRoutes() {
    }

    static void register(UnionServer server) {
        server.serveFolder("voices", "audio/wav");
        server.onPublic("/", LibraryMeRoutes::upload);

        LibraryRoutes.method("MyRecord", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonArray reads = mine(store.list("library_reads"), "ServerId", member);
            int seconds = seconds(reads);
            int below = 0;
            int others = 0;
            for (JsonElement other : store.list("library_members")) {
                if (other != member) {
                    others++;
                    below += seconds(mine(store.list("library_reads"), "ServerId", other.getAsJsonObject())) < seconds ? 1 : 0;
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("BookCount", books(reads).size());
            record.addProperty("ExceedPercent", others == 0 ? 100 : below * 100 / others);
            record.addProperty("ReadLength", seconds / 60);
            record.addProperty("ThoughtCount", member.has("ThoughtCount") ? member.get("ThoughtCount").getAsInt() : 0);
            record.addProperty("NewMessageCount", unread(store, member));
            return record;
        });

        LibraryRoutes.method("HasNewMessage", (call, store) -> {
            JsonObject count = new JsonObject();
            count.addProperty("NewMessageCount", unread(store, LibraryRoutes.member(call, store)));
            return count;
        });

        LibraryRoutes.method("SimpleMessageList", (call, store) ->
                mine(store.list("library_messages"), "ServerId", LibraryRoutes.member(call, store)));

        LibraryRoutes.method("getMessage", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            for (JsonElement message : mine(store.list("library_messages"), "ServerId", member)) {
                if (message.getAsJsonObject().get("ID").getAsString().equals(call.param("MessageId"))) {
                    message.getAsJsonObject().addProperty("HasRead", 1);
                    return message;
                }
            }
            throw new UnionServer.Reply(LibraryRoutes.REFUSED, "消息不存在");
        });

        LibraryRoutes.method("UpdateUserInfo", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            if (call.param("NickName").trim().isEmpty()) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "昵称不能为空");
            }
            member.addProperty("Nickname", call.param("NickName").trim());
            JsonObject qiniu = new JsonObject();
            String header = call.param("HeaderName");
            if (!header.isEmpty()) {
                String token = UUID.randomUUID().toString().replace("-", "");
                UPLOADS.put(token, header);
                member.addProperty("HeaderUrl", store.url() + "files/" + header);
                qiniu.addProperty("Token", token);
                qiniu.addProperty("HeaderUrl", member.get("HeaderUrl").getAsString());
            }
            return qiniu;
        });

        LibraryRoutes.method("ChangeFansPassword", (call, store) -> {
            JsonObject fans = LibraryRoutes.find(store.list("library_fans"), "ServerId", call.param("FansId"));
            if (fans == null || !fans.get("Password").getAsString().equals(call.param("Password"))) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "原密码错误");
            }
            if (!call.param("NewPassword").equals(call.param("ConfirmPassword"))) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "两次输入密码不一致");
            }
            fans.addProperty("Password", call.param("NewPassword"));
            return null;
        });

        LibraryRoutes.method("SubmitFeedback", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            if (call.param("Content").trim().isEmpty()) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "请输入反馈内容");
            }
            JsonObject feedback = new JsonObject();
            feedback.add("ServerId", member.get("ServerId"));
            feedback.addProperty("FeedbackType", Integer.parseInt(call.param("FeedbackType")));
            feedback.addProperty("Content", call.param("Content"));
            store.list("library_feedback").add(feedback);
            return null;
        });

        LibraryRoutes.method("ReadHistory", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonArray reads = mine(store.list("library_reads"), "ServerId", member);
            java.util.List<JsonElement> recent = new java.util.ArrayList<>();
            reads.forEach(recent::add);
            recent.sort(java.util.Comparator.comparingInt(r -> r.getAsJsonObject().get("DaysAgo").getAsInt()));
            JsonArray books = new JsonArray();
            for (long bookId : books(recent)) {
                books.add(LibraryRoutes.bookOut(call, store, LibraryRoutes.book(store, bookId), member));
            }
            return books;
        });

        LibraryRoutes.method("MyComment", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonArray comments = new JsonArray();
            for (JsonElement comment : mine(store.list("library_comments"), "ServerId", member)) {
                comments.add(LibraryRoutes.commentOut(store, comment.getAsJsonObject(), member));
            }
            return comments;
        });

        LibraryRoutes.method("MyNoteBooks", (call, store) -> booksWith(call, store, "reader_notes", "NoteCount"));

        LibraryRoutes.method("GetBookChapter", (call, store) -> {
            LibraryRoutes.member(call, store);
            JsonObject book = LibraryRoutes.book(store, Long.parseLong(call.param("BookId")));
            JsonObject contents = new JsonObject();
            contents.add("BookCatalog", book.get("BookCatalog"));
            contents.add("ChapterList", book.get("ChapterList"));
            return contents;
        });

        LibraryRoutes.method("MyThoughtBooks", (call, store) -> booksWith(call, store, "reader_thoughts", "ThoughtCount"));

        LibraryRoutes.method("MyAward", (call, store) ->
                mine(store.list("library_awards"), "ServerId", LibraryRoutes.member(call, store)));

        registerVoices();
    }

    private static void registerVoices() {
        LibraryRoutes.method("MyReadAloud", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonArray own = mine(store.list("library_audios"), "MemberId", member);
            Map<Long, JsonObject> books = new java.util.LinkedHashMap<>();
            int recommended = 0;
            for (JsonElement e : own) {
                JsonObject audio = e.getAsJsonObject();
                long bookId = audio.get("BookId").getAsLong();
                JsonObject count = books.get(bookId);
                if (count == null) {
                    JsonObject book = LibraryRoutes.book(store, bookId);
                    count = new JsonObject();
                    count.addProperty("BookId", bookId);
                    count.add("BookName", book.get("Name"));
                    count.add("Cover", book.get("Cover"));
                    count.addProperty("EndRent", LibraryRoutes.endRent(book) ? 1 : 0);
                    for (String name : new String[] {"ReadCount", "RecommendCount", "PassCount", "AuditCount", "NoPassCount"}) {
                        count.addProperty(name, 0);
                    }
                    books.put(bookId, count);
                }
                int state = audio.get("AuditState").getAsInt();
                add(count, "ReadCount");
                add(count, state == 1 ? "PassCount" : state == 0 ? "AuditCount" : "NoPassCount");
                if (audio.get("Recommended").getAsBoolean()) {
                    add(count, "RecommendCount");
                    recommended++;
                }
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("AllReadCount", own.size());
            detail.addProperty("AllRecommendCount", recommended);
            JsonArray list = new JsonArray();
            books.values().forEach(list::add);
            detail.add("BookList", list);
            return detail;
        });

        LibraryRoutes.method("MyAudiosList", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonArray list = new JsonArray();
            for (JsonElement audio : mine(store.list("library_audios"), "MemberId", member)) {
                if (audio.getAsJsonObject().get("BookId").getAsString().equals(call.param("BookId"))) {
                    list.add(audioOut(call, store, audio.getAsJsonObject(), member));
                }
            }
            return list;
        });

        LibraryRoutes.method("DeleteAudio", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonObject audio = audio(store, call.param("AudioId"));
            if (audio.get("MemberId").getAsInt() != member.get("ServerId").getAsInt()) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "只能删除自己的朗读");
            }
            store.list("library_audios").remove(audio);
            return null;
        });

        LibraryRoutes.method("GetAudioDetail", (call, store) ->
                audioOut(call, store, audio(store, call.param("AudioId")), LibraryRoutes.member(call, store)));

        LibraryRoutes.method("AddBrowseRecord", (call, store) -> {
            LibraryRoutes.member(call, store);
            add(audio(store, call.param("AudioId")), "BrowseCount");
            return null;
        });

        LibraryRoutes.method("MyBeRecommendAudio", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonArray list = new JsonArray();
            for (JsonElement audio : mine(store.list("library_audios"), "MemberId", member)) {
                if (audio.getAsJsonObject().get("Recommended").getAsBoolean()) {
                    list.add(audioOut(call, store, audio.getAsJsonObject(), member));
                }
            }
            return list;
        });

        LibraryRoutes.method("HisMoreVoice", (call, store) -> hisVoices(call, store, LibraryRoutes.member(call, store)));

        LibraryRoutes.method("HisVoice", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonObject him = LibraryRoutes.find(store.list("library_members"), "ServerId", call.param("HisId"));
            if (him == null) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "没有这位读者");
            }
            JsonObject page = new JsonObject();
            page.add("UserId", him.get("ServerId"));
            page.add("UserName", him.get("Nickname"));
            page.add("HeaderUrl", him.get("HeaderUrl"));
            JsonArray voices = hisVoices(call, store, member);
            page.add("Voices", voices);
            JsonArray books = new JsonArray();
            for (long bookId : books(mine(store.list("library_reads"), "ServerId", him))) {
                books.add(LibraryRoutes.bookOut(call, store, LibraryRoutes.book(store, bookId), member));
            }
            page.add("Books", books);
            return page;
        });

        LibraryRoutes.method("MyCollectAudio", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            Map<Long, JsonObject> books = new java.util.LinkedHashMap<>();
            for (JsonElement audio : collected(store, member)) {
                long bookId = audio.getAsJsonObject().get("BookId").getAsLong();
                if (!books.containsKey(bookId)) {
                    JsonObject book = LibraryRoutes.book(store, bookId);
                    JsonObject row = new JsonObject();
                    row.addProperty("BookId", bookId);
                    row.add("BookName", book.get("Name"));
                    row.add("Author", book.get("Author"));
                    row.add("Cover", book.get("Cover"));
                    row.addProperty("ProductCount", 0);
                    row.addProperty("EndRent", LibraryRoutes.endRent(book) ? 1 : 0);
                    books.put(bookId, row);
                }
                add(books.get(bookId), "ProductCount");
            }
            JsonArray list = new JsonArray();
            books.values().forEach(list::add);
            return list;
        });

        LibraryRoutes.method("MyCollectAudioDetail", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonArray list = new JsonArray();
            for (JsonElement audio : collected(store, member)) {
                if (audio.getAsJsonObject().get("BookId").getAsString().equals(call.param("BookId"))) {
                    list.add(audioOut(call, store, audio.getAsJsonObject(), member));
                }
            }
            return list;
        });

        LibraryRoutes.method("CollectProduct", (call, store) -> mark(call, store, audio(store, call.param("AudioId")), "CollectedBy", true));
        LibraryRoutes.method("CancelCollectProduct", (call, store) -> mark(call, store, audio(store, call.param("AudioId")), "CollectedBy", false));

        LibraryRoutes.method("AudioComments", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonObject audio = audio(store, call.param("AudioId"));
            JsonArray comments = new JsonArray();
            for (JsonElement e : store.list("library_audio_comments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("AudioId").getAsLong() == audio.get("Id").getAsLong()) {
                    comments.add(commentOut(store, c, member));
                }
            }
            JsonObject list = new JsonObject();
            list.add("CommentList", comments);
            list.addProperty("CommentCount", comments.size());
            return list;
        });

        LibraryRoutes.method("AddProductComment", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonObject audio = audio(store, call.param("AudioId"));
            if (call.param("Content").trim().isEmpty()) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "评论内容不能为空");
            }
            JsonArray comments = store.list("library_audio_comments");
            JsonObject comment = new JsonObject();
            comment.addProperty("CommentId", LibraryRoutes.nextId(comments, "CommentId"));
            comment.add("AudioId", audio.get("Id"));
            comment.add("MemberId", member.get("ServerId"));
            comment.addProperty("Description", call.param("Content"));
            comment.addProperty("CommentTime", System.currentTimeMillis() / 1000);
            comment.add("LikedBy", new JsonArray());
            comment.add("UnlikedBy", new JsonArray());
            comment.add("Replies", new JsonArray());
            comments.add(comment);
            return null;
        });

        LibraryRoutes.method("DeleteProductComment", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonObject comment = comment(store, call.param("CommentId"));
            if (comment.get("MemberId").getAsInt() != member.get("ServerId").getAsInt()) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "只能删除自己的评论");
            }
            store.list("library_audio_comments").remove(comment);
            return null;
        });
    }

    /** The picture store's upload: a multipart form of key, token and file, answered with the file's Url. */
    private static Object upload(Call call, Store store) throws Exception {
        String key = UPLOADS.remove(call.param("token"));
        if (key == null || !key.equals(call.param("key")) || !call.files.containsKey("file")) {
            throw new UnionServer.Reply(401, "invalid upload token");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("Url", store.putFile(key, call.files.get("file")));
        return new UnionServer.Raw("application/json; charset=utf-8", UnionServer.GSON.toJson(answer).getBytes("UTF-8"));
    }

    /** The rows whose field names the member. */
    static JsonArray mine(JsonArray rows, String field, JsonObject member) {
        JsonArray mine = new JsonArray();
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get(field).getAsInt() == member.get("ServerId").getAsInt()) {
                mine.add(row);
            }
        }
        return mine;
    }

    /**
     * The books of the member's rows of the reader's list (reader_notes, reader_thoughts), with how many rows
     * each has in the count field (and, for thoughts, the replies they got in ReplyCount).
     */
    private static JsonArray booksWith(Call call, Store store, String list, String count) throws UnionServer.Reply {
        JsonObject member = LibraryRoutes.member(call, store);
        Map<Long, JsonObject> books = new java.util.LinkedHashMap<>();
        for (JsonElement e : mine(store.list(list), "ServerId", member)) {
            JsonObject row = e.getAsJsonObject();
            long bookId = row.get("BookId").getAsLong();
            if (!books.containsKey(bookId)) {
                JsonObject book = LibraryRoutes.bookOut(call, store, LibraryRoutes.book(store, bookId), member);
                book.addProperty(count, 0);
                book.addProperty("ReplyCount", 0);
                books.put(bookId, book);
            }
            add(books.get(bookId), count);
            if (row.has("Replies")) {
                books.get(bookId).addProperty("ReplyCount",
                        books.get(bookId).get("ReplyCount").getAsInt() + row.getAsJsonArray("Replies").size());
            }
        }
        JsonArray out = new JsonArray();
        books.values().forEach(out::add);
        return out;
    }

    /** The seconds of reading in the rows of library_reads. */
    private static int seconds(JsonArray reads) {
        int seconds = 0;
        for (JsonElement read : reads) {
            seconds += read.getAsJsonObject().get("Seconds").getAsInt();
        }
        return seconds;
    }

    /** The books of the reading rows, each once, in their order. */
    private static java.util.Set<Long> books(Iterable<JsonElement> reads) {
        java.util.Set<Long> books = new java.util.LinkedHashSet<>();
        for (JsonElement read : reads) {
            books.add(read.getAsJsonObject().get("BookId").getAsLong());
        }
        return books;
    }

    private static int unread(Store store, JsonObject member) {
        int unread = 0;
        for (JsonElement message : mine(store.list("library_messages"), "ServerId", member)) {
            unread += message.getAsJsonObject().get("HasRead").getAsInt() == 1 ? 0 : 1;
        }
        return unread;
    }

    private static void add(JsonObject row, String field) {
        row.addProperty(field, row.get(field).getAsInt() + 1);
    }

    private static JsonObject audio(Store store, String id) throws UnionServer.Reply {
        JsonObject audio = LibraryRoutes.find(store.list("library_audios"), "Id", id);
        if (audio == null) {
            throw new UnionServer.Reply(LibraryRoutes.REFUSED, "朗读作品不存在");
        }
        return audio;
    }

    private static JsonObject comment(Store store, String id) throws UnionServer.Reply {
        JsonObject comment = LibraryRoutes.find(store.list("library_audio_comments"), "CommentId", id);
        if (comment == null) {
            throw new UnionServer.Reply(LibraryRoutes.REFUSED, "评论不存在");
        }
        return comment;
    }

    /** Whether the member's ServerId is in the row's list of members. */
    private static boolean has(JsonObject row, String list, JsonObject member) {
        return row.getAsJsonArray(list).contains(member.get("ServerId"));
    }

    /** Adds the calling member to the row's list of members (or takes them out). */
    private static Object mark(Call call, Store store, JsonObject row, String list, boolean on) throws UnionServer.Reply {
        JsonObject member = LibraryRoutes.member(call, store);
        row.getAsJsonArray(list).remove(member.get("ServerId"));
        if (on) {
            row.getAsJsonArray(list).add(member.get("ServerId"));
        }
        return null;
    }

    private static JsonArray collected(Store store, JsonObject member) {
        JsonArray list = new JsonArray();
        for (JsonElement audio : store.list("library_audios")) {
            if (has(audio.getAsJsonObject(), "CollectedBy", member)) {
                list.add(audio);
            }
        }
        return list;
    }

    /** The passed recordings of the member that HisId names. */
    private static JsonArray hisVoices(Call call, Store store, JsonObject member) throws UnionServer.Reply {
        JsonArray list = new JsonArray();
        for (JsonElement audio : store.list("library_audios")) {
            if (audio.getAsJsonObject().get("MemberId").getAsString().equals(call.param("HisId"))
                    && audio.getAsJsonObject().get("AuditState").getAsInt() == 1) {
                list.add(audioOut(call, store, audio.getAsJsonObject(), member));
            }
        }
        return list;
    }

    /** A recording as MyReadVoiceList.MyReadVoice reads it, seen by the member. */
    static JsonObject audioOut(Call call, Store store, JsonObject audio, JsonObject member) throws UnionServer.Reply {
        JsonObject out = new JsonObject();
        JsonObject reader = LibraryRoutes.find(store.list("library_members"), "ServerId", audio.get("MemberId").getAsString());
        JsonObject book = LibraryRoutes.book(store, audio.get("BookId").getAsLong());
        for (String field : new String[] {"Id", "MemberId", "BookId", "ChapterNum", "BookContent", "BookPercent",
                "AuditState", "ProductTime", "BrowseCount", "ShareCount", "IsTop"}) {
            out.add(field, audio.get(field));
        }
        out.add("BookName", book.get("Name"));
        out.add("Cover", book.get("Cover"));
        out.add("Name", reader.get("Nickname"));
        out.add("HeaderUrl", reader.get("HeaderUrl"));
        String file = audio.get("File").getAsString(); // a seeded recording, else an uploaded one
        boolean seeded = new File(new File(Store.DATA_DIR, "voices"), file).isFile();
        out.addProperty("AudioUrl", "http://" + call.header("Host") + (seeded ? "/voices/" : "/files/") + file);
        out.addProperty("HasCollected", audio.get("Recommended").getAsBoolean() ? 1 : 0);
        out.addProperty("IsLike", has(audio, "LikedBy", member) ? 1 : 0);
        out.addProperty("IsCollect", has(audio, "CollectedBy", member) ? 1 : 0);
        out.addProperty("LikeCount", audio.getAsJsonArray("LikedBy").size());
        out.addProperty("CollectCount", audio.getAsJsonArray("CollectedBy").size());
        out.addProperty("IsManager", audio.get("MemberId").getAsInt() == member.get("ServerId").getAsInt() ? 1 : 0);
        int comments = 0;
        for (JsonElement c : store.list("library_audio_comments")) {
            comments += c.getAsJsonObject().get("AudioId").getAsLong() == audio.get("Id").getAsLong() ? 1 : 0;
        }
        out.addProperty("CommentCount", comments);
        out.addProperty("HisVoiceCount", mine(store.list("library_audios"), "MemberId", reader).size());
        return out;
    }

    private static JsonObject commentOut(Store store, JsonObject comment, JsonObject member) {
        JsonObject out = new JsonObject();
        JsonObject writer = LibraryRoutes.find(store.list("library_members"), "ServerId", comment.get("MemberId").getAsString());
        for (String field : new String[] {"CommentId", "MemberId", "Description", "CommentTime", "Replies"}) {
            out.add(field, comment.get(field));
        }
        out.add("Name", writer.get("Nickname"));
        out.add("HeaderUrl", writer.get("HeaderUrl"));
        out.addProperty("LikeCount", comment.getAsJsonArray("LikedBy").size());
        out.addProperty("UnLikeCount", comment.getAsJsonArray("UnlikedBy").size());
        out.addProperty("IsLike", has(comment, "LikedBy", member) ? 1 : 0);
        out.addProperty("IsUnLike", has(comment, "UnlikedBy", member) ? 1 : 0);
        out.addProperty("IsMine", comment.get("MemberId").getAsInt() == member.get("ServerId").getAsInt() ? 1 : 0);
        return out;
    }
}
