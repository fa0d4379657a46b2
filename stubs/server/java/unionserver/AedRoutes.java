package unionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The AED map server (another server of the code's, at /AED/): the AED sites of
 * stubs/server/data/aed.json as map points, usable ones only or all, and the
 * devices of one site. Each call carries SignKey, StringUtils.getAedSign()'s rule: lower-case MD5
 * of the shared secret and today's date. This server names its coordinates the other way round:
 * AEDlongitude carries the latitude and AEDLatitude the longitude, as the app reads them.
 */
final class AedRoutes {
    /** The secret that the app's StringUtils signs with. */
    private static final String SECRET = "stzgjy_aed";

    private AedRoutes() {
    }

    static void register(UnionServer server) {
        server.onPublic("/AED/ApiService/GetMapList", AedRoutes::mapList);
        server.onPublic("/AED/ApiService/GetEquipmentList", AedRoutes::equipment);
    }

    /** type 1: the sites with a usable device; otherwise every site. */
    private static Object mapList(Call call, Store store) {
        JsonArray data = new JsonArray();
        if (signed(call)) {
            for (JsonElement e : store.list("aed_sites")) {
                JsonObject site = e.getAsJsonObject();
                int usable = usable(site);
                if (usable > 0 || !"1".equals(call.param("type"))) {
                    JsonObject point = point(site);
                    point.addProperty("AEDname", site.get("name").getAsString());
                    point.addProperty("SynIsStatus", usable > 0 ? 1 : 0);
                    data.add(point);
                }
            }
        }
        return answer(call, data);
    }

    /** The devices of the site at the point the app hands back. */
    private static Object equipment(Call call, Store store) {
        JsonArray data = new JsonArray();
        JsonObject answer = answer(call, data);
        for (JsonElement e : store.list("aed_sites")) {
            JsonObject site = e.getAsJsonObject();
            if (signed(call) && site.get("lng").getAsString().equals(call.param("AEDLatitude"))
                    && site.get("lat").getAsString().equals(call.param("AEDlongitude"))) {
                for (JsonElement d : site.getAsJsonArray("devices")) {
                    JsonObject device = point(site);
                    device.addProperty("AEDcode", d.getAsJsonObject().get("code").getAsString());
                    device.addProperty("Brand", d.getAsJsonObject().get("brand").getAsString());
                    device.addProperty("IsStatus", d.getAsJsonObject().get("status").getAsInt());
                    device.addProperty("UserRange", d.getAsJsonObject().get("range").getAsString());
                    data.add(device);
                }
                answer.addProperty("allcount", data.size());
                answer.addProperty("usecount", usable(site));
                answer.add("yyTime", site.get("open_time"));
            }
        }
        return answer;
    }

    private static JsonObject point(JsonObject site) {
        JsonObject point = new JsonObject();
        point.add("EId", site.get("id"));
        point.add("Location", site.get("location"));
        point.add("AEDLatitude", site.get("lng"));
        point.add("AEDlongitude", site.get("lat"));
        return point;
    }

    private static int usable(JsonObject site) {
        int usable = 0;
        for (JsonElement d : site.getAsJsonArray("devices")) {
            usable += d.getAsJsonObject().get("status").getAsInt() == 1 ? 1 : 0;
        }
        return usable;
    }

    private static boolean signed(Call call) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        return UnionServer.md5(SECRET + day).equalsIgnoreCase(call.param("SignKey"));
    }

    /** This server's own form: the code and message beside the data; a wrong SignKey gets no data. */
    private static JsonObject answer(Call call, JsonArray data) {
        JsonObject answer = UnionServer.envelope(signed(call) ? 2000 : 3001, signed(call) ? "成功" : "签名错误", null);
        answer.add("data", data);
        return answer;
    }
}
