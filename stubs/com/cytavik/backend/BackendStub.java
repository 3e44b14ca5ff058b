// Stand-in for the SDK's backend, which cannot be reached here: an HTTP server on this machine that records installs
// and answers app configs from a JSON file (package name to config), read at each request. Args: port, that file.
package com.cytavik.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendStub {
    private static final String APPS = "/api/v1/apps/";
    private static final String APP_CONFIG = APPS + "appConfig/";
    private static final String[] INSTALL_FIELDS = {"developerId", "packageName", "isTesting"};

    public static final List<Map<String, String>> installs = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Backend stand-in on http://127.0.0.1:" + args[0] + "/api/");
    }

    public static HttpServer start(int port, final Path appConfigs) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(APPS, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                int status = 404;
                String body = "";
                if (exchange.getRequestMethod().equals("POST") && path.equals(APPS)) {
                    status = registerInstall(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } else if (exchange.getRequestMethod().equals("GET") && path.startsWith(APP_CONFIG)) {
                    try {
                        String configs = new String(Files.readAllBytes(appConfigs), StandardCharsets.UTF_8);
                        JSONObject config = new JSONObject(configs).optJSONObject(path.substring(APP_CONFIG.length()));
                        if (config != null) {
                            status = 200;
                            body = config.toString();
                        }
                    } catch (JSONException e) {
                        throw new IOException(e);
                    }
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static int registerInstall(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        for (String field : INSTALL_FIELDS) {
            if (fields.get(field) == null || fields.get(field).isEmpty()) {
                return 400;
            }
        }
        installs.add(fields);
        System.out.println("Install registered: " + fields);
        return 201;
    }
}
