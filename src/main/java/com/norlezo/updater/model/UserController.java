/*
 * Keeps the logged-in user and runs the login call. onLogin builds a login request whose own
 * handler stores a successful user through saveUser before passing the result to the caller's
 * listener. getInstance creates one shared instance on first use, under synchronization, and its
 * user field holds the last saved user.
 */
package com.norlezo.updater.model;

import com.google.gson.Gson;
import com.norlezo.updater.LoginResponse;
import com.norlezo.updater.entity.User;
import com.norlezo.updater.helper.StorageHelper;
import com.norlezo.updater.helper.StringHelper;
import com.norlezo.updater.rest.SMRestServices;
import com.norlezo.updater.rest.core.SMRequest;
import com.norlezo.updater.rest.core.SMResponse;

import java.io.IOException;

public class UserController {
    private static UserController instance;
    private User user;
    private final String USER_KEY = "user";
    public final String REMEMBER_LOGIN = "remember";

    public UserController(){

    }

    public static synchronized UserController getInstance(){
        if(instance == null){
            instance = new UserController();
        }
        return instance;
    }

    /**
     * Stores the user as Gson JSON under USER_KEY and the flag under REMEMBER_LOGIN, and keeps the
     * same object in memory.
     */
    public void saveUser(User user, boolean remember) {
        this.user = user;
        Gson gson = new Gson();
        String json = gson.toJson(user);

        StorageHelper.getInstance().putPreferences(USER_KEY, json);
        StorageHelper.getInstance().putBoolPreferences(REMEMBER_LOGIN, remember);
    }


    public void onLogin(final User user, final boolean rememberMe, final SMResponse<LoginResponse> listener, String app) {
        SMRequest request = SMRestServices.createLoginRequest(user, new SMResponse<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response, int code) {
                // A response with a user and a non-empty password hash is saved, with the typed
                // password copied onto the returned user first. Other non-empty error text, except
                // "APP Error", becomes a failure with code 500 and skips onSuccess.
                if(response != null ){
                    if(response != null &&
                            response.getUser() != null &&
                            !StringHelper.isEmpty(response.getPassword_hash())){

                        response.getUser().password = user.password;
                        saveUser(response.getUser(), rememberMe);
                        doLogin(response);
                    }else if(!StringHelper.isEmpty(response.getError()) && response.getError().compareTo("APP Error") != 0){
                        onFailure(new IOException(), 500);
                        return;
                    }
                }
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException e, int code) {
                listener.onFailure(e, code);
            }


        }, app);
        SMRestServices.newCall(request, 2);
    }

    public void doLogin(LoginResponse response) {

    }
}
