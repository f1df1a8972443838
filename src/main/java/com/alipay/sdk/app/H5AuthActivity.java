/*
 * A web-based authorization screen built on H5PayActivity that installs its own Chrome and WebView
 * clients on the inherited webView. Each page start posts a 30-second delayed callback on the
 * inherited handler, and each page finish removes it. Console messages with a known prefix are
 * forwarded to the activity with the prefix stripped. Navigations to the quit URLs store a result
 * in a shared static field and close the screen. a() wakes a thread waiting on AuthTask's lock
 * object.
 */
package com.alipay.sdk.app;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

public class H5AuthActivity
  extends H5PayActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Both clients are replaced after the parent's onCreate, so these handlers govern console
    // messages and navigation on this screen.
    webView.setWebChromeClient(new ChromeClient());
    webView.setWebViewClient(new WebClient());
  }
  
  @Override
  public final void a()
  {
    // notify must be called while holding the monitor of the same object a waiting thread used,
    // hence the synchronized block; notify wakes only one waiter, and any exception is swallowed.
    Object lock = AuthTask.a_4;
    synchronized (lock) {
      try {
        lock.notify();
      }
      catch (Exception e) {}
    }
  }
  
  private final class ChromeClient
    extends WebChromeClient
  {
    private ChromeClient() {}
    
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
      String message = consoleMessage.message();
      // Empty console messages go straight to the default handling.
      if (TextUtils.isEmpty(message))
      {
        return super.onConsoleMessage(consoleMessage);
      }
      String payload = null;
      // Only messages with this prefix are forwarded; for example "h5container.message: {x}"
      // becomes "{x}".
      if (message.startsWith("h5container.message: ")) {
        payload = message.replaceFirst("h5container.message: ", "");
      }
      if (!TextUtils.isEmpty(payload)) {
        H5AuthActivity.a(H5AuthActivity.this, payload);
      }
      return super.onConsoleMessage(consoleMessage);
    }
  }
  
  final class WebClient
    extends WebViewClient
  {
    private WebClient() {}
    
    @Override
    public final void onPageFinished(WebView view, String url)
    {
      // Removing the runnable here stops the 30-second callback posted in onPageStarted from
      // running once the page has loaded.
      H5AuthActivity.i(H5AuthActivity.this);
      H5AuthActivity.h(H5AuthActivity.this).removeCallbacks(H5AuthActivity.g(H5AuthActivity.this));
    }
    
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      H5AuthActivity.f(H5AuthActivity.this);
      // 30000 ms is 30 seconds; the runnable runs only if onPageFinished has not removed it first.
      H5AuthActivity.h(H5AuthActivity.this).postDelayed(H5AuthActivity.g(H5AuthActivity.this), 30000L);
      super.onPageStarted(view, url, favicon);
    }
    
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
      // Delegates to the default WebViewClient behaviour, which cancels the load on an SSL error.
      super.onReceivedSslError(view, handler, error);
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // Either exact quit URL closes the screen without result data, storing the value of ab.a()
      // in the static field before finishing.
      if ((TextUtils.equals(url, "sdklite://h5quit")) || (TextUtils.equals(url, "http://m.alipay.com/?action=h5quit"))) {
        ab.a = ab.a();
        H5AuthActivity.this.finish();
      }
      else if (url.startsWith("sdklite://h5quit?result=")) {
        try
        {
          // 24 is the length of "sdklite://h5quit?result=", 10 the length of "&end_code="
          String result = url.substring(url.indexOf("sdklite://h5quit?result=") + 24);
          // A non-numeric end code throws NumberFormatException, which the catch below turns into
          // the ab.b() result.
          int endCode = Integer.parseInt(result.substring(result.lastIndexOf("&end_code=") + 10));
          if (endCode == ac.SUCCEEDED.a())
          {
            // The end code is read from the raw URL, but the data is cut from the decoded URL,
            // between the prefix and the last "&end_code=", so percent-escapes in the data become
            // plain characters.
            String decoded = URLDecoder.decode(url);
            String resultData = decoded.substring(decoded.indexOf("sdklite://h5quit?result=") + 24, decoded.lastIndexOf("&end_code="));
            ac status = ac.a(endCode);
            ab.a = ab.a(status.a(), status.b(), resultData);
          }
          else
          {
            // Any end code other than success is recorded with the FAILED status and empty result
            // data.
            ac status = ac.a(ac.FAILED.a());
            ab.a = ab.a(status.a(), status.b(), "");
          }
        }
        catch (Exception e)
        {
          ab.a = ab.b();
        }
        // Finishing work is posted to the UI thread because shouldOverrideUrlLoading may not be
        // running there.
        p finishTask = new p(this);
        H5AuthActivity.this.runOnUiThread(finishTask);
      }
      else {
        // Every other URL is loaded in the same webView.
        view.loadUrl(url);
      }
      // Returning true for every URL stops the WebView from handling navigation itself.
      return true;
    }
  }
}
