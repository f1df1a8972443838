/*
 * Receivers of the activity's lifecycle events; PluginWrapper calls every registered one, in
 * registration order, from its matching static method.
 */
package com.elravik.framework;

import android.content.Intent;

/**
 * Lifecycle events of the game's activity, forwarded by PluginWrapper.
 */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRestart();

    void onResume();

    void onStop();
}
