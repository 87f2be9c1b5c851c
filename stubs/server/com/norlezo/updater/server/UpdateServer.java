// Stand-in for the company's update server (login/) and its APK host (archivos-apps/), which
// can't be had here (stubs/, see README). It serves a folder of files named <AU|AD|AV|AE|AR>-<versionCode>.apk.
package com.norlezo.updater.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer {
    private static final Map<String, String> SHORT_NAMES = Map.of(
            "updater", "AU", "deposito", "AD", "ventas", "AV", "entregas", "AE", "reportes", "AR");

    private final File folder;
    private final HttpServer server;

    /** Starts serving folder on a free port of 127.0.0.1. */
    public UpdateServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/login/", this::login);
        server.createContext("/archivos-apps/", this::apk);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "update-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** The base address, ending with a slash, for Service.WS_API_LIVE. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * POST login/ with the form field app_name: the app's highest version in the folder and that
     * file's SHA-256, or 404 when the folder holds none of that app.
     */
    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        String shortName = SHORT_NAMES.get(form.get("app_name"));
        Pattern pattern = Pattern.compile(Pattern.quote(String.valueOf(shortName)) + "-(\\d+)\\.apk");
        File latest = null;
        long latestVersion = -1;
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            Matcher matcher = pattern.matcher(file.getName());
            if (shortName != null && matcher.matches() && Long.parseLong(matcher.group(1)) > latestVersion) {
                latestVersion = Long.parseLong(matcher.group(1));
                latest = file;
            }
        }
        if (latest == null) {
            send(exchange, 404, "{\"error\":\"No version of " + form.get("app_name") + "\"}");
            return;
        }
        Map<String, String> api = Map.of("app_latest", String.valueOf(latestVersion), "hash_last_version", sha256(latest));
        send(exchange, 200, new Gson().toJson(Map.of("api", api)));
    }

    /** GET archivos-apps/FILE: the file with its Content-Length, or 404. */
    private void apk(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/archivos-apps/".length());
        File file = new File(folder, name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "Not found");
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.transferTo(out);
        }
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sha256(File file) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
