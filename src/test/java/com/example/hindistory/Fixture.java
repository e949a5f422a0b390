/*
 * Works as a JUnit rule that starts a local HTTP server on a free loopback port before each test
 * and stops it afterwards. The server answers every path with the reply stored in replies for that
 * path, or with a status-false JSON object, and records each request body in bodies in arrival
 * order. The rule rewrites the three URLs fields to point at that server, so screens and the
 * parser reach it with no further setup. waitForLoad lets a test block until a screen's background
 * fetch shows on the main thread.
 */
package com.example.hindistory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.quavenia.businessidea.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;

/**
 * For the tests: a story server, run for each test, that answers each URL with the reply set for
 * it and keeps the bodies posted to it; and a wait for a screen's fetch.
 */
public class Fixture extends ExternalResource {

    HttpServer server;
    /**
     * Concurrent collections, because the server's handler thread writes to them while the test
     * thread reads.
     */
    final Map<String, String> replies = new ConcurrentHashMap<>();
    final List<String> bodies = new CopyOnWriteArrayList<>();

    /** Starts the server and points URLs at it. */
    @Override
    protected void before() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The body is read before any reply is sent, so it is recorded before the client sees
            // the reply.
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = replies.getOrDefault(exchange.getRequestURI().getPath(), "{\"status\":\"false\"}").getBytes(StandardCharsets.UTF_8);
            // The status is always 200, so even a non-JSON reply reaches the parser as a success.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        // The URLs fields are static, so this change outlasts the test; each test's before sets
        // them again.
        URLs.category_screen = base + "category_screen";
        URLs.mainactivity1 = base + "mainactivity1";
        URLs.mainactivity2 = base + "mainactivity2";
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Runs the main thread until the screen's progress bar is gone, for at most 10 seconds. */
    static void waitForLoad(Activity activity) throws InterruptedException {
        View progress = activity.findViewById(R.id.progressBar1);
        // Each round runs the pending main-thread work, such as a fetch's result, and then checks
        // the bar. A screen without a progress bar returns at once, and after the last round the
        // method returns without failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (progress == null || progress.getVisibility() != View.VISIBLE) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
