/*
 * Login outcome callback, carrying a code and a message for success or for failure.
 */
package com.elravik.framework;

public interface ILoginCallback {
    void onSuccessed(int code, String msg);

    void onFailed(int code, String msg);
}
