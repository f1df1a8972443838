/*
 * Posts the given fields as a URL-encoded form to the server named by the manifest's
 * "login_server" meta-data, then hands the response body to a listener. The network work runs on a
 * new thread. The result is posted back through PluginWrapper.runOnMainThread, so
 * PluginWrapper.init must have run. Any exception or non-200 status turns into onError.
 */
package com.elravik.framework;

import android.content.Context;

import com.elravik.Util.SdkHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * Asks the login server (manifest meta-data "login_server") for the user's access token.
 */
public class UserWrapper {

    public static void getAccessToken(final Context context, final Hashtable<String, String> info,
            final SdkHttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    String server = PluginHelper.getMetaData(context).getString("login_server");
                    StringBuilder form = new StringBuilder();
                    // Keys and values are UTF-8 URL-encoded and joined with '&', so {uid: "a b"}
                    // gives "uid=a+b". Hashtable iteration gives no fixed field order.
                    for (Map.Entry<String, String> entry : info.entrySet()) {
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(server).openConnection();
                    // Connecting and reading each give up after 10 seconds; a timeout lands in the
                    // catch and is reported as an error.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    // Only status 200 yields a body. Any other status leaves response null, so the
                    // listener gets onError.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Reads in 4096-byte chunks until end of stream and collects every byte
                        // before decoding as UTF-8, so a multibyte character split across chunks
                        // stays intact.
                        for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                        in.close();
                        response = body.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    PluginHelper.LogE("UserWrapper", "getAccessToken failed", e);
                }
                // Copied into a final local so the inner Runnable can capture it.
                final String result = response;
                // Listener methods always run on the main thread, whichever way the request ended.
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onResponse(result);
                        } else {
                            listener.onError();
                        }
                    }
                });
            }
        }).start();
    }
}
