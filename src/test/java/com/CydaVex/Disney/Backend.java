package com.CydaVex.Disney;

import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/**
 * The tests' HTTP fixture: answers each path with the body a test gives it, records the requests,
 * and points AppConstants at itself. Async work is awaited with {@link #await}.
 */
public class Backend implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> replies = new HashMap<>();
    public final List<String> requests = new ArrayList<>();
    /** The bodies of the requests that sent one (the reports' forms), in order. */
    public final List<String> bodies = new ArrayList<>();

    public Backend() throws Exception {
        // Port 0 lets the system pick a free port, so tests never collide on a fixed one; the port
        // is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            String request = path + exchange.getRequestURI().getRawQuery();
            String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The handler runs on the server's thread while the test thread reads these lists;
            // count takes the same lock.
            synchronized (requests) {
                requests.add(request);
                if (!sent.isEmpty()) bodies.add(sent);
            }
            // An exact path-plus-query key wins over the bare path. A key mapped to null is
            // answered 404 even when its path has a reply, which is how a test makes a single page
            // fail.
            String body = replies.containsKey(request) ? replies.get(request) : replies.get(path);
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The trailing slash makes the app's request paths land after the first "/", which the
        // handler strips.
        AppConstants.useBackend("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Serves body on path as it is. Given a path with its query, as {@link #requests} lists it, it
     * answers that request only.
     */
    public Backend reply(String path, String body) {
        replies.put(path, body);
        return this;
    }

    /** Serves json wrapped as a JSON string, as the back end sends album and song lists. */
    public Backend replyWrapped(String path, String json) {
        // Backslashes are escaped before quotes so the quotes' own escapes are not doubled: a"b is
        // sent as "a\"b" and a line break.
        return reply(path, "\"" + json.replace("\\", "\\\\").replace("\"", "\\\"") + "\"\n");
    }

    /**
     * Matches by prefix, so "apps" counts every apps request whatever its query, including paged
     * and failed ones.
     */
    public int count(String path) {
        synchronized (requests) {
            int n = 0;
            for (String request : requests) {
                if (request.startsWith(path)) n++;
            }
            return n;
        }
    }

    /** Runs the main looper until done holds, letting background tasks finish meanwhile. */
    public static void await(Callable<Boolean> done) throws Exception {
        // Ten seconds in all, polled every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            // Idling after each sleep delivers to the main thread what background tasks posted
            // meanwhile; without it done would never turn true.
            ShadowLooper.idleMainLooper();
        }
    }

    @Override
    public void close() {
        // Runs what the test left posted, such as ButterKnife's re-enabling of clicks after the
        // last one, which would otherwise block the next test's first click.
        ShadowLooper.idleMainLooper();
        server.stop(0);
    }
}
