/*
 * Stand-in for the Alipay SDK's result holder: a is the last result string, in the form
 * resultStatus={code};memo={memo};result={result}.
 */
package com.alipay.sdk.app;

public class ab {
    public static String a = null;

    public static String a() {
        return a(ac.CANCELED.a(), ac.CANCELED.b(), "");
    }

    public static String b() {
        return a(ac.PARAMS_ERROR.a(), ac.PARAMS_ERROR.b(), "");
    }

    public static String a(int code, String memo, String result) {
        return "resultStatus={" + code + "};memo={" + memo + "};result={" + result + "}";
    }
}
