/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry here serves; only
 * what the app calls. The requests themselves are made by okhttp3 3.14.9.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    /**
     * System property holding the base URL of the server the app talks to on this machine, e.g.
     * http://127.0.0.1:8080/. When set, every request keeps its path and query and goes to that
     * scheme, host and port; unset, URLs go out as written.
     */
    public static final String SERVER_PROPERTY = "courier.server";

    private static OkHttpClient client;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The client shared by all requests, made on first use. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * The URL a request really goes to: url as written, or with scheme, host and port taken from
     * the SERVER_PROPERTY setting. Throws IllegalArgumentException for a malformed URL.
     */
    public static HttpUrl target(String url) {
        HttpUrl written = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return written;
        }
        HttpUrl base = HttpUrl.get(server.trim());
        return written.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
    }
}
