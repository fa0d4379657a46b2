package com.sh.tlzgh.data.source.remote;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The one setting that moves every server the app names to another address: when the system
 * property {@value #PROPERTY} holds a base such as {@code http://127.0.0.1:8080/}, each request
 * goes to that scheme, host and port with its own path and query. Without it the addresses in the
 * code are used as they are.
 */
public class ServerAddressInterceptor implements Interceptor {

    public static final String PROPERTY = "tlzgh.server";

    @Override
    public Response intercept(Chain chain) throws IOException {
        String server = System.getProperty(PROPERTY);
        HttpUrl base = server == null ? null : HttpUrl.parse(server);
        if (base == null) {
            return chain.proceed(chain.request());
        }
        HttpUrl url = chain.request().url().newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }
}
