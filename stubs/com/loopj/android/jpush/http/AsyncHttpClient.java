// Stand-in for android-async-http's AsyncHttpClient (relocated copy), which no registry serves in this shape: a
// GET on a background thread over HttpURLConnection, its outcome handed to the handler.
package com.loopj.android.jpush.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AsyncHttpClient {
    /**
     * Unlike android-async-http, whose get returns a RequestHandle and whose handler delivers
     * callbacks through its Looper, usually the main thread, this stub returns nothing and calls
     * every handler method on its own daemon thread.
     */
    public void get(final String url, final DataAsyncHttpResponseHandler handler) {
        Thread thread = new Thread(() -> fetch(url, handler), "async-http");
        thread.setDaemon(true);
        thread.start();
    }

    private static void fetch(String url, DataAsyncHttpResponseHandler handler) {
        int status = 0;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            status = conn.getResponseCode();
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null) {
                    for (String v : e.getValue()) {
                        headers.add(new BasicHeader(e.getKey(), v));
                    }
                }
            }
            Header[] h = headers.toArray(new Header[0]);
            boolean ok = status >= 200 && status < 300;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ok ? conn.getInputStream() : conn.getErrorStream()) {
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                    if (ok) {
                        byte[] chunk = new byte[n];
                        System.arraycopy(buf, 0, chunk, 0, n);
                        handler.onProgressData(chunk, conn.getContentLength());
                    }
                }
            }
            if (ok) {
                handler.onSuccess(status, h, body.toByteArray());
            } else {
                handler.onFailure(status, h, body.toByteArray(), new IOException("HTTP " + status));
            }
        } catch (IOException e) {
            handler.onFailure(status, new Header[0], null, e);
        }
    }
}
