package com.brarotra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the BraroTra ad server, an ad service that can't be had here: a plain HTTPS server
 * on this machine's loopback, port 443, answering from a folder of zone files.
 * <ul>
 * <li>POST /interstitial and /native: the file {@code <zone_id>.json} as it is, or 404.</li>
 * <li>GET /files/NAME: the file files/NAME, or 404.</li>
 * <li>GET /beacon/...: 200; the hit is recorded.</li>
 * </ul>
 * Every request's line and body is printed and kept. The key and certificate come from the key
 * store named by javax.net.ssl.keyStore (made by the build); the folder from ad.server.zones.
 */
public class AdServer {

    private static final Pattern ZONE_ID = Pattern.compile("\"zone_id\"\\s*:\\s*(\\d+)");
    private static final List<String> requests = new ArrayList<>();
    private static HttpsServer server;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Ad server stand-in listening on port 443, zones in " + System.getProperty("ad.server.zones"));
    }

    /**
     * Starts the server once; later calls do nothing while it runs.
     */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        final File zones = new File(System.getProperty("ad.server.zones"));
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                handle(exchange, zones);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The requests received so far, each "METHOD /path body".
     */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    private static void handle(HttpExchange exchange, File zones) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = method + " " + path + (body.isEmpty() ? "" : " " + body);
        System.out.println("[ad server] " + line);
        synchronized (requests) {
            requests.add(line);
        }

        if (method.equals("POST") && (path.equals("/interstitial") || path.equals("/native"))) {
            Matcher matcher = ZONE_ID.matcher(body);
            File zone = new File(zones, (matcher.find() ? matcher.group(1) : "none") + ".json");
            if (zone.isFile()) {
                send(exchange, 200, "application/json", Files.readAllBytes(zone.toPath()));
            } else {
                sendError(exchange, "no ad for this zone");
            }
        } else if (method.equals("GET") && path.startsWith("/files/")) {
            File file = new File(new File(zones, "files"), path.substring("/files/".length()));
            if (file.isFile()) {
                byte[] content = Files.readAllBytes(file.toPath());
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type == null) {
                    type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(content));
                }
                send(exchange, 200, type == null ? "application/octet-stream" : type, content);
            } else {
                sendError(exchange, "no such file");
            }
        } else if (method.equals("GET") && path.startsWith("/beacon/")) {
            send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else {
            sendError(exchange, "not found");
        }
    }

    private static void sendError(HttpExchange exchange, String message) throws IOException {
        send(exchange, 404, "application/json", ("{\"error\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }
}
