/*
 * Checks rules below the login screen: phone validation, the headers every request carries, what a
 * token error does, and when a response posts a 502 event. A JDK HttpServer on a free local port
 * answers every path with the status and body the test sets and records the last request's
 * headers. The test registers itself on the default EventBus and collects the type of each
 * EventBusEvent into events, which is cleared per case.
 */
package com.dalnolia.dispatcher.moduel.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.TestSupport;
import com.dalnolia.dispatcher.base.AppBrowseActivity;
import com.dalnolia.dispatcher.bean.apibean.User;
import com.dalnolia.dispatcher.network.Api;
import com.dalnolia.dispatcher.network.HttpClient;
import com.dalnolia.dispatcher.network.body.UpdateBody;
import com.dalnolia.dispatcher.util.ValidateUtils;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    private final List<Integer> events = new ArrayList<>();
    private HttpServer http;
    private String base;
    /**
     * Volatile because the server's handler thread reads status and body and writes headers while
     * the test thread sets and reads them.
     */
    private volatile int status = 200;
    private volatile String body = "{}";
    private volatile Headers headers;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            headers = ex.getRequestHeaders();
            byte[] b = body.getBytes();
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // Registered for the length of one test and unregistered in tearDown, so later tests never
        // deliver events to this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        http.stop(0);
    }

    @Subscribe
    public void onEvent(EventBusEvent event) {
        events.add(event.getType());
    }

    @Test
    public void validMobileIs11DigitsFrom13To19() {
        assertTrue(ValidateUtils.isValidMobile("13800138000") && ValidateUtils.isValidMobile("19912345678"));
        // Each rejected input breaks one rule: null, empty, a second digit of 2, a first digit of
        // 2, 10 digits, 12 digits, a letter, and a leading space.
        for (String bad : new String[]{null, "", "12800138000", "23800138000", "1380013800", "138001380001", "1380013800a", " 13800138000"}) {
            assertFalse(bad, ValidateUtils.isValidMobile(bad));
        }
    }

    @Test
    public void requestsCarryHeadersAndTokenOnceLoggedIn() {
        User user = new User();
        user.token = "t1";
        // The user is set before the request, so its token must appear in the headers alongside
        // the platform, version and os values.
        App.getInstance().setUser(user);
        App.getInstance().setUrl(base);
        Api.getConfigApi().checkUpdate(new UpdateBody()).blockingFirst();
        assertEquals("android", headers.getFirst("platform"));
        assertEquals("1.6.0", headers.getFirst("version"));
        assertEquals("35", headers.getFirst("os"));
        assertEquals("t1", headers.getFirst("token"));
    }

    @Test
    public void tokenErrorClearsUserAndOpensLogin() throws Exception {
        // The logged-in user's token is changed to one the server does not accept, so the next
        // request gets a token error.
        TestSupport.login().token = "expired";
        // A page is opened so that the resulting start of LoginActivity can be read from its
        // shadow.
        AppBrowseActivity page = Robolectric.buildActivity(AppBrowseActivity.class).setup().get();
        Api.getConfigApi().checkUpdate(new UpdateBody()).blockingFirst();
        TestSupport.waitFor(() -> !App.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyHttp200WithCode5Or8Posts502() throws Exception {
        // Each row is {HTTP status, code in the JSON body, expected count of 502 events}; for
        // example {500, 5, 0} posts nothing despite code 5, while {200, 8, 1} posts one.
        int[][] cases = {{200, 0, 0}, {200, 404, 0}, {500, 5, 0}, {200, 5, 1}, {200, 8, 1}};
        for (int[] c : cases) {
            events.clear();
            status = c[0];
            body = "{\"code\":" + c[1] + ",\"msg\":\"m\"}";
            Request request = new Request.Builder().url(base).build();
            // The body must still reach the caller unchanged, whether or not an event was posted.
            assertEquals(body, HttpClient.getDefaultHttpClient().newCall(request).execute().body().string());
            // The message "code/status" names the row that failed.
            assertEquals(c[1] + "/" + c[0], c[2] == 1 ? List.of(502) : List.of(), events);
        }
    }
}
