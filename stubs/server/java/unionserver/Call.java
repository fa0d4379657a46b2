package unionserver;

import com.sun.net.httpserver.HttpExchange;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the stand-in: its path, its headers, and its parameters from the query and from a
 * form, JSON or multipart body, as the app's HeaderInterceptor sends them.
 */
public class Call {
    public final String method;
    public final String path;
    /** Parameters in the order sent, names as sent. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** File parts of a multipart body, by name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Every file part of a multipart body, by the file name sent, in the order sent. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    final boolean jsonBody;
    final Map<String, String> queryParams = new LinkedHashMap<>();
    final Map<String, String> bodyParams = new LinkedHashMap<>();

    Call(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
        }
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), queryParams);
        byte[] body = readAll(exchange.getRequestBody());
        String type = headers.getOrDefault("content-type", "");
        jsonBody = body.length > 0 && !type.startsWith("application/x-www-form-urlencoded") && !type.startsWith("multipart/");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), bodyParams);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    bodyParams.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
        merge();
    }

    private void merge() {
        params.putAll(queryParams);
        params.putAll(bodyParams);
    }

    /** The parameter, or "" when it was not sent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The uid that the app adds to every request. */
    public String uid() {
        return param("uid");
    }

    public JsonObject paramsAsJson() {
        JsonObject o = new JsonObject();
        params.forEach(o::addProperty);
        return o;
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(name, value);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fileName.find()) {
                files.put(name.group(1), bytes);
                uploads.put(fileName.group(1), bytes);
            } else {
                bodyParams.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
