package unionserver;

import static unionserver.HomeRoutes.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The calls of the union magazine (GonghuitiandiApi): the years that have issues, a year's issues
 * with their PDF files (stubs/server/data/magazines/, served under /files/), each issue's contents,
 * and the read log that tells whether the member's first read of an issue today earns points.
 */
final class MagazineRoutes {
    private MagazineRoutes() {
    }

    static void register(UnionServer server) {
        server.on("/app/api2/GonghuitiandiApi/YearList", MagazineRoutes::years);
        server.on("/app/api2/GonghuitiandiApi/GetMagazineList", MagazineRoutes::issues);
        server.on("/app/api2/GonghuitiandiApi/CheckManagineLog", MagazineRoutes::readLog);
        server.on("/app/api2/GonghuitiandiApi/GetList", (call, store) -> issue(store, call.param("zazhid")).get("catalogue"));
    }

    /** The years that have issues, newest first. */
    private static Object years(Call call, Store store) {
        TreeSet<String> years = new TreeSet<>(Comparator.reverseOrder());
        for (JsonElement m : store.list("magazines")) {
            years.add(m.getAsJsonObject().get("year").getAsString());
        }
        return years;
    }

    /** The issues of the year that keyword names, each with the address of its file, paged. */
    private static Object issues(Call call, Store store) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement e : store.list("magazines")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("year").getAsString().equals(call.param("keyword"))) {
                JsonObject row = new JsonObject();
                row.add("id", m.get("id"));
                row.add("no", m.get("no"));
                row.add("imgurl", m.get("cover"));
                row.addProperty("fileurl", serve(store, m.get("file").getAsString()));
                result.add(row);
            }
        }
        return page(call, result);
    }

    /** Puts the issue's file where /files/ serves it; a file the data lacks is not found there. */
    private static String serve(Store store, String name) throws IOException {
        File file = new File(new File(Store.DATA_DIR, "magazines"), name);
        return file.isFile() ? store.putFile(name, Files.readAllBytes(file.toPath())) : store.url() + "files/" + name;
    }

    /** Logs the member's read of the issue: "0" for the first read today (it earns points), else "1". */
    private static Object readLog(Call call, Store store) throws Exception {
        issue(store, call.param("zazhid"));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        JsonObject read = new JsonObject();
        read.addProperty("uid", call.uid());
        read.addProperty("zazhid", call.param("zazhid"));
        read.addProperty("day", today);
        synchronized (store) {
            boolean readBefore = store.list("magazine_reads").contains(read);
            store.list("magazine_reads").add(read);
            return readBefore ? "1" : "0";
        }
    }

    private static JsonObject issue(Store store, String id) throws UnionServer.Reply {
        for (JsonElement m : store.list("magazines")) {
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
                return m.getAsJsonObject();
            }
        }
        throw new UnionServer.Reply(2001, "没有这一期杂志");
    }
}
