/*
 * Holds the fields of the login/ answer as Gson fills them, each read through a getter; nothing
 * here sets them.
 */
package com.norlezo.updater;

import com.norlezo.updater.entity.Api;
import com.norlezo.updater.entity.User;

/**
 * The answer of login/, as Gson reads it in LoginRequest.
 */
public class LoginResponse {
    private Api api;
    private User user;
    private String password_hash;
    /**
     * Filled when the answer carries an error key; VersionCheckTest expects such an answer to
     * reach the listener as a failure.
     */
    private String error;

    public Api getApi() {
        return api;
    }

    public User getUser() {
        return user;
    }

    public String getPassword_hash() {
        return password_hash;
    }

    public String getError() {
        return error;
    }
}
