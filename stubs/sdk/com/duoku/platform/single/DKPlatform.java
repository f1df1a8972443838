/*
 * Stand-in for Baidu's single-player game SDK (a sign-in service, not rebuilt). Each call is
 * answered with its JSON on the main thread: init 5001, invokeBDInit 7001 (no account signed in),
 * invokeBDLogin 7007 with a bd_uid made from the device's ANDROID_ID. A test may queue the next
 * answers of init, invokeBDInit and invokeBDLogin with answerNext.
 */
package com.duoku.platform.single;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.duoku.platform.single.callback.IDKSDKCallBack;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DKPlatform {
    private static DKPlatform sInstance = null;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<String> mNextAnswers = new LinkedList<String>();
    /** "pause" and "resume" of the statistics, in the order they came. */
    public final List<String> statistics = new ArrayList<String>();

    public static DKPlatform getInstance() {
        if (sInstance == null) {
            sInstance = new DKPlatform();
        }
        return sInstance;
    }

    /** The next answers, in order, instead of the usual ones. */
    public void answerNext(String... answers) {
        mNextAnswers.addAll(Arrays.asList(answers));
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, Object appInfo,
            Object listener, IDKSDKCallBack callback) {
        answer(callback, 5001, null);
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        post(callback, "{\"function_code\":0}");
    }

    public void invokeBDInit(Activity activity, IDKSDKCallBack callback) {
        answer(callback, 7001, "");
    }

    public void invokeBDLogin(Activity activity, IDKSDKCallBack callback) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        answer(callback, 7007, "bd" + androidId);
    }

    public void pauseBaiduMobileStatistic(Context context) {
        statistics.add("pause");
    }

    public void resumeBaiduMobileStatistic(Context context) {
        statistics.add("resume");
    }

    private void answer(IDKSDKCallBack callback, int code, String bdUid) {
        if (!mNextAnswers.isEmpty()) {
            post(callback, mNextAnswers.removeFirst());
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("function_code", code);
            json.putOpt("bd_uid", bdUid);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        post(callback, json.toString());
    }

    private void post(final IDKSDKCallBack callback, final String answer) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(answer);
            }
        });
    }
}
