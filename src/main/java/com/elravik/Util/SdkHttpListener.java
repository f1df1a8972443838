/*
 * Callback pair for an HTTP request: the response body on success, or a bare error signal.
 */
package com.elravik.Util;

/**
 * Answer of an HTTP request made for a plugin; called on the main thread.
 */
public interface SdkHttpListener {
    void onResponse(String response);

    void onError();
}
