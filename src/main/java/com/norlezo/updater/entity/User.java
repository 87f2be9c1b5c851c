package com.norlezo.updater.entity;

/**
 * The user sent with each login/ request and kept by UserController.
 */
public class User {
    public String usuario;
    public String password;
}
