package com.sh.tlzgh.data.source.remote;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The one setting that moves every server the app names to another address: when the system
 * property {@value #PROPERTY} holds a base such as {@code http://127.0.0.1:8080/}, each request
 * goes to that scheme, host and port with its own path and query. Without it the addresses in the
 * code are used as they are. The clients that do not go through OkHttp (xUtils, image loading) take
 * the same address through {@link #routeOtherClients()}.
 */
public class ServerAddressInterceptor implements Interceptor {

    public static final String PROPERTY = "tlzgh.server";

    private static HttpUrl base() {
        String server = System.getProperty(PROPERTY);
        return server == null ? null : HttpUrl.parse(server);
    }

    /** Plain-HTTP connections of the process go to the setting's address, as to a proxy, while it is set. */
    public static void routeOtherClients() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                HttpUrl base = base();
                if (base == null || !"http".equals(uri.getScheme())) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(base.host(), base.port())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl base = base();
        if (base == null) {
            return chain.proceed(chain.request());
        }
        HttpUrl url = chain.request().url().newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }
}
