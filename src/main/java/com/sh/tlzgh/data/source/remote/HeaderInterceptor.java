/*
 * Stamps each outgoing request with a per-call did and millisecond timestamp, plus a token header
 * when a login is held. It then adds the login uid to the query string for GET, or to the body for
 * POST and PUT, and signs the result. intercept builds the changed request and passes it to
 * getSign. getSign flattens query, form, multipart or JSON fields into lowercase-keyed values,
 * adds timestamp, did and token, and hashes them. getParamContent serializes bodies for both
 * methods. The sign covers the uid the interceptor itself adds, so intercept must finish rewriting
 * the request before it signs.
 */
package com.sh.tlzgh.data.source.remote;

import com.sh.tlzgh.App;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request request = originalRequest;
        Request.Builder requestBuilder = originalRequest.newBuilder();
        // The same did and time values go into both the headers and getSign, so the server can
        // recompute the sign from what it receives.
        String did = CommonUtils.randomUUIDString();
        requestBuilder.addHeader("did", did);
        String time = String.valueOf(System.currentTimeMillis());
        requestBuilder.addHeader("timestamp", time);
        String httpMethod = originalRequest.method();
        LoginResponse.LoginInfo loginInfo = App.getInstance().getLoginInfo();
        // With no login, uid stays empty and an empty uid parameter is still sent; the token
        // header is added only when a login exists.
        String uid = "";
        if (loginInfo != null) {
            uid = App.getInstance().getLoginInfo().uid + "";
            requestBuilder.addHeader("token", App.getInstance().getLoginInfo().tonken);
        }

        // Methods other than GET, POST and PUT keep their URL and body, so only timestamp, did and
        // token enter their sign.
        if ("GET".equals(httpMethod)) {
            HttpUrl url = originalRequest.url().newBuilder().addQueryParameter("uid", uid).build();
            request = requestBuilder.url(url).build();
        } else if ("POST".equals(httpMethod) || "PUT".equals(httpMethod)) {
            RequestBody body = originalRequest.body();
            if (body instanceof FormBody) {
                // Fields are copied with addEncoded using their already-encoded names and values,
                // so they are not encoded twice; uid is appended last.
                FormBody.Builder builder = new FormBody.Builder();
                for (int i = 0; i < ((FormBody) body).size(); i++) {
                    builder.addEncoded(((FormBody) body).encodedName(i), ((FormBody) body).encodedValue(i));
                }
                FormBody formBody = builder.addEncoded("uid", uid).build();
                if ("POST".equals(httpMethod)) {
                    request = requestBuilder.post(formBody).build();
                } else {
                    request = requestBuilder.put(formBody).build();
                }
            } else if (body instanceof MultipartBody) {
                List<MultipartBody.Part> parts = ((MultipartBody) body).parts();
                // A new FORM multipart body is built to add the uid part; the original parts keep
                // their order and uid follows them.
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                MultipartBody.Part uidPart = MultipartBody.Part.createFormData("uid", uid);
                for (MultipartBody.Part p : parts) {
                    builder.addPart(p);
                }
                builder.addPart(uidPart);
                if ("POST".equals(httpMethod)) {
                    request = requestBuilder.post(builder.build()).build();
                } else {
                    request = requestBuilder.put(builder.build()).build();
                }
            } else {
                // Any other body is parsed as a JSON object and re-sent as application/json with
                // uid set, replacing any uid key already there. If parsing fails, the stack trace
                // is printed and request stays the original, so the body goes out without uid but
                // still gets the headers already added.
                String paramJson = getParamContent(body);
                try {
                    JSONObject jsonObject = new JSONObject(paramJson);
                    jsonObject.put("uid", uid);
                    request = requestBuilder.method(httpMethod, RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).build();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        requestBuilder.addHeader("sign", getSign(request, time, did));
        Request newRequest = requestBuilder.method(request.method(), request.body()).build();
        // Server-check calls get 3-second connect and read timeouts instead of the client's 30
        // seconds, so an unreachable host fails fast.
        if (newRequest.url().toString().contains("CommonApi/CheckServer")) {
            chain = chain.withConnectTimeout(3, TimeUnit.SECONDS).withReadTimeout(3, TimeUnit.SECONDS);
        }
        return chain.proceed(newRequest);
    }

    /**
     * Collects name/value pairs from the request, sorts the names, and joins their values each
     * followed by "-". It then appends the fixed suffix and returns CommonUtils.md5 of that
     * string.
     */
    private String getSign(Request originalRequest, String time, String did) throws IOException {
        StringBuilder sb = new StringBuilder();
        String httpMethod = originalRequest.method();
        List<String> paramNameList = new ArrayList<>();
        Map<String, String> paramMap = new HashMap<>();
        if ("GET".equals(httpMethod)) {
            // Names come from queryParameterNames, a set, while the map keeps the last value for
            // each lowercase name; with a=1&a=2 the sign sees a once, with value 2.
            for (String name : originalRequest.url().queryParameterNames()) {
                paramNameList.add(name.toLowerCase());
            }
            for (int i = 0; i < originalRequest.url().querySize(); i++) {
                paramMap.put(originalRequest.url().queryParameterName(i).toLowerCase(), originalRequest.url().queryParameterValue(i));
            }
        } else if ("POST".equals(httpMethod)) {
            RequestBody body = originalRequest.body();
            if (body instanceof FormBody) {
                for (int i = 0; i < ((FormBody) body).size(); i++) {
                    paramNameList.add(((FormBody) body).encodedName(i).toLowerCase());
                    paramMap.put(((FormBody) body).encodedName(i).toLowerCase(), ((FormBody) body).value(i));
                }
            } else if (body instanceof MultipartBody) {
                List<MultipartBody.Part> parts = ((MultipartBody) body).parts();
                for (MultipartBody.Part p : parts) {
                    Headers headers = p.headers();
                    for (int j = 0; j < headers.names().size(); j++) {
                        String contentDisposition = headers.value(j);
                        // Only text fields are signed. A header value naming a field and lacking
                        // filename= gives the field name once the prefix and quotes are stripped,
                        // and its value is the serialized part body. File parts are left out.
                        if (!contentDisposition.contains("filename=") && contentDisposition.contains("form-data; name=")) {
                            String paramName = contentDisposition.replace("form-data; name=", "").replaceAll("\"", "");
                            paramNameList.add(paramName.toLowerCase());
                            paramMap.put(paramName.toLowerCase(), getParamContent(p.body()));
                        }
                    }
                }
            } else {
                String paramJson = getParamContent(originalRequest.body());
                try {
                    JSONObject jsonObject = new JSONObject(paramJson);
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // The list gets the JSON keys as written and the map their lowercased form
                        // with optString values. The list is then replaced by the map's key set,
                        // so keys differing only by case collapse into one.
                        paramNameList.add(key);
                    }
                    for (String s : paramNameList) {
                        paramMap.put(s.toLowerCase(), jsonObject.optString(s));
                    }
                    paramNameList.clear();
                    paramNameList.addAll(paramMap.keySet());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("PUT".equals(httpMethod)) {
            RequestBody body = originalRequest.body();
            if (body instanceof FormBody) {
                for (int i = 0; i < ((FormBody) body).size(); i++) {
                    paramNameList.add(((FormBody) body).encodedName(i).toLowerCase());
                    paramMap.put(((FormBody) body).encodedName(i).toLowerCase(), ((FormBody) body).value(i));
                }
            } else if (body instanceof MultipartBody) {
                List<MultipartBody.Part> parts = ((MultipartBody) body).parts();
                for (MultipartBody.Part p : parts) {
                    Headers headers = p.headers();
                    for (int j = 0; j < headers.names().size(); j++) {
                        String contentDisposition = headers.value(j);
                        if (!contentDisposition.contains("filename=") && contentDisposition.contains("form-data; name=")) {
                            String paramName = contentDisposition.replace("form-data; name=", "").replaceAll("\"", "");
                            paramNameList.add(paramName.toLowerCase());
                            paramMap.put(paramName.toLowerCase(), getParamContent(p.body()));
                        }
                    }
                }
            } else {
                String paramJson = getParamContent(originalRequest.body());
                try {
                    JSONObject jsonObject = new JSONObject(paramJson);
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        paramNameList.add(key);
                    }
                    for (String s : paramNameList) {
                        // In this PUT JSON branch, keys keep their original case, so they sort in
                        // plain String order with uppercase before lowercase.
                        paramMap.put(s, jsonObject.optString(s));
                    }
                    paramNameList.clear();
                    paramNameList.addAll(paramMap.keySet());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // These are added after the body names, so a body field named timestamp, did or token
        // appears twice in the list. It maps to the header value and so contributes that value
        // twice.
        paramNameList.add("timestamp");
        paramMap.put("timestamp", time);
        paramNameList.add("did");
        paramMap.put("did", did);
        if (App.getInstance().getLoginInfo() != null) {
            paramNameList.add("token");
            paramMap.put("token", App.getInstance().getLoginInfo().tonken);
        }
        // 按参数名排序后拼接参数值，再加盐做 md5
        Collections.sort(paramNameList);
        // Example: GET a=x, then uid=7 with a login. The sorted names a, did, timestamp, token,
        // uid give "x-<did>-<time>-<token>-7-" before the suffix.
        for (int i = 0; i < paramNameList.size(); i++) {
            sb.append(paramMap.get(paramNameList.get(i)));
            sb.append("-");
        }
        String preSign = sb.toString() + "SIGN_SALT_PLACEHOLDER";
        return CommonUtils.md5(preSign);
    }

    /**
     * Writes the body into an in-memory okio Buffer and decodes it as UTF-8; used for JSON bodies
     * and for each multipart text part.
     */
    private String getParamContent(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }
}
