/*
 * Builds OkHttp POST requests, either with a form body from a parameter map or with a raw string
 * body, at a URL joined from host and path.
 */
package com.norlezo.updater.rest.core;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequestBuilder {

    private static final MediaType JSON = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    public Request buildRequest(String host,String pathname, Map<String,String> params) throws Exception {
        FormBody.Builder builder = new FormBody.Builder();

        // A null map gives an empty form, and entries with null values are left out, so {a="1",
        // b=null} posts just a=1.
        if(params != null) {
            for (String key : params.keySet()) {
                String param = params.get(key);
                if (param != null) {
                    builder.add(key, param);
                }
            }
        }

        FormBody formBody = builder
                .build();
        // No separator is added, so any slash must already be in host or pathname.
        String url = host + pathname;
        return new Request.Builder()
                .url(url)
                .post(formBody).build();
    }

    public Request buildJsonRequest(String host, String pathname,String json) throws Exception {
        // The string is sent as-is, with the media type held in JSON.
        RequestBody formBody = RequestBody.create(
                JSON, json);

        String url = host + pathname;
        return new Request.Builder()
                .url(url)
                .post(formBody).build();
    }
}
