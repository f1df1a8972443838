/*
 * A singleton adapter between the plugin framework and the DKPlatform single-player SDK. initSDK
 * records the calling adapter and the context, then starts SDK initialization on the main thread
 * and reports the outcome to a listener. The login paths (userLogin, login and accountSwitch) read
 * the SDK's function_code and bd_uid, then either ask the SDK for an explicit login or exchange
 * the uid for an access token through UserWrapper. getAccessToken's server reply finally sets
 * isLogined and the stored uid. All of these share mContext, sUid and the two status flags.
 * initSDK must run first, because the other calls cast mContext to Activity.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elravik.Util.SdkHttpListener;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;

import java.util.Hashtable;

import org.json.JSONObject;

public class BDGameSingleWrapper {

    private final static String LOG_TAG = "BDGameSingleWrapper";
    private final static String CHANNEL = "BDGameSingle";
    private final static String PLUGIN_ID = "279";
    private final static String PLUGIN_VERSION = "2.0.5_2.0.10";
    private final static String SDK_VERSION = "2.0.10";
    
    private Context mContext = null;
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static BDGameSingleWrapper mInstance = null;
    /**
     * initSDK sets exactly one of these two adapters per call, depending on the type of the
     * instance passed in.
     */
    private InterfaceIAP mIAPAdapter = null;
    private InterfaceUser mUserAdapter = null;
    private boolean mDebug = false;
    private boolean isLogined = false;
    /**
     * Set true before the asynchronous init reports back, and cleared again only when the SDK
     * answers with a failure.
     */
    private boolean isInited = false;
    /**
     * Holds the SDK's bd_uid until getAccessToken succeeds, when it is replaced by the server's
     * common.uid.
     */
    private String sUid = "";
    /**
     * Decides whether SDK function_code 7007 is accepted as a usable uid or treated as needing a
     * login, or as a failure.
     */
    private boolean isSupportShiWan = true;

    /**
     * There is no synchronization here, so getInstance relies on first use happening on a single
     * thread.
     */
    public static BDGameSingleWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new BDGameSingleWrapper();
        }

        return mInstance;
    }

    public boolean hasUser() {
        return mUserAdapter != null;
    }

    public boolean initSDK(Context context, Hashtable<String, String> pluginInfo, Object instance, final ILoginCallback listener) {

        // The user check comes first, so an object implementing both interfaces is registered only
        // as the user adapter.
        if (instance instanceof InterfaceUser) {
            mUserAdapter = (InterfaceUser) instance;
        } else if (instance instanceof InterfaceIAP) {
            mIAPAdapter = (InterfaceIAP) instance;
        }

        // Later calls return true at once without re-initializing, but the adapter registration
        // above still runs, so user and IAP plugins can each register through their own call.
        if (isInited) return isInited;
        isInited = true;
        mContext = context;
        mDebug = PluginHelper.getDebugModeStatus();
        
        // pluginInfo must contain "dksdk_shiwan", because get returns null for a missing key and
        // calling equals on null throws.
        isSupportShiWan = pluginInfo.get("dksdk_shiwan").equals("true");

        // add internal event listener
        setActivityCallback();

        // Initialization is posted to the main thread, so initSDK returns before any SDK response
        // arrives.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The boolean argument is true only when the application orientation string is
                // exactly "landscape".
                DKPlatform.getInstance().init((Activity)mContext,PluginHelper.getApplicationOrientation().equals("landscape"), DKPlatformSettings.SdkMode.SDK_PAY, null , null, new IDKSDKCallBack() {

                    @Override
                    public void onResponse(String response) {
                            LogD("init onResponse: " + response);
                            try{
                                JSONObject json = new JSONObject(response);
                                int mFunctionCode = json.getInt("function_code");
                                // Only function_code 5001 counts as success and is reported with
                                // code 0; 5000 and every other value clear isInited and report
                                // code 1.
                                if (mFunctionCode == 5001) {
                                    isInited = true;
                                    listener.onSuccessed(0, response);
                                }else if (mFunctionCode == 5000){
                                    isInited = false;
                                    listener.onFailed(1, response);
                                }else {
                                    isInited = false;
                                    listener.onFailed(1, response);
                                }

                            }catch(Exception e)
                            {
                                // Unparseable JSON or a missing function_code is handled like a
                                // failure response.
                                LogE("init onResponse error", e);
                                isInited = false;
                                listener.onFailed(1, response);
                            }
                    }
                });
                
                // A second SDK setup call whose response is only logged and never reaches the
                // listener.
                DKPlatform.getInstance().bdgameInit((Activity)mContext, new IDKSDKCallBack() {

                    @Override
                    public void onResponse(String response) {
                        PluginHelper.LogI(LOG_TAG, "DKPlatform.getInstance().bdgamePause onResponse");
                    }
                    
                });
            }
        });

        // On a first call this is the true set above, not the SDK's eventual result, which arrives
        // later through the listener.
        return isInited;
    }

    /**
     * Routes on the SDK's init response: 7000 stores bd_uid and fetches a token, 7001 and 7002
     * fall back to login, and 7007 does either depending on isSupportShiWan. Any other code leaves
     * the listener uncalled.
     */
    public void userLogin(final ILoginCallback listener)
    {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DKPlatform.getInstance().invokeBDInit((Activity)mContext, new IDKSDKCallBack() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONObject json = new JSONObject(response);
                            int mFunctionCode = json.getInt("function_code");
                            // bd_uid is read before the code is checked, so a response without it
                            // fails with code 5 whatever its function_code.
                            String bduid = json.getString("bd_uid");
                            if (mFunctionCode == 7000) {
                                sUid = bduid;
                                getAccessToken(listener);
                            }else if (mFunctionCode == 7001) {
                                login(listener);
                            }else if (mFunctionCode == 7002) {
                                login(listener);
                            }else if (mFunctionCode == 7007) {
                                if(isSupportShiWan)
                                {
                                    sUid = bduid;
                                    getAccessToken(listener);
                                }else{
                                    login(listener);
                                }
                            }
                        }catch(Exception e)
                        {
                            LogE("invokeBDInit onResponse error", e);
                            listener.onFailed(5, "invokeBDInit onResponse error");
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the SDK login and maps its result: 7000 fetches a token, 7001 reports code 5, 7002
     * reports code 6, and 7007 fetches a token only when isSupportShiWan is set, otherwise it
     * reports code 5.
     */
    private void login(final ILoginCallback listener)
    {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DKPlatform.getInstance().invokeBDLogin((Activity)mContext, new IDKSDKCallBack() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONObject json = new JSONObject(response);
                            int mFunctionCode = json.getInt("function_code");
                            String bduid = json.getString("bd_uid");
                            if (mFunctionCode == 7000) {
                                sUid = bduid;
                                getAccessToken(listener);
                            }else if (mFunctionCode == 7001) {
                                listener.onFailed(5, response);
                            }else if (mFunctionCode == 7002) {
                                listener.onFailed(6, response);
                            }else if (mFunctionCode == 7007) {
                                if(isSupportShiWan)
                                {
                                    sUid = bduid;
                                    getAccessToken(listener);
                                }else{
                                    listener.onFailed(5, "not support");
                                }
                            }
                        }catch(Exception e)
                        {
                            LogE("invokeBDLogin onResponse error", e);
                            listener.onFailed(5, "invokeBDInit onResponse error");
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the same result mapping as login, but calls the SDK on the caller's thread instead of
     * posting to the main thread.
     */
    public void accountSwitch(final ILoginCallback listener) {
        DKPlatform.getInstance().invokeBDLogin((Activity)mContext, new IDKSDKCallBack() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONObject json = new JSONObject(response);
                    int mFunctionCode = json.getInt("function_code");
                    String bduid = json.getString("bd_uid");
                    if (mFunctionCode == 7000) {
                        sUid = bduid;
                        getAccessToken(listener);
                    }else if (mFunctionCode == 7001) {
                        listener.onFailed(5, response);
                    }else if (mFunctionCode == 7002) {
                        listener.onFailed(6, response);
                    }else if (mFunctionCode == 7007) {
                        if(isSupportShiWan)
                        {
                            sUid = bduid;
                            getAccessToken(listener);
                        }else{
                            listener.onFailed(5, "not support");
                        }
                    }
                }catch(Exception e)
                {
                    LogE("invokeBDLogin onResponse error", e);
                    listener.onFailed(5, "invokeBDInit onResponse error");
                }
            }
        });
    }

    /**
     * Sends the plugin id, the channel and the current sUid to the token service; sUid must
     * already hold the SDK uid when this is called.
     */
    public void getAccessToken(final ILoginCallback listener) {
        Hashtable<String, String> codeInfo = new Hashtable<String, String>();
        codeInfo.put("plugin_id", getPluginId());
        codeInfo.put("channel", CHANNEL);
        codeInfo.put("user_id", sUid);
        LogD("getAccessTokenParams:" + codeInfo.toString());
        UserWrapper.getAccessToken(mContext, codeInfo, new SdkHttpListener() {
            @Override
            public void onResponse(String returnVal) {
                LogD("getAccessToken response:" + returnVal);
                try {
                    JSONObject jsonObj = new JSONObject(returnVal);
                    String status = jsonObj.optString("status");
                    // On "ok", the user counts as logged in, the uid switches to the server's one,
                    // and ext is passed on with success code 2.
                    if (status != null && status.equals("ok")) {
                        isLogined = true;
                        sUid = jsonObj.getJSONObject("common").optString("uid");
                        String ext = jsonObj.optString("ext");
                        if(ext == null) ext = "";
                        listener.onSuccessed(2, ext);
                    } else {
                        isLogined = false;
                        String errorCode = jsonObj.getJSONObject("data").optString("error_no");
                        String error = jsonObj.getJSONObject("data").optString("error");
                        // There is no separator between the two parts, so error_no 1001 with error
                        // "bad" becomes "error_no=1001error=bad".
                        listener.onFailed(5, "error_no=" + errorCode + "error=" + error);
                    }
                } catch (Exception e) {
                    LogE("getAccessToken response error", e);
                    isLogined = false;
                    listener.onFailed(5, "getAccessToken error");
                }

            }

            @Override
            public void onError() {
                // A transport failure reports code 5, the same as a rejected token.
                isLogined = false;
                listener.onFailed(5, "getAccessToken onError");

            }
        });

    }

    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public String getPluginId() {
        return PLUGIN_ID;
    }

    public String getUserID() {
        // Returns "" before any login; after a successful token exchange it returns the server
        // uid.
        return sUid;
    }
    
    public boolean isLogined(){
        return isLogined;
    }
    
    public boolean isInited(){
        return isInited;
    }

    /**
     * Of the lifecycle hooks registered here, only pause and resume act, pausing and resuming the
     * SDK's statistics; the rest are empty.
     */
    protected void setActivityCallback() {
        PluginWrapper.setActivityCallback(new IActivityCallback() {

            @Override
            public void onActivityResult(int requestCode, int resultCode,
                    Intent data) {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onPause() {
                DKPlatform.getInstance().pauseBaiduMobileStatistic(mContext);
            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onResume() {
                DKPlatform.getInstance().resumeBaiduMobileStatistic(mContext);
            }

            @Override
            public void onStop() {

            }
        });
    }
    
    protected void LogE(String msg, Exception e) {
        // A null exception logs only the message.
        if (null == e) {
            PluginHelper.LogE(LOG_TAG, msg);
        } else {
            PluginHelper.LogE(LOG_TAG, msg, e);
        }
    }

    protected void LogD(String msg) {
        // Any failure while logging at debug level is reported through LogE instead of
        // propagating.
        try {
            PluginHelper.LogD(LOG_TAG, msg);
        }catch (Exception e) {
            LogE("LogD error", e);
        }
    }
}
