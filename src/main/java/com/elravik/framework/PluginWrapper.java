/*
 * Holds the game activity and a main-thread handler as static state, builds plugin objects from
 * manifest meta-data, and fans the activity's lifecycle calls out to registered callbacks. Call
 * order matters: init stores the activity, creates the handler and empties both registries, and
 * loadAllPlugins then reads the meta-data through that activity. runOnMainThread and
 * PluginHelper's checks fail before init has run. Plugins are kept by class name for getPlugin,
 * while lifecycle receivers register separately through setActivityCallback.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Loads the plugins that the manifest meta-data "plugins" names (comma-separated class names, each
 * with a (Context) constructor) and forwards the game activity's lifecycle to them.
 */
public class PluginWrapper {

    private static final String LOG_TAG = "PluginWrapper";

    /**
     * Package-visible so PluginHelper can read it; it stays null until init.
     */
    static Activity sContext = null;
    private static Handler sMainThreadHandler = null;
    private static final Hashtable<String, Object> sPlugins = new Hashtable<String, Object>();
    /**
     * Every lifecycle method walks this list in insertion order, so a callback added twice is
     * called twice.
     */
    private static final List<IActivityCallback> sActivityCallbacks = new ArrayList<IActivityCallback>();

    public static void init(Activity context) {
        sContext = context;
        sMainThreadHandler = new Handler(Looper.getMainLooper());
        // Clearing here lets a new activity start from an empty plugin set instead of keeping
        // objects built for the previous one.
        sPlugins.clear();
        sActivityCallbacks.clear();
    }

    public static void loadAllPlugins() {
        String plugins;
        try {
            Bundle metaData = PluginHelper.getMetaData(sContext);
            // Missing meta-data and a missing "plugins" entry both end as null, and then nothing
            // is loaded.
            plugins = metaData == null ? null : metaData.getString("plugins");
        } catch (PackageManager.NameNotFoundException e) {
            PluginHelper.LogE(LOG_TAG, "no application info", e);
            return;
        }
        if (plugins == null) return;
        for (String className : plugins.split(",")) {
            className = className.trim();
            // Blank entries from stray commas or spaces are skipped, so " a.B, ,c.D" loads a.B and
            // c.D.
            if (className.length() == 0) continue;
            try {
                // Each listed class needs a public constructor taking a Context, and the stored
                // activity is passed to it.
                Object plugin = Class.forName(className).getConstructor(Context.class).newInstance(sContext);
                // A name listed twice is constructed twice, and the later object replaces the
                // first.
                sPlugins.put(className, plugin);
            } catch (Exception e) {
                // A class that fails to load or construct is logged and skipped, and the rest
                // still load.
                PluginHelper.LogE(LOG_TAG, "can't load plugin " + className, e);
            }
        }
    }

    public static Object getPlugin(String className) {
        // Returns null for a class that was not listed or that failed to load.
        return sPlugins.get(className);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Needs init first, because the handler is created there.
        sMainThreadHandler.post(runnable);
    }

    public static void setActivityCallback(IActivityCallback callback) {
        sActivityCallbacks.add(callback);
    }

    public static void onPause() {
        for (IActivityCallback callback : sActivityCallbacks) callback.onPause();
    }

    public static void onResume() {
        for (IActivityCallback callback : sActivityCallbacks) callback.onResume();
    }

    public static void onStop() {
        for (IActivityCallback callback : sActivityCallbacks) callback.onStop();
    }

    public static void onRestart() {
        for (IActivityCallback callback : sActivityCallbacks) callback.onRestart();
    }

    public static void onDestroy() {
        for (IActivityCallback callback : sActivityCallbacks) callback.onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        for (IActivityCallback callback : sActivityCallbacks) callback.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback callback : sActivityCallbacks) callback.onActivityResult(requestCode, resultCode, data);
    }

    // No plugin callback takes these events.
    public static void onBackPressed() {
    }

    public static void onConfigurationChanged(Configuration newConfig) {
    }

    public static void onSaveInstanceState(Bundle outState) {
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
