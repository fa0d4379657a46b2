package unionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;

/**
 * The book library server: the reader's calls (the same /api Method protocol as LibraryRoutes).
 * A member's bookmarks ("reader_bookmarks"), underlines and notes ("reader_notes") and thoughts
 * with their replies ("reader_thoughts") are kept against the book's paragraphs; comments written
 * in the reader join the library's "library_comments"; error reports, the contents a reader
 * sends and the reading reports are kept as they come. Times are seconds since 1970.
 */
final class ReaderRoutes {
    private static final String[] BOOKMARK_FIELDS = {"BookId", "BookType", "PageIndex", "Content", "Percent",
            "ChapterNum", "ParagraphIndex", "ElementIndex", "CharIndex"};
    private static final String[] NOTE_FIELDS = {"BookId", "BookType", "PageIndex", "ChapterNum", "LineColor",
            "Description", "Content", "ParagraphIndex", "ElementIndex", "CharIndex", "Percent", "ParagraphEndIndex",
            "ElementEndIndex", "CharEndIndex"};
    private static final String[] THOUGHT_FIELDS = {"BookId", "ChapterNum", "Description", "Chapter", "Content",
            "ParagraphIndex", "ElementIndex", "CharIndex", "IsPublic", "PageIndex", "BookType"};

    private ReaderRoutes() {
    }

