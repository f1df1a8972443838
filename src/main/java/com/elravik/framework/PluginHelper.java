/*
 * Static helpers shared by plugins: debug-aware logging, the manifest's application meta-data and
 * the screen orientation. The debug and orientation checks read PluginWrapper.sContext, so
 * PluginWrapper.init must run before them and before any LogD call.
 */
package com.elravik.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

/**
 * Logging and application facts for plugins, read from the activity that PluginWrapper keeps.
 */
public class PluginHelper {

    public static boolean getDebugModeStatus() {
        // Debug mode comes from the debuggable flag in the installed application info, not from a
        // build constant.
        return (PluginWrapper.sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getApplicationOrientation() {
        int orientation = PluginWrapper.sContext.getResources().getConfiguration().orientation;
        // Any orientation other than landscape, including an undefined one, is reported as
        // portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    /** The application's meta-data in the manifest. */
    static Bundle getMetaData(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData;
    }

    public static void LogD(String tag, String msg) {
        // Debug messages are dropped when the app is not debuggable, while the other levels always
        // log.
        if (getDebugModeStatus()) Log.d(tag, msg);
    }

    public static void LogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void LogE(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
