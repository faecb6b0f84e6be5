/*
 * Stand-in for okhttputils' form POST builder (com.zhy.http.okhttp, not served here): a form
 * (application/x-www-form-urlencoded), or a multipart form once a file is added.
 */
package com.zhy.http.okhttp;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val == null ? "" : val);
        return this;
    }

    /** A null file is left out. */
    public PostFormBuilder addFile(String name, String filename, File file) {
        if (file != null) {
            files.add(new Object[]{name, filename, file});
        }
        return this;
    }

    /** Nothing cancels by tag here, so the tag is not kept. */
    public PostFormBuilder tag(Object tag) {
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multi.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Object[] f : files) {
                // Every file part is sent as application/octet-stream here. okhttputils guesses
                // the type from the file name and falls back to octet-stream only when it finds
                // none.
                multi.addFormDataPart((String) f[0], (String) f[1],
                        RequestBody.create(MediaType.parse("application/octet-stream"), (File) f[2]));
            }
            body = multi.build();
        }
        return new RequestCall(new Request.Builder().url(OkHttpUtils.rewrite(url)).post(body).build());
    }
}
