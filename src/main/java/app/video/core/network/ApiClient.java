/*
 * Sends one form-encoded POST and reads the whole reply as UTF-8 text, blocking the calling
 * thread, which is why ApiTask calls it from its background thread. Any IOException, including a
 * timeout or an error status that makes getInputStream throw, returns an empty string instead of
 * an exception.
 */
package app.video.core.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ApiClient {

    /**
     * Posts the form body to url and returns the reply text, or an empty string when the request
     * fails.
     */
    public static String request(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Allows 15 s for connecting and 15 s for each read that stalls.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return reply.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs after both the normal return and the failure return, so the connection is
            // released either way.
            if (connection != null) connection.disconnect();
        }
    }
}
