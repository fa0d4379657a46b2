package unionserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's state: the seed data of stubs/server/data/*.json (each file adds its top-level
 * collections), changed by the calls the app makes, plus the tokens handed out at login and the
 * SMS codes sent (the SMS gateway's stand-in: a run reads a code with {@link #smsCode}).
 */
public class Store {

    /** Folder of the seed files; the system property unionserver.data moves it. */
    static final String DATA_DIR = System.getProperty("unionserver.data", "stubs/server/data");

    public final JsonObject data = new JsonObject();
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final File files;
    private final UnionServer server;
    private final Random random = new Random();

    private Store(UnionServer server) throws IOException {
        this.server = server;
        files = Files.createTempDirectory("union-files").toFile();
        files.deleteOnExit();
    }

    static Store load(UnionServer server) throws IOException {
        Store store = new Store(server);
        File[] seeds = new File(DATA_DIR).listFiles((dir, name) -> name.endsWith(".json"));
        if (seeds == null) {
            throw new IOException("no seed data in " + new File(DATA_DIR).getAbsolutePath());
        }
        java.util.Arrays.sort(seeds);
        for (File seed : seeds) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                store.data.add(e.getKey(), e.getValue());
            }
        }
        return store;
    }

    /** The base address of this server, for links it hands out. */
    public String url() {
        return server.url();
    }

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    public JsonObject memberByPhone(String phone) {
        for (JsonElement m : list("members")) {
            if (m.getAsJsonObject().get("mobile").getAsString().equals(phone)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject memberByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The member whose token the call carries (the handlers behind the token check). */
    public JsonObject member(Call call) {
        return memberByToken(call.header("token"));
    }

    /** A new token for the member; its earlier ones stay valid until the member logs out. */
    public String login(JsonObject member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member);
        return token;
    }

    /** Ends every session of the member. */
    public void logout(JsonObject member) {
        tokens.values().removeIf(m -> m == member);
    }

    /** Sends (keeps) a new six-digit code for the phone and the purpose. */
    public String sendSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone + "/" + type, code);
        System.out.println("[sms] " + phone + " (type " + type + "): " + code);
        return code;
    }

    /** The last code sent to the phone for the purpose, or null. */
    public String smsCode(String phone, String type) {
        return smsCodes.get(phone + "/" + type);
    }

    /** True when the code is the one last sent to the phone, for any purpose; it is used up. */
    public boolean checkSms(String phone, String code) {
        for (Map.Entry<String, String> e : smsCodes.entrySet()) {
            if (e.getKey().startsWith(phone + "/") && e.getValue().equals(code)) {
                smsCodes.remove(e.getKey());
                return true;
            }
        }
        return false;
    }

    /** Puts a file where /files/NAME serves it, and returns its address. */
    public String putFile(String name, byte[] content) throws IOException {
        Files.write(new File(files, name).toPath(), content);
        return url() + "files/" + name;
    }

    File file(String path) {
        if (!path.startsWith("/files/")) {
            return null;
        }
        File file = new File(files, path.substring("/files/".length()));
        return file.isFile() && file.getParentFile().equals(files) ? file : null;
    }
}
