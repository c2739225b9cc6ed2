/*
 * Stand-in for the app's config server (api.example), its own backend, which can't be had here.
 * It listens on this machine's loopback and, as the JVM's HTTP proxy (http.proxyHost, http.proxyPort),
 * receives the app's requests for that host. GET on the config path answers the values that its start
 * was given, in the shape that MainActivity reads; anything else gets 404.
 */
package com.valtania.app.infraredRemote.stubs;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ConfigServer implements AutoCloseable {

    public static final String PATH = "/api/api/v1/appConfig/getAppConfig";

    private final HttpServer server;

    private ConfigServer(int appVersion, String downLoadUrl, String appUrl) throws IOException {
        JSONObject config = new JSONObject();
        config.put("appVersion", appVersion);
        config.put("downLoadUrl", downLoadUrl);
        config.put("appUrl", appUrl);
        JSONObject entry = new JSONObject();
        entry.put("data", config);
        JSONObject answer = new JSONObject();
        answer.put("data", JSONArray.of(entry));
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (OutputStream out = exchange.getResponseBody()) {
                if ("GET".equals(exchange.getRequestMethod()) && PATH.equals(exchange.getRequestURI().getPath())) {
                    exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                    exchange.sendResponseHeaders(200, body.length);
                    out.write(body);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            }
        });
        server.start();
    }

    /** Starts the stand-in with these values and points the JVM's HTTP requests at it. */
    public static ConfigServer start(int appVersion, String downLoadUrl, String appUrl) throws IOException {
        ConfigServer configServer = new ConfigServer(appVersion, downLoadUrl, appUrl);
        InetSocketAddress address = configServer.server.getAddress();
        System.setProperty("http.proxyHost", address.getHostString());
        System.setProperty("http.proxyPort", String.valueOf(address.getPort()));
        return configServer;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
