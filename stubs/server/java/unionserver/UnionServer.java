package unionserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the union's servers (the app API under /app/, the H5 pages, the file downloads): a
 * small HTTP server on this machine that keeps its state in memory, seeded from
 * stubs/server/union-data.json, and answers in the app's own form: the return_code (2000 =
 * success) / return_msg / result envelope, requests signed by HeaderInterceptor's rule, and a
 * token that every call but the public ones must carry (an unknown one answers 4000).
 *
 * Run it alone with {@code main} (port in the system property unionserver.port, by default any free
 * port) or start it in
 * a test with {@link #start(int)}; the app reaches it when the system property tlzgh.server holds
 * {@link #url()}.
 */
public class UnionServer {

    /** Salt of the request signature, as the app's interceptors append it. */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    public interface Handler {
        /** Returns the result to wrap in a 2000 envelope, a {@link Raw} body, or throws {@link Reply}. */
        Object handle(Call call, Store store) throws Exception;
    }

    /** A body sent as it is, not in the envelope. */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }

        public static Raw text(String text) {
            return new Raw("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An answer other than success: its return_code and return_msg. */
    public static class Reply extends Exception {
        final int code;

        public Reply(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> publicHandlers = new HashMap<>();
    private final HttpServer http;
    private final Store store;
    /** What the server was asked, one "METHOD path" a line, for a run to read. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private UnionServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = Store.load(this);
        Routes.register(this);
        http.createContext("/", this::serve);
    }

    public static UnionServer start(int port) throws IOException {
        UnionServer server = new UnionServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        UnionServer server = start(Integer.getInteger("unionserver.port", 0));
        System.out.println("union server stand-in at " + server.url());
    }

    /** The base address to give the app's tlzgh.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /** A call that needs the token of a logged-in member. */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** A call open to anyone (login, registration, start-up checks). */
    public void onPublic(String path, Handler handler) {
        publicHandlers.put(path, handler);
    }

    /** Serves each file of the seed's folder (stubs/server/data/FOLDER/) at /FOLDER/NAME, as the type. */
    void serveFolder(String folder, String type) {
        File[] files = new File(Store.DATA_DIR, folder).listFiles();
        for (File file : files == null ? new File[0] : files) {
            onPublic("/" + folder + "/" + file.getName(), (call, store) -> new Raw(type, Files.readAllBytes(file.toPath())));
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            log.add(call.method + " " + call.path);
            Object result;
            try {
                result = answer(call);
            } catch (Reply reply) {
                if (reply.code == 404) {
                    // a path or file that is not here: an HTTP error, as a web server answers it
                    send(exchange, 404, "text/plain; charset=utf-8", reply.getMessage().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                result = envelope(reply.code, reply.getMessage(), null);
            }
            if (result instanceof Raw) {
                send(exchange, 200, ((Raw) result).contentType, ((Raw) result).body);
            } else {
                if (!(result instanceof JsonObject) || !((JsonObject) result).has("return_code")) {
                    result = envelope(2000, "成功", result);
                }
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object answer(Call call) throws Exception {
        Handler open = publicHandlers.get(call.path);
        if (open != null) {
            checkSign(call);
            return open.handle(call, store);
        }
        Handler handler = handlers.get(call.path);
        if (handler == null) {
            File file = store.file(call.path);
            if (file != null) {
                return new Raw("application/octet-stream", Files.readAllBytes(file.toPath()));
            }
            throw new Reply(404, "没有这个接口: " + call.path);
        }
        checkSign(call);
        if (store.memberByToken(call.header("token")) == null) {
            throw new Reply(4000, "登录信息已过期，请重新登录");
        }
        return handler.handle(call, store);
    }

    /** The signature HeaderInterceptor makes: values by sorted lowercase name, "-" after each, salt, MD5. */
    private static void checkSign(Call call) throws Reply {
        String sign = call.header("sign");
        if (sign == null) {
            return; // pages and files the app opens without its interceptor
        }
        Map<String, String> values = new HashMap<>();
        ("GET".equals(call.method) ? call.queryParams : call.bodyParams)
                .forEach((name, value) -> values.put(name.toLowerCase(Locale.CHINA), value));
        values.put("timestamp", String.valueOf(call.header("timestamp")));
        values.put("did", String.valueOf(call.header("did")));
        if (call.header("token") != null) {
            values.put("token", call.header("token"));
        }
        List<String> names = new ArrayList<>(values.keySet());
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(values.get(name)).append('-');
        }
        if (!md5(text + SIGN_SALT).equalsIgnoreCase(sign)) {
            throw new Reply(3001, "签名错误");
        }
    }

    public static JsonObject envelope(int code, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("return_code", code);
        o.addProperty("return_msg", msg);
        o.add("result", GSON.toJsonTree(result));
        return o;
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
