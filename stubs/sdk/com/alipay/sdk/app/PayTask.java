/*
 * Stand-in for the Alipay SDK's payment task (a billing service, not rebuilt). pay() answers unpaid
 * (6001, cancelled) unless a test's own call to answerNextAsPaid() set the next answer to paid
 * (9000, with the order string as the result).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PayTask {
    private static boolean sNextPaid = false;
    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public static void answerNextAsPaid() {
        sNextPaid = true;
    }

    /**
     * pay returns at once without showing any page in this stub, unlike the Alipay SDK, whose pay
     * opens the Alipay app or its H5 page and blocks until the user is done.
     */
    public String pay(String payInfo) {
        boolean paid = sNextPaid;
        sNextPaid = false;
        ac status = paid ? ac.SUCCEEDED : ac.CANCELED;
        return ab.a(status.a(), status.b(), paid ? payInfo : "");
    }

    /** Whether the Alipay app is installed. */
    public boolean checkAccountIfExist() {
        try {
            mActivity.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String getVersion() {
        return "15.0.0";
    }
}
