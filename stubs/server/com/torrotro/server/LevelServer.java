/*
 * A small stand-in for the game's level server, not the real one. It serves the level versions,
 * the content zips of the levels that are not embedded and the settings XML from a data folder
 * on this machine (127.0.0.1 only), reading the files anew on each request.
 */
package com.torrotro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * GET /versions?identity=PKG gives versions.json, /level?identity=PKG&amp;id=N the zip "levelN"
 * (404 when there is none), /settings?identity=PKG settings.xml. Any other identity gets 403.
 */
public class LevelServer {
    public static final String IDENTITY = "com.start.aplication.template";

    private final File dataDir;
    private HttpServer server;

    public LevelServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Port 0 takes any free port. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/versions", exchange -> serve(exchange, "versions.json", "application/json"));
        server.createContext("/settings", exchange -> serve(exchange, "settings.xml", "application/xml"));
        server.createContext("/level", exchange -> {
            String id = query(exchange).get("id");
            String name = id != null && id.matches("\\d+") ? "level" + id : null;
            serve(exchange, name, "application/zip");
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange, String fileName, String contentType) throws IOException {
        try (exchange) {
            if (!IDENTITY.equals(query(exchange).get("identity"))) {
                exchange.sendResponseHeaders(403, -1);
                return;
            }
            File file = fileName == null ? null : new File(dataDir, fileName);
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Serves stubs/server/data on the port given as the argument, 8642 by default. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        LevelServer levelServer = new LevelServer(new File("stubs/server/data"));
        levelServer.start(port);
        System.out.println("Level server on " + levelServer.getBaseUrl());
    }
}
