/*
 * Runs the HTTP layer against an in-process JDK HttpServer on a free local port, started before
 * each test and stopped after it. The server records every request in seen and answers with the
 * current status and reply fields, which each test sets before calling HttpHelper or queuing a
 * Task on MyHandler. await idles the main looper in 10 ms steps until Result gets onNext or
 * onErro, with a 10-second limit. Connectivity is switched through the ConnectivityManager shadow
 * to reach the offline paths: a cached GET, and the no-connection error.
 */
package com.privanor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingantong.main.R;
import com.privanor.base.BaseApplication;
import com.privanor.interfaces.INetWorkCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The network layer end to end: HttpHelper and MyHandler/Task against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /** What the server saw: method, path with query, content type, body. */
    private final List<String[]> seen = new CopyOnWriteArrayList<>();
    /**
     * volatile because the server's handler thread reads status and reply while the test thread
     * sets them.
     */
    private volatile int status = 200;
    /**
     * An empty reply is sent with no body at all.
     */
    private volatile String reply = "";
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The request body is read in full before the response is sent, so it can be
                // recorded.
                in.transferTo(body);
            }
            seen.add(new String[]{exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body.toString("UTF-8")});
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // -1 tells HttpServer there is no body, while 0 would mean chunked, so an empty reply
            // really has an empty body.
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // base ends with a slash, so tests append paths without a leading one.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Each callback writes its value before setting done, and all three fields are volatile, so
     * once await sees done the value is visible.
     */
    private static class Result implements INetWorkCallBack {
        volatile String next;
        volatile String error;
        volatile boolean done;

        @Override
        public void onNext(String result) {
            next = result;
            done = true;
        }

        @Override
        public void onErro(String message) {
            error = message;
            done = true;
        }
    }

    private static void await(Result r) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!r.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails with "no callback" if neither method ran within 10 seconds.
        assertTrue("no callback", r.done);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstances()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            // Going online takes the first entry from the shadow's network list; going offline
            // clears the active network, so connectivity checks find none.
            shadowOf(cm).setActiveNetworkInfo(cm.getAllNetworkInfo()[0]);
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    private static String text(int res) {
        // Reads the app's own strings, so the expected messages follow its resources.
        return BaseApplication.getInstances().getString(res);
    }

    @Test
    public void getThroughHttpHelperReachesCallbackAndIsServedFromCacheOffline() throws Exception {
        // Here code is the string "200".
        reply = "{\"code\":\"200\",\"message\":\"ok\",\"list\":[1,2]}";
        String url = base + "familycare/api?m=x&a=list&token=t1";
        Result online = new Result();
        HttpHelper.getInstance().doRequest(url, HttpConstant.GET, null, online);
        await(online);
        assertEquals(reply, online.next);
        assertEquals("GET", seen.get(0)[0]);
        assertEquals("/familycare/api?m=x&a=list&token=t1", seen.get(0)[1]);

        // Offline, the same URL returns the same reply while seen stays at 1, so the answer came
        // without a request reaching the server.
        setOnline(false);
        Result offline = new Result();
        HttpHelper.getInstance().doRequest(url, HttpConstant.GET, null, offline);
        await(offline);
        assertEquals(reply, offline.next);
        assertEquals(1, seen.size());
    }

    @Test
    public void jsonPostThroughDoRequestNewSendsTheBean() throws Exception {
        // Here code is the number 200, and onNext is still expected.
        reply = "{\"code\":200,\"message\":\"ok\"}";
        BaseDeviceRequestBean bean = new BaseDeviceRequestBean();
        bean.setImei("355555000000001");
        Result r = new Result();
        HttpHelper.getInstance().doRequestNew(base + "blood-api/latest", HttpConstant.POST, bean, r);
        await(r);
        assertEquals(reply, r.next);
        String[] req = seen.get(0);
        assertEquals("POST", req[0]);
        // startsWith is case-sensitive, so the content type must begin with exactly
        // "application/Json".
        assertTrue(req[2], req[2].startsWith("application/Json"));
        JsonObject sent = JsonParser.parseString(req[3]).getAsJsonObject();
        assertEquals("355555000000001", sent.get("imei").getAsString());
    }

    @Test
    public void formPostThroughMyHandlerTaskReachesItsInterface() throws Exception {
        reply = "{\"code\":\"200\",\"message\":\"ok\",\"object\":{\"id\":7}}";
        final String[] got = new String[1];
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", "13800000000");
        // The lambda stores the reply in got, which the loop below polls in place of a Result.
        Task task = new Task(val -> got[0] = val, base + "pingan/v1?handler=member&action=login", params, 7, null);
        MyHandler.putTask(task);
        long end = System.currentTimeMillis() + 10000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(reply, got[0]);
        assertEquals("POST", seen.get(0)[0]);
        // The form body carries a leading ampersand, even with a single parameter.
        assertEquals("&mobile=13800000000", seen.get(0)[3]);
        // HttpResponseResult exposes code as a string and object as a Gson JsonObject, so 7 is
        // read back from "id".
        HttpResponseResult parsed = new HttpResponseResult(got[0]);
        assertEquals("200", parsed.getCode());
        assertEquals(7, parsed.getObject().get("id").getAsInt());
    }

    @Test
    public void httpHelperErrorPaths() throws Exception {
        // a reply with another code: its message
        reply = "{\"code\":\"10001\",\"message\":\"用户不存在\"}";
        Result refused = new Result();
        HttpHelper.getInstance().doRequest(base + "a", HttpConstant.GET, null, refused);
        await(refused);
        assertEquals("用户不存在", refused.error);
        // When the error callback runs, onNext is not called.
        assertNull(refused.next);

        // an empty body: "no data"
        reply = "";
        Result empty = new Result();
        HttpHelper.getInstance().doRequestNew(base + "b", HttpConstant.POST, new BaseDeviceRequestBean(), empty);
        await(empty);
        // An empty body is reported with the app's "nodata" string.
        assertEquals(text(R.string.nodata), empty.error);

        // an HTTP error status: the layer's own code-500 envelope
        status = 500;
        reply = "boom";
        Result failed = new Result();
        HttpHelper.getInstance().doRequest(base + "c", HttpConstant.GET, null, failed);
        await(failed);
        // Only checks that an error message came back; its exact text is not fixed by this test.
        assertTrue(failed.error != null && !failed.error.isEmpty());
        assertNull(failed.next);

        // offline: no request is sent, the "no connection" message comes back
        setOnline(false);
        int before = seen.size();
        Result post = new Result();
        HttpHelper.getInstance().doRequestNew(base + "d", HttpConstant.POST, new BaseDeviceRequestBean(), post);
        // Checked without await, so the no-connection error has already been delivered by the time
        // doRequestNew returns.
        assertEquals(text(R.string.error_net_connection), post.error);
        Result get = new Result();
        // This URL was never requested, so there is no cached reply and the GET ends in the same
        // error.
        HttpHelper.getInstance().doRequest(base + "never-cached", HttpConstant.GET, null, get);
        assertEquals(text(R.string.error_net_connection), get.error);
        // The unchanged count shows that neither offline call reached the server.
        assertEquals(before, seen.size());
    }
}
