/*
 * Exercises HttpClientUtil's post and get2 against a live HTTP endpoint and checks which listener
 * callback arrives, with what status and body. Each test hands a fresh Result to the call, and
 * await then pumps the paused main looper until that callback lands. await asserts that exactly
 * one callback came, on the main looper's thread. The @Before method polls the endpoint first, so
 * no test starts before it answers.
 */
package popularize.android.ys.com.code.util;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HttpClientUtil against the backend stand-in (stubs/server), which Maven starts before the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientUtilTest {

    /** Records the one callback a request gets, and the thread it came on. */
    static class Result implements HttpClientUtil.HttpClientEventListener {
        /**
         * Which callback fired: "success", "failure" or "timeout"; null until one arrives.
         */
        String kind;
        int status;
        byte[] body;
        /**
         * Captured so await can check the thread that delivered the callback.
         */
        Thread thread;
        /**
         * Counts every callback, so a second delivery fails await's exactly-one check instead of
         * silently overwriting the fields.
         */
        int calls;

        public void onSuccess(int statusCode, byte[] response) {
            done("success", statusCode, response);
        }

        public void onFailure(int statusCode, byte[] response) {
            done("failure", statusCode, response);
        }

        public void onTimeout() {
            // A timeout carries no status or body, so 0 and null are recorded.
            done("timeout", 0, null);
        }

        void done(String kind, int status, byte[] body) {
            this.kind = kind;
            this.status = status;
            this.body = body;
            thread = Thread.currentThread();
            calls++;
        }

        /** Runs the paused main looper until the callback has arrived (bounded), then a little longer. */
        Result await() throws InterruptedException {
            // Up to 300 rounds of idle plus a 50 ms sleep, about 15 s, ending early once calls is
            // non-zero; if nothing arrives, the assertion below fails with a count of 0.
            for (int i = 0; i < 300 && calls == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The extra wait and idle give a late duplicate callback time to be posted and run, so
            // that it would show up as calls == 2.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("exactly one callback", 1, calls);
            assertSame(Looper.getMainLooper().getThread(), thread);
            return this;
        }
    }

    /**
     * Pairs consecutive arguments as key then value; with no arguments the map is empty, and a
     * repeated key keeps its later value.
     */
    static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Before
    public void waitForStub() throws Exception {
        // Up to 100 tries 200 ms apart (about 20 s); any HTTP status counts as up, since
        // getResponseCode returned; if every try fails the method returns quietly and the tests
        // fail on their own.
        for (int i = 0; i < 100; i++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://server.example:9998/").openConnection();
                c.getResponseCode();
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(200);
            }
        }
    }

    @Test
    public void successDeliversBodyOnMainThread() throws Exception {
        Result r = new Result();
        HttpClientUtil.post("http://server.example:9998/user.site",
                params("action", "notice", "pageSize", "100"), r, 4000);
        r.await();
        assertEquals("success", r.kind);
        assertEquals(200, r.status);
        assertTrue(new String(r.body, "UTF-8").contains("registerList"));
    }

    @Test
    public void httpsWithTrustedStubCertificate() throws Exception {
        Result r = new Result();
        HttpClientUtil.post("https://mobile-auth.example/api/aliyun/getmobileinfo",
                params("token", "no-such-token"), r, 20000);
        r.await();
        // The body is the assertion message, so a failure prints what the endpoint actually
        // answered.
        assertEquals(new String(r.body, "UTF-8"), "success", r.kind);
        assertTrue(new String(r.body, "UTF-8").contains("\"success\":false"));
    }

    @Test
    public void errorStatusGivesFailureWithBody() throws Exception {
        Result r = new Result();
        // An unknown path must come back as onFailure with status 404 and a non-null body, not as
        // onSuccess.
        HttpClientUtil.get2("http://server.example:9998/no-such.site", params("a", "1"), r, 4000);
        r.await();
        assertEquals("failure", r.kind);
        assertEquals(404, r.status);
        assertNotNull(r.body);
    }

    @Test
    public void silentServerGivesTimeout() throws Exception {
        // A listener that accepts connections but never answers.
        try (ServerSocket silent = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress())) {
            Result r = new Result();
            // The 500 ms timeout lies well inside await's wait bound, so onTimeout should arrive
            // long before await gives up.
            HttpClientUtil.post("http://server.example:" + silent.getLocalPort() + "/login.site", params(), r, 500);
            r.await();
            assertEquals("timeout", r.kind);
        }
    }
}
