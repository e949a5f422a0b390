/*
 * Makes one blocking HTTP call per request. It opens a connection, writes the body as UTF-8 JSON,
 * reads the whole reply into memory and parses it as a JSON object. Every failure, whether from
 * the network, a timeout, an HTTP error status or a reply that is not a JSON object, is caught and
 * becomes null, so callers only check for null. Because it blocks, it belongs off the main thread.
 */
package com.example.hindistory.database;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Sends a JSON body to the story server and parses its JSON reply.
 */
public class JSONParser {

    /**
     * Returns the reply as a JSONObject, or null when the request or the parse fails.
     */
    public JSONObject makeHttpRequest(String url, String method, String body, Context context) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each wait, whether to connect or for the next bytes of the reply, gives up after 15
            // seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // body must not be null; its UTF-8 bytes are sent as they are.
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
