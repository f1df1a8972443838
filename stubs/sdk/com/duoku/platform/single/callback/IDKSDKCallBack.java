/*
 * Stand-in for Baidu's single-player game SDK: the answer callback, given a JSON string.
 */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String response);
}
