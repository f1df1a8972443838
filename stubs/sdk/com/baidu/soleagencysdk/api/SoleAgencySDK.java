/*
 * Stand-in for Baidu's sole-agency SDK: its version, and a check that completes at once on the
 * main thread.
 */
package com.baidu.soleagencysdk.api;

import android.app.Activity;

public class SoleAgencySDK {
    public static String version() {
        return "1.0.0";
    }

    public static void startToCheckShouzhu(Activity activity, final CheckCompletion completion) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                completion.checkDidComplete();
            }
        });
    }
}
