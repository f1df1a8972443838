/*
 * Stand-in for the Java side of the cocos2d-x engine (not the engine): an Activity that shows the
 * game's GL view in the layout the subclass builds. It renders nothing.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setContentView(onCreateLayout(onCreateView()));
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public ViewGroup onCreateLayout(Cocos2dxGLSurfaceView glSurfaceView) {
        FrameLayout layout = new FrameLayout(this);
        layout.addView(glSurfaceView);
        return layout;
    }
}
