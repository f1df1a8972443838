/*
 * Stand-in for the Alipay SDK's auth task: the lock that a caller waits on while the auth page runs.
 */
package com.alipay.sdk.app;

public class AuthTask {
    public static final Object a_4 = new Object();
}
