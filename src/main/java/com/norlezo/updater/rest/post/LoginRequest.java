/*
 * Login call. It posts the user's name, the password, the app name and the build's version code as
 * form fields to Service.WS_LOGIN. A 200 reply is parsed with Gson into a LoginResponse and handed
 * to the listener, and errors pass to the listener unchanged.
 */
package com.norlezo.updater.rest.post;

import com.google.gson.Gson;
import com.norlezo.updater.BuildConfig;
import com.norlezo.updater.Constantes;
import com.norlezo.updater.LoginResponse;
import com.norlezo.updater.api.Service;
import com.norlezo.updater.entity.User;
import com.norlezo.updater.rest.core.SMRequest;
import com.norlezo.updater.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends SMRequest {

    private User mUser;
    private SMResponse<LoginResponse> mListener;
    private String mAppName;
    public LoginRequest(User user, SMResponse<LoginResponse> listener, String appName) {
        this.mUser = user;
        this.mListener = listener;
        this.mAppName = appName;
    }

    @Override
    protected String getPath() {
        return Service.WS_LOGIN;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put(Constantes.PARAM_USER, mUser.usuario);
        params.put(Constantes.PARAM_PASSWD, mUser.password);

        // The app name is sent twice, under both the system key and the app-name key.
        params.put(Constantes.PARAM_SYSTEM, mAppName);
        params.put(Constantes.PARAM_APP_NAME, mAppName);

        // VERSION_CODE is an int and is sent as its decimal string, so 12 becomes "12".
        String version = String.valueOf(BuildConfig.VERSION_CODE);
        params.put(Constantes.PARAM_APP_VERSION, version);

        return params;
    }

    @Override
    protected void success(String response, int code) {
        Gson gson = new Gson();
        // Gson fills LoginResponse from the JSON fields whose names match.
        LoginResponse res = gson.fromJson(response, LoginResponse.class);
        mListener.onSuccess(res, code);
    }

    @Override
    protected void failed(IOException e, int code) {
        mListener.onFailure(e, code);
    }

    @Override
    protected String getJson() {
        return null;
    }
}
