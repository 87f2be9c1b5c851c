/*
 * Holds the web service's base address and the login method path as static strings.
 */
package com.norlezo.updater.api;

public class Service {

    public static String WS_API_LIVE = "https://api.company.example/";

    // NAMES OF METHODS
    public static String WS_LOGIN = "login/";

}
