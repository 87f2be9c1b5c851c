package com.norlezo.updater.rest;

import com.norlezo.updater.LoginResponse;
import com.norlezo.updater.entity.User;
import com.norlezo.updater.rest.core.SMRequest;
import com.norlezo.updater.rest.core.SMResponse;
import com.norlezo.updater.rest.post.LoginRequest;

import okhttp3.OkHttpClient;

/**
 * Builds the app's requests and sends them with one shared OkHttp client.
 */
public class SMRestServices {
    private static final OkHttpClient client = new OkHttpClient();

    public static SMRequest createLoginRequest(User user, SMResponse<LoginResponse> listener, String app) {
        return new LoginRequest(user, listener, app);
    }

    /**
     * Sends the request's form body; the answer goes to the request's callback on OkHttp's
     * thread. The second argument is kept as callers pass it; nothing in the app defines it.
     */
    public static void newCall(SMRequest request, int type) {
        client.newCall(request.getOkHttpRequest()).enqueue(request.getOkHttpCallback());
    }
}
