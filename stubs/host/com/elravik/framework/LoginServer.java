/*
 * Stand-in for the game's login server, on this machine: takes the form that UserWrapper posts
 * (plugin_id, channel, user_id) and answers {"status":"ok","common":{"uid":"<channel>_<user_id>"},
 * "ext":""}, or a "fail" answer for an empty user_id.
 */
package com.elravik.framework;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LoginServer {
    private static HttpServer sServer = null;

    /** Starts the server, once, on the host and port of the URL. */
    public static synchronized void start(String url) throws IOException {
        if (sServer != null) return;
        URL address = new URL(url);
        sServer = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        sServer.createContext(address.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<String, String>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                String userId = form.getOrDefault("user_id", "");
                String answer = userId.isEmpty()
                        ? "{\"status\":\"fail\",\"data\":{\"error_no\":\"1\",\"error\":\"no user_id\"}}"
                        : "{\"status\":\"ok\",\"common\":{\"uid\":\"" + form.get("channel") + "_" + userId
                                + "\"},\"ext\":\"\"}";
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        sServer.start();
    }

    public static synchronized void stop() {
        if (sServer != null) sServer.stop(0);
        sServer = null;
    }
}
