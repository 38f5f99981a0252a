package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stands in for okhttputils' form POST builder: a url-encoded form, or multipart/form-data once
 * files are added (each file a part named by the key, its file name the map's key).
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final Map<String, File> files = new LinkedHashMap<>();
    private String fileKey;

    public PostFormBuilder files(String key, Map<String, File> files) {
        // A later files() call renames the part of every file added so far to its own key; the
        // library keeps each call's key for its files.
        this.fileKey = key;
        this.files.putAll(files);
        return this;
    }

    @Override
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
            for (Map.Entry<String, File> e : files.entrySet()) {
                String type = URLConnection.guessContentTypeFromName(e.getKey());
                multi.addFormDataPart(fileKey, e.getKey(), RequestBody.create(
                        MediaType.parse(type != null ? type : "application/octet-stream"), e.getValue()));
            }
            body = multi.build();
        }
        return new RequestCall(new Request.Builder().url(url).tag(tag).post(body).build());
    }
}