    static void register(UnionServer server) {
        server.onPublic("/xhzd/query", ReaderRoutes::dictionary);
        LibraryRoutes.method("AddBookmark", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            return add(call, store, "reader_bookmarks", "BookmarkId", 3000, member, BOOKMARK_FIELDS);
        });
        LibraryRoutes.method("DelBookmark", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonArray ids = JsonParser.parseString(call.param("BookmarkList")).getAsJsonArray();
            for (JsonElement id : ids) {
                remove(store.list("reader_bookmarks"), "BookmarkId", id.getAsString(), member);
            }
            return new JsonObject();
        });
        LibraryRoutes.method("Bookmarks", (call, store) -> ofBook(call, store, "reader_bookmarks", LibraryRoutes.member(call, store)));

        LibraryRoutes.method("SubmitNote", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonObject note = own(store.list("reader_notes"), "NoteId", call.param("NoteId"), member);
            if (note == null) {
                return add(call, store, "reader_notes", "NoteId", 4000, member, NOTE_FIELDS);
            }
            copy(call, note, NOTE_FIELDS);
            return note;
        });
        LibraryRoutes.method("BookNotes", (call, store) -> ofBook(call, store, "reader_notes", LibraryRoutes.member(call, store)));
        LibraryRoutes.method("DelNote", (call, store) ->
                remove(store.list("reader_notes"), "NoteId", call.param("NoteId"), LibraryRoutes.member(call, store)));

        LibraryRoutes.method("SubmitThought", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonObject thought = add(call, store, "reader_thoughts", "ThoughtId", 5000, member, THOUGHT_FIELDS);
            thought.add("Likes", new JsonArray());
            thought.add("Unlikes", new JsonArray());
            thought.add("Complaints", new JsonArray());
            thought.add("Replies", new JsonArray());
            return thoughtOut(store, thought, member);
        });
        LibraryRoutes.method("BookThought", (call, store) -> thoughts(call, store, null, -1, -1));
        LibraryRoutes.method("BookParagraphThoughtBetween", (call, store) -> thoughts(call, store, "ParagraphIndex",
                Integer.parseInt(call.param("ParagraphIndex")), Integer.parseInt(call.param("ParagraphEndIndex"))));
        LibraryRoutes.method("BookChapterThought", (call, store) -> thoughts(call, store, "ChapterNum",
                Integer.parseInt(call.param("ChapterNum")), Integer.parseInt(call.param("ChapterNum"))));
        LibraryRoutes.method("BookOneThought", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonObject thought = LibraryRoutes.find(store.list("reader_thoughts"), "ThoughtId", call.param("ThoughtId"));
            if (thought == null || !visible(thought, member)) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "想法不存在");
            }
            JsonArray out = new JsonArray();
            out.add(thoughtOut(store, thought, member));
            return out;
        });
        LibraryRoutes.method("DelThought", (call, store) ->
                remove(store.list("reader_thoughts"), "ThoughtId", call.param("ThoughtId"), LibraryRoutes.member(call, store)));
        LibraryRoutes.method("ReplyThought", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonObject thought = LibraryRoutes.find(store.list("reader_thoughts"), "ThoughtId", call.param("ThoughtId"));
            String content = call.param("Content");
            if (thought == null || !visible(thought, member)) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "想法不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "回复内容不能为空");
            }
            long id = 8000;
            for (JsonElement t : store.list("reader_thoughts")) {
                id = Math.max(id, LibraryRoutes.nextId(t.getAsJsonObject().getAsJsonArray("Replies"), "ReplyId") - 1);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("ReplyId", id + 1);
            reply.add("SenderId", member.get("ServerId"));
            String receiver = call.param("ReceiverId");
            reply.addProperty("ReceiverId", receiver == null || "0".equals(receiver)
                    ? thought.get("ServerId").getAsLong() : Long.parseLong(receiver));
            reply.addProperty("ReplyContent", content);
            reply.addProperty("ReplyTime", System.currentTimeMillis() / 1000);
            reply.add("Complaints", new JsonArray());
            thought.getAsJsonArray("Replies").add(reply);
            return replyOut(store, reply);
        });
        LibraryRoutes.method("DelReply", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            for (JsonElement t : store.list("reader_thoughts")) {
                JsonArray replies = t.getAsJsonObject().getAsJsonArray("Replies");
                JsonObject reply = LibraryRoutes.find(replies, "ReplyId", call.param("ReplyId"));
                if (reply != null && (reply.get("SenderId").equals(member.get("ServerId"))
                        || t.getAsJsonObject().get("ServerId").equals(member.get("ServerId")))) {
                    replies.remove(reply);
                    return new JsonObject();
                }
            }
            throw new UnionServer.Reply(LibraryRoutes.REFUSED, "回复不存在");
        });

        LibraryRoutes.method("SubmitComment", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            LibraryRoutes.book(store, Long.parseLong(call.param("BookId")));
            int score = Integer.parseInt(call.param("Score"));
            String content = call.param("Content");
            if (score < 1 || score > 5 || content == null || content.length() < 10 || content.length() > 500) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "评分1-5分，评论10-500字");
            }
            JsonArray comments = store.list("library_comments");
            JsonObject comment = own(comments, "CommentId", call.param("CommentId"), member);
            if (comment == null) {
                comment = new JsonObject();
                comment.addProperty("CommentId", LibraryRoutes.nextId(comments, "CommentId"));
                comment.addProperty("BookId", Long.parseLong(call.param("BookId")));
                comment.add("ServerId", member.get("ServerId"));
                comment.addProperty("LikeCount", 0);
                comment.addProperty("UnlikeCount", 0);
                comment.add("Likes", new JsonArray());
                comment.add("Unlikes", new JsonArray());
                comment.add("Complaints", new JsonArray());
                comments.add(comment);
            }
            comment.addProperty("Content", content);
            comment.addProperty("Score", score);
            comment.addProperty("Time", System.currentTimeMillis() / 1000);
            return comment;
        });

        LibraryRoutes.method("SubmitBookBugNew", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            LibraryRoutes.book(store, Long.parseLong(call.param("BookId")));
            if ((call.param("Description") == null || call.param("Description").isEmpty())
                    && (call.param("FileSize") == null || call.param("FileSize").isEmpty())) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "请选择或填写错误类型");
            }
            return kept(call, store, "reader_bug_reports", member);
        });
        LibraryRoutes.method("UploadBookChapter", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            JsonArray chapters = store.list("reader_chapters");
            JsonObject old = LibraryRoutes.find(chapters, "BookId", call.param("BookId"));
            if (old != null) {
                chapters.remove(old);
            }
            JsonObject row = new JsonObject();
            row.addProperty("BookId", Long.parseLong(call.param("BookId")));
            row.add("ServerId", member.get("ServerId"));
            row.add("Chapters", JsonParser.parseString(call.param("ParagrapList")));
            chapters.add(row);
            return new JsonObject();
        });
        LibraryRoutes.method("SubmitKeyPointReport", (call, store) ->
                kept(call, store, "reader_key_points", LibraryRoutes.member(call, store)));
        LibraryRoutes.method("SubmitTryReadReport", (call, store) -> keptEach(call, store, "TryReadList", "reader_try_reads"));
        LibraryRoutes.method("FinishReadList", (call, store) -> keptEach(call, store, "FinishReadList", "reader_finish_reads"));
    }

    /** Each entry of the call's JSON list parameter kept in the list as it came, under the member. */
    private static JsonObject keptEach(Call call, Store store, String param, String list) throws UnionServer.Reply {
        JsonObject member = LibraryRoutes.member(call, store);
        for (JsonElement entry : JsonParser.parseString(call.param(param)).getAsJsonArray()) {
            JsonObject row = entry.getAsJsonObject();
            row.add("ServerId", member.get("ServerId"));
            store.list(list).add(row);
        }
        return new JsonObject();
    }

    /**
     * The dictionary service of the selection tools (Juhe's Xinhua dictionary, reached as a proxy
     * through the server setting): the basic explanations ("jijie") of each character of the word
     * that the seed's "reader_dictionary" holds, in the word's order; none known is refused.
     */
    private static Object dictionary(Call call, Store store) {
        JsonObject out = new JsonObject();
        JsonArray jijie = new JsonArray();
        String word = call.param("word") == null ? "" : call.param("word");
        word.codePoints().distinct().forEach(c -> {
            JsonObject entry = LibraryRoutes.find(store.list("reader_dictionary"), "Zi", new String(Character.toChars(c)));
            if (entry != null) {
                jijie.addAll(entry.getAsJsonArray("Jijie"));
            }
        });
        out.addProperty("error_code", jijie.size() == 0 ? 215701 : 0);
        out.addProperty("reason", jijie.size() == 0 ? "查询不到结果" : "查询成功");
        JsonObject result = new JsonObject();
        result.addProperty("zi", word);
        result.add("jijie", jijie);
        out.add("result", jijie.size() == 0 ? null : result);
        return new UnionServer.Raw("application/json; charset=utf-8", out.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The thought, or the reply to a thought, with this id (their ids never meet), or null. */
    static JsonObject thoughtOrReply(Store store, String id) {
        JsonObject thought = LibraryRoutes.find(store.list("reader_thoughts"), "ThoughtId", id);
        for (JsonElement t : store.list("reader_thoughts")) {
            JsonObject reply = LibraryRoutes.find(t.getAsJsonObject().getAsJsonArray("Replies"), "ReplyId", id);
            thought = thought != null ? thought : reply;
        }
        return thought;
    }

    /** A new row of the member from the call's fields, under the next id above the floor. */
    private static JsonObject add(Call call, Store store, String list, String idField, long floor, JsonObject member,
                                  String[] fields) throws UnionServer.Reply {
        JsonArray rows = store.list(list);
        JsonObject book = LibraryRoutes.book(store, Long.parseLong(call.param("BookId")));
        JsonObject row = new JsonObject();
        row.addProperty(idField, Math.max(floor + 1, LibraryRoutes.nextId(rows, idField)));
        row.add("ServerId", member.get("ServerId"));
        row.add("BookName", book.get("Name"));
        row.addProperty("Time", System.currentTimeMillis() / 1000);
        copy(call, row, fields);
        rows.add(row);
        return row;
    }

    /** The call's fields into the row: numbers where they read as numbers. */
    private static void copy(Call call, JsonObject row, String[] fields) {
        for (String field : fields) {
            String value = call.param(field);
            if (value == null) {
                continue;
            }
            try {
                row.addProperty(field, Long.parseLong(value));
            } catch (NumberFormatException e) {
                row.addProperty(field, value);
            }
        }
    }

    /** All the call's fields kept as a row of the member. */
    private static JsonObject kept(Call call, Store store, String list, JsonObject member) {
        JsonObject row = call.paramsAsJson();
        row.add("ServerId", member.get("ServerId"));
        row.addProperty("Time", System.currentTimeMillis() / 1000);
        store.list(list).add(row);
        return row;
    }

    /** The member's row with this id, or null. */
    private static JsonObject own(JsonArray rows, String idField, String id, JsonObject member) {
        JsonObject row = id == null ? null : LibraryRoutes.find(rows, idField, id);
        return row != null && row.get("ServerId").equals(member.get("ServerId")) ? row : null;
    }

    private static JsonObject remove(JsonArray rows, String idField, String id, JsonObject member) throws UnionServer.Reply {
        JsonObject row = own(rows, idField, id, member);
        if (row == null) {
            throw new UnionServer.Reply(LibraryRoutes.REFUSED, "记录不存在");
        }
        rows.remove(row);
        return new JsonObject();
    }

    private static JsonArray ofBook(Call call, Store store, String list, JsonObject member) {
        JsonArray out = new JsonArray();
        for (JsonElement row : store.list(list)) {
            JsonObject r = row.getAsJsonObject();
            if (r.get("ServerId").equals(member.get("ServerId")) && r.get("BookId").getAsString().equals(call.param("BookId"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** A thought shows to everyone when public, else to its writer only. */
    private static boolean visible(JsonObject thought, JsonObject member) {
        return thought.get("IsPublic").getAsInt() == 1 || thought.get("ServerId").equals(member.get("ServerId"));
    }

    /** The book's thoughts that the caller may see, those whose field lies between from and to when a field is given. */
    private static JsonArray thoughts(Call call, Store store, String field, int from, int to) throws UnionServer.Reply {
        JsonObject member = LibraryRoutes.member(call, store);
        JsonArray out = new JsonArray();
        for (JsonElement row : store.list("reader_thoughts")) {
            JsonObject t = row.getAsJsonObject();
            if (!t.get("BookId").getAsString().equals(call.param("BookId")) || !visible(t, member)) {
                continue;
            }
            if (field == null || t.get(field).getAsInt() >= from && t.get(field).getAsInt() <= to) {
                out.add(thoughtOut(store, t, member));
            }
        }
        return out;
    }

    /** A thought as the BookThought bean reads it, for this reader. */
    private static JsonObject thoughtOut(Store store, JsonObject thought, JsonObject member) {
        JsonObject out = thought.deepCopy();
        JsonObject writer = LibraryRoutes.find(store.list("library_members"), "ServerId", thought.get("ServerId").getAsString());
        out.add("Nickname", writer != null ? writer.get("Nickname") : null);
        out.add("HeaderUrl", writer != null ? writer.get("HeaderUrl") : null);
        out.addProperty("LikeCount", thought.getAsJsonArray("Likes").size());
        out.addProperty("UnlikeCount", thought.getAsJsonArray("Unlikes").size());
        out.addProperty("Liked", thought.getAsJsonArray("Likes").contains(member.get("ServerId")) ? 1 : 0);
        out.addProperty("Unliked", thought.getAsJsonArray("Unlikes").contains(member.get("ServerId")) ? 1 : 0);
        out.addProperty("OwnThought", thought.get("ServerId").equals(member.get("ServerId")) ? 1 : 0);
        JsonArray replies = new JsonArray();
        for (Iterator<JsonElement> it = thought.getAsJsonArray("Replies").iterator(); it.hasNext(); ) {
            replies.add(replyOut(store, it.next().getAsJsonObject()));
        }
        out.addProperty("ReplyCount", replies.size());
        out.add("ThoughtReplies", replies);
        return out;
    }

    /** A reply as the ThoughtReply bean reads it: with the names and header of its sender and receiver. */
    private static JsonObject replyOut(Store store, JsonObject reply) {
        JsonObject out = reply.deepCopy();
        JsonObject sender = LibraryRoutes.find(store.list("library_members"), "ServerId", reply.get("SenderId").getAsString());
        JsonObject receiver = LibraryRoutes.find(store.list("library_members"), "ServerId", reply.get("ReceiverId").getAsString());
        out.add("SendName", sender != null ? sender.get("Nickname") : null);
        out.add("HeaderUrl", sender != null ? sender.get("HeaderUrl") : null);
        out.add("ReceiverName", receiver != null ? receiver.get("Nickname") : null);
        return out;
    }
}
