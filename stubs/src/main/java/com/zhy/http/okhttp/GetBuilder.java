/*
 * Stand-in for okhttputils' GET builder (com.zhy.http.okhttp, not served here).
 */
package com.zhy.http.okhttp;

import okhttp3.Request;

public class GetBuilder {

    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(OkHttpUtils.rewrite(url)).get().build());
    }
}
