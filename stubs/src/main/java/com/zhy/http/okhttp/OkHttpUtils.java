/*
 * Stand-in for okhttputils (com.zhy.http.okhttp, not served here): the request builders hand on
 * to OkHttp 3.14.9 and the callbacks run on the main thread. The system property "api.base"
 * (e.g. http://127.0.0.1:8080/) sends every request there, keeping the path and the query,
 * also those the app sends itself on the shared client (getInstance().getOkHttpClient()).
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static OkHttpClient client;
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return client();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** The URL the app wrote, or with "api.base" set, its path and query on that base. */
    static String rewrite(String url) {
        String base = System.getProperty("api.base");
        HttpUrl u = HttpUrl.parse(url);
        if (base == null || base.isEmpty() || u == null) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String query = u.encodedQuery();
        return base + u.encodedPath() + (query == null ? "" : "?" + query);
    }

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    return chain.proceed(request.newBuilder().url(rewrite(request.url().toString())).build());
                }
            }).build();
        }
        return client;
    }

    static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
