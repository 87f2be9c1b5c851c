/*
 * Optional hook that SMRequest calls instead of failed on status 500.
 */
package com.norlezo.updater.rest.core;

public interface SMTimeoutListener {
    public void onTimeout(int code);
}
