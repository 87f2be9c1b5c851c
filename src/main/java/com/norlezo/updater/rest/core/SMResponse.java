/*
 * Callback pair through which REST results reach callers, typed by the parsed response.
 */
package com.norlezo.updater.rest.core;

import java.io.IOException;

public interface SMResponse<T> {
    void onSuccess(T response, int code);
    void onFailure(IOException e, int code);
}
