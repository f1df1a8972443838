/*
 * Stand-in for the Alipay SDK's H5 page: a WebView that loads the intent's "url" extra, a loading
 * indicator, a Handler and a 30 s timeout Runnable that ends the page. a() is called when the page
 * finishes.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class H5PayActivity extends Activity {
    protected WebView webView;
    private ProgressBar loading;
    private final Handler handler = new Handler();
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    /** The last message that the page passed on. */
    public String message = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        loading = new ProgressBar(this);
        loading.setVisibility(View.GONE);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(webView);
        layout.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void finish() {
        super.finish();
        a();
    }

    public void a() {
    }

    public static void a(H5PayActivity activity, String message) {
        activity.message = message;
    }

    public static void f(H5PayActivity activity) {
        activity.loading.setVisibility(View.VISIBLE);
    }

    public static Runnable g(H5PayActivity activity) {
        return activity.timeout;
    }

    public static Handler h(H5PayActivity activity) {
        return activity.handler;
    }

    public static void i(H5PayActivity activity) {
        activity.loading.setVisibility(View.GONE);
    }

    /** Ends the page; run on the UI thread by the page's WebViewClient. */
    public class p implements Runnable {
        public p(WebViewClient client) {
        }

        @Override
        public void run() {
            finish();
        }
    }
}
