package unionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * The book library server: the readers' recordings of a book's paragraphs (the /api Method protocol). They are
 * rows of the me tab's library_audios (LibraryMeRoutes), with the paragraph they read in ParagraphIndex; the
 * seed's reader_voice_audios (stubs/server/data/readervoice.json), by its two readers reader_voice_members (library
 * members that no union member logs in as), join them at start. A new recording is made by the upload token call and its
 * file comes through the picture store's upload (POST /).
 */
final class ReaderVoiceRoutes {
    private ReaderVoiceRoutes() {
    }

    static void register(UnionServer server) {
        server.store().list("library_members").addAll(server.store().list("reader_voice_members"));
        server.store().list("library_audios").addAll(server.store().list("reader_voice_audios"));

        // A paragraph's passed recordings (the app sends the book as AudioId, the chapter as ShelfId, the
        // paragraph's text as Sort and its index as HasTenDay, then the page as ActiveId and its size as
        // PageIndex): the top ones first, then the newest.
        LibraryRoutes.method("GetParagraphReadServer", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : store.list("library_audios")) {
                JsonObject audio = e.getAsJsonObject();
                if (audio.has("ParagraphIndex") && audio.get("BookId").getAsString().equals(call.param("AudioId"))
                        && audio.get("ParagraphIndex").getAsString().equals(call.param("HasTenDay"))
                        && audio.get("AuditState").getAsInt() == 1) {
                    rows.add(audio);
                }
            }
            rows.sort(Comparator.<JsonObject>comparingInt(a -> -a.get("IsTop").getAsInt())
                    .thenComparingLong(a -> -a.get("ProductTime").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject audio : rows) {
                list.add(LibraryMeRoutes.audioOut(call, store, audio, member));
            }
            JsonObject out = new JsonObject();
            out.addProperty("ProductCount", rows.size());
            out.add("List", LibraryRoutes.page(list, Integer.parseInt(call.param("ActiveId")), Integer.parseInt(call.param("PageIndex"))));
            out.addProperty("PaperCount", out.getAsJsonArray("List").size());
            return out;
        });

        // A new recording of a paragraph, kept for review, and the one-time token its file is uploaded with.
        LibraryRoutes.method("GetUploadVoiceToken", (call, store) -> {
            JsonObject member = LibraryRoutes.member(call, store);
            LibraryRoutes.book(store, Long.parseLong(call.param("BookId")));
            if (call.param("FileName").isEmpty() || Integer.parseInt(call.param("Seconds")) <= 0) {
                throw new UnionServer.Reply(LibraryRoutes.REFUSED, "录音为空");
            }
            JsonArray audios = store.list("library_audios");
            JsonObject audio = new JsonObject();
            audio.addProperty("Id", LibraryRoutes.nextId(audios, "Id"));
            audio.add("MemberId", member.get("ServerId"));
            audio.addProperty("BookId", Long.parseLong(call.param("BookId")));
            audio.addProperty("ChapterNum", Integer.parseInt(call.param("Index")));
            audio.addProperty("ParagraphIndex", Integer.parseInt(call.param("ParagraphIndex")));
            audio.addProperty("BookPercent", 0);
            audio.addProperty("File", call.param("FileName"));
            audio.addProperty("VoiceType", call.param("VoiceType"));
            audio.addProperty("Seconds", Integer.parseInt(call.param("Seconds")));
            audio.addProperty("BookContent", "");
            audio.addProperty("AuditState", 0);
            audio.addProperty("ProductTime", System.currentTimeMillis() / 1000);
            for (String count : new String[] {"BrowseCount", "ShareCount", "IsTop"}) {
                audio.addProperty(count, 0);
            }
            audio.addProperty("Recommended", false);
            audio.add("LikedBy", new JsonArray());
            audio.add("CollectedBy", new JsonArray());
            audios.add(audio);
            String token = UUID.randomUUID().toString().replace("-", "");
            LibraryMeRoutes.UPLOADS.put(token, call.param("FileName"));
            JsonObject qiniu = new JsonObject();
            qiniu.addProperty("Token", token);
            return qiniu;
        });
    }
}
