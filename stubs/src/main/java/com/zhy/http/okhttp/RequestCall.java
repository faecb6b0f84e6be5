/*
 * Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp, not served here): runs the built
 * request on OkHttp. The callback runs on the main thread; a network failure or a non-2xx
 * answer goes to onError.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;

    RequestCall(Request request) {
        this.request = request;
    }

    /** Blocking; the caller closes the response. */
    public Response execute() throws IOException {
        return OkHttpUtils.client().newCall(request).execute();
    }

    public void execute(final StringCallback callback) {
        OkHttpUtils.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final String body = response.body().string();
                    OkHttpUtils.runOnMain(new Runnable() {
                        public void run() {
                            callback.onResponse(body, 0);
                        }
                    });
                } catch (IOException e) {
                    error(call, e);
                } finally {
                    response.close();
                }
            }

            private void error(final Call call, final Exception e) {
                OkHttpUtils.runOnMain(new Runnable() {
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }
        });
    }
}
