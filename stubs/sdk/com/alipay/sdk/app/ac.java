/*
 * Stand-in for the Alipay SDK's result status: code a() and memo b().
 */
package com.alipay.sdk.app;

public enum ac {
    SUCCEEDED(9000, "success"),
    FAILED(4000, "failed"),
    PARAMS_ERROR(4001, "params error"),
    CANCELED(6001, "cancelled");

    private final int code;
    private final String memo;

    ac(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    public int a() {
        return code;
    }

    public String b() {
        return memo;
    }

    /** The status with this code, FAILED for an unknown one. */
    public static ac a(int code) {
        for (ac status : values()) {
            if (status.code == code) return status;
        }
        return FAILED;
    }
}
