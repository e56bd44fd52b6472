/*
 * Runs GET or POST requests on a new thread per call and sends the result back to the main looper.
 * post and get2 both encode the params and hand off to request, which reads the body from the
 * input stream below status 400 and from the error stream otherwise. request then picks onTimeout,
 * onSuccess or onFailure. Listeners need no synchronization of their own, because all three
 * callbacks run on the main thread.
 */
package popularize.android.ys.com.code.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Asynchronous HTTP calls. Each request runs on its own thread; its result is delivered to the
 * listener on the main thread, exactly once: onSuccess for 2xx, onTimeout when the connect or read
 * timeout (ms) passes, onFailure otherwise (the body is never null, status 0 for I/O errors).
 */
public class HttpClientUtil {

    /**
     * All three methods are called on the main thread, so they may update views directly.
     */
    public interface HttpClientEventListener {
        /**
         * Called only for status 200 to 299, with the full response body.
         */
        void onSuccess(int statusCode, byte[] response);

        /**
         * Also receives 3xx and the other non-2xx codes, with the body read from the input or
         * error stream.
         */
        void onFailure(int statusCode, byte[] response);

        void onTimeout();
    }

    /**
     * POST with the params as a UTF-8 form body.
     */
    public static void post(String url, Map<String, String> params, HttpClientEventListener listener, int timeout) {
        // Params are encoded before the thread starts, so later changes to the map do not affect
        // this request.
        request("POST", url, encode(params), listener, timeout);
    }

    /**
     * The same as post.
     */
    public static void post2(String url, Map<String, String> params, HttpClientEventListener listener, int timeout) {
        post(url, params, listener, timeout);
    }

    /**
     * GET with the params in the query string.
     */
    public static void get2(String url, Map<String, String> params, HttpClientEventListener listener, int timeout) {
        String query = encode(params);
        // The query is joined with ? or &, depending on whether the url already has a query. For
        // example, "a?x=1" with y set to "b c" becomes "a?x=1&y=b+c", while empty params leave the
        // url unchanged.
        request("GET", query.isEmpty() ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query, null, listener, timeout);
    }

    /**
     * Builds k=v pairs joined by &, in the map's iteration order, URL-encoding both key and value.
     * A null value becomes an empty value, as in "k=".
     */
    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns spaces into + and percent-encodes non-ASCII, so Chinese text
                // travels as UTF-8 bytes.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException ignored) {
        }
        return sb.toString();
    }

    private static void request(final String method, final String url, final String body,
                                final HttpClientEventListener listener, final int timeout) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays 0 if the connection fails before a response code is read.
                int status = 0;
                byte[] data;
                boolean timedOut = false;
                try {
                    // The same timeout value applies to both connecting and reading, so a slow
                    // server can take up to about twice the timeout before onTimeout.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod(method);
                    // Only POST supplies a body; GET passes null, so no output stream is opened.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    status = conn.getResponseCode();
                    // Codes of 400 and above carry their body on the error stream, while lower
                    // codes, 3xx included, carry it on the input stream.
                    data = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
                    conn.disconnect();
                } catch (SocketTimeoutException e) {
                    // A timeout is reported separately and gets an empty body, so the listener
                    // never receives null.
                    timedOut = true;
                    data = new byte[0];
                } catch (Exception e) {
                    // For other errors, the exception text becomes the body passed to onFailure.
                    data = String.valueOf(e).getBytes();
                }
                // Copied into final locals so the main-thread runnable can capture them.
                final int code = status;
                final byte[] bytes = data;
                final boolean timeoutHit = timedOut;
                // Posting to the main looper moves the callback off this worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The timeout check comes first, so a timed-out request never reaches
                        // onSuccess or onFailure.
                        if (timeoutHit) {
                            listener.onTimeout();
                        } else if (code >= 200 && code < 300) {
                            listener.onSuccess(code, bytes);
                        } else {
                            listener.onFailure(code, bytes);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the stream until it ends and closes it. A null stream, as getErrorStream may return
     * when there is no body, gives an empty array.
     */
    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }
}
