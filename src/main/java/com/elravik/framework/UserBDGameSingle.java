/*
 * Login plugin built by PluginWrapper. Its constructor reads one manifest value and passes it,
 * along with the plugin itself and a shared login callback, to BDGameSingleWrapper. Login and
 * account switching go to the same wrapper with that same callback.
 */
package com.elravik.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Hashtable;

/**
 * The user plugin of the Baidu single-player SDK, loaded by PluginWrapper from the manifest.
 */
public class UserBDGameSingle implements InterfaceUser {

    private final static String LOG_TAG = "UserBDGameSingle";

    /**
     * One callback instance serves init, login and account switch, and it only logs the outcome.
     */
    private final ILoginCallback mLoginCallback = new ILoginCallback() {
        @Override
        public void onSuccessed(int code, String msg) {
            PluginHelper.LogI(LOG_TAG, "onSuccessed " + code + " " + msg);
        }

        @Override
        public void onFailed(int code, String msg) {
            PluginHelper.LogE(LOG_TAG, "onFailed " + code + " " + msg);
        }
    };

    /**
     * A missing package info throws out of the constructor, and PluginWrapper then logs the class
     * and skips it.
     */
    public UserBDGameSingle(Context context) throws PackageManager.NameNotFoundException {
        Hashtable<String, String> pluginInfo = new Hashtable<String, String>();
        // String.valueOf turns a missing entry into the text "null" rather than a null value,
        // which Hashtable would reject.
        pluginInfo.put("dksdk_shiwan", String.valueOf(PluginHelper.getMetaData(context).get("dksdk_shiwan")));
        BDGameSingleWrapper.getInstance().initSDK(context, pluginInfo, this, mLoginCallback);
    }

    public void login() {
        BDGameSingleWrapper.getInstance().userLogin(mLoginCallback);
    }

    public void accountSwitch() {
        BDGameSingleWrapper.getInstance().accountSwitch(mLoginCallback);
    }
}
