/*
 * Runs a JDK HttpServer on a loopback port as a pass-through proxy. While it is open, the
 * lordevel.api.url property points at it. Every request is parsed into a Call and stored, then
 * replayed to the target, and its answer is copied back. close() restores the property and stops
 * the server, so the Recorder belongs in a try-with-resources around the requests a test wants to
 * read.
 */
package com.lordevel.app.core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sits between the app and the backend replacement while open: the app is pointed at it (setting
 * lordevel.api.url), it passes every request on unchanged and keeps what the app sent, so a test
 * can read the query and form fields that reached the server.
 */
final class Recorder implements AutoCloseable {

    /** One request as the server received it. */
    static final class Call {
        String method;
        String path;
        /**
         * Both maps keep arrival order, and a repeated key keeps only its last value.
         */
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
    }

    private final List<Call> calls = new ArrayList<>();
    private final HttpServer http;
    private final String target;
    /**
     * The property's value before opening, or null, which close() restores.
     */
    private final String previous;

    Recorder(String target) throws IOException {
        this.target = target;
        // Port 0 lets the system pick a free port, which is read back below through getAddress().
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Runs on the server's dispatcher thread, not the test's, which is why calls is
                // only touched under the Recorder's lock.
                forward(exchange);
            }
        });
        http.start();
        previous = System.getProperty("lordevel.api.url");
        System.setProperty("lordevel.api.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    /** The last request to the path (relative to the base URL), or null. */
    synchronized Call last(String path) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            // Scanning from the end returns the newest call when a path was hit more than once.
            if (calls.get(i).path.equals(path)) {
                return calls.get(i);
            }
        }
        return null;
    }

    private void forward(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Call call = new Call();
        call.method = ex.getRequestMethod();
        // The leading slash is cut so paths match the relative form last() is given, e.g.
        // "/cloud/user/browersList" becomes "cloud/user/browersList".
        call.path = ex.getRequestURI().getPath().substring(1);
        String rawQuery = ex.getRequestURI().getRawQuery();
        decode(rawQuery, call.query);
        // Only url-encoded bodies are parsed into form; any other body is still forwarded byte for
        // byte.
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, "UTF-8"), call.form);
        }
        synchronized (this) {
            calls.add(call);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(target + call.path
                + (rawQuery == null ? "" : "?" + rawQuery)).openConnection();
        c.setRequestMethod(call.method);
        if (contentType != null) {
            c.setRequestProperty("Content-Type", contentType);
        }
        // A body cannot be written without setDoOutput; requests with no body, such as GETs, skip
        // this step.
        if (body.length > 0) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        int code = c.getResponseCode();
        // Error statuses must be read from getErrorStream, which may be null; readAll turns that
        // into an empty body.
        byte[] answer = readAll(code < 400 ? c.getInputStream() : c.getErrorStream());
        ex.getResponseHeaders().set("Content-Type", c.getContentType());
        // A length of 0 makes HttpServer send a chunked body, which still arrives empty.
        ex.sendResponseHeaders(code, answer.length);
        OutputStream out = ex.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static void decode(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        // E.g. "a=1&b&a=2" gives a="2" and b="": a pair without '=' gets an empty value, and a
        // later duplicate wins.
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        byte[] buffer = new byte[8192];
        // The loop ends at end of stream (-1) and also on a read of 0 bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        if (previous == null) {
            System.clearProperty("lordevel.api.url");
        } else {
            System.setProperty("lordevel.api.url", previous);
        }
        // A delay of 0 stops the server at once, without waiting for exchanges still open.
        http.stop(0);
    }
}
