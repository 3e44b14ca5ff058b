/*
 * Tests call serve before the code that uses the SDK, and awaitRequests before reading its
 * results; stop lets a test run the SDK with no server answering. The server, its port and the
 * cytavik.api property are static, so they outlive one test and the server starts only when none
 * is running.
 */
package com.cytavik.backend;

import com.cytavik.sdk.ApiService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Runs the backend stand-in for the tests, points the SDK at it, and waits for the SDK's requests. */
public class Backend {
    /**
     * Rewritten on every serve and read by the server at each request, so a new config takes
     * effect without a restart.
     */
    private static final Path APP_CONFIGS = Paths.get("target/test-appconfigs.json");
    private static HttpServer server;
    private static int port;

    /** Serves these app configs, starting the stand-in unless cytavik.api names another backend. */
    public static void serve(String appConfigs) throws IOException {
        Files.write(APP_CONFIGS, appConfigs.getBytes(StandardCharsets.UTF_8));
        // Port 0 on the first start lets the system pick a free port. That port is kept, so a
        // restart after stop reuses it and the cytavik.api URL stays valid; an outside cytavik.api
        // with no earlier start is left alone.
        if (server == null && (port != 0 || System.getProperty("cytavik.api") == null)) {
            server = BackendStub.start(port, APP_CONFIGS);
            port = server.getAddress().getPort();
            System.setProperty("cytavik.api", "http://127.0.0.1:" + port + "/api/");
        }
    }

    /** Stops the stand-in until the next serve, which restarts it on its port. */
    public static void stop() {
        server.stop(0);
        server = null;
    }

    /** Waits until the SDK's requests, callbacks included, have ended. */
    public static void awaitRequests() throws InterruptedException {
        // runningCallsCount includes asynchronous calls until their callbacks have returned.
        Dispatcher dispatcher = ((OkHttpClient) ApiService.retrofit.callFactory()).dispatcher();
        // Polls every 10 ms for at most 10 seconds, and returns without failing if calls are still
        // running.
        long end = System.currentTimeMillis() + 10000;
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }
}
