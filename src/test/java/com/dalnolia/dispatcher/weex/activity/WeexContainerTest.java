/*
 * Opens BaseWeexActivity on a local Weex page and checks what its modules do when called through
 * the WXSDKInstance: navi moves between pages and drives the title bar, api posts JSON over HTTP,
 * event and user answer callbacks, and reload reloads the page. Setup logs in, opens the activity
 * with url, title and tag extras and waits until the render container is attached. Callbacks are
 * Cb objects that record only keep-alive answers, and started activities are read back one at a
 * time from the shadow.
 */
package com.dalnolia.dispatcher.weex.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.TestSupport;
import com.dalnolia.dispatcher.bean.apibean.User;
import com.dalnolia.dispatcher.network.ApiResult;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.net.InetSocketAddress;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeexContainerTest {
    /**
     * invoke is ignored, so got counts only invokeAndKeepAlive answers; the synchronized list lets
     * answers added off the test thread be read while waiting.
     */
    static class Cb implements JSCallback {
        final List<Object> got = Collections.synchronizedList(new ArrayList<>());
        public void invoke(Object d) {}
        public void invokeAndKeepAlive(Object d) { got.add(d); }
    }

    ActivityController<BaseWeexActivity> c;
    BaseWeexActivity w;
    User user;

    @Before
    public void open() throws Exception {
        // Static and shared by activities; reset so each test's reload calls start from zero.
        BaseWeexActivity.hasReload = 0;
        user = TestSupport.login();
        Intent i = new Intent(App.getInstance(), BaseWeexActivity.class)
                .putExtra("url", "weex://home.js").putExtra("title", "Home").putExtra("tag", "tg");
        c = Robolectric.buildActivity(BaseWeexActivity.class, i).setup();
        w = c.get();
        TestSupport.waitFor(() -> w.mContainer.getChildCount() == 1);
    }

    Object call(String m, String f, Object... a) { return w.mWXSDKInstance.callModuleMethod(m, f, a); }

    /**
     * Consumes the next started activity, so repeated calls walk the launches in order.
     */
    Intent next(Class<?> cls) {
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    String text(int id) { return ((TextView) w.findViewById(id)).getText().toString(); }

    @Test
    public void containerRendersAssetAndForwardsBackAndLifecycle() {
        WXSDKInstance in = w.mWXSDKInstance;
        assertTrue(in.getTemplate().contains("调度首页"));
        assertTrue(w.mContainer.getChildAt(0) instanceof RenderContainer);
        assertEquals("Home", text(R.id.navi_title));
        assertEquals("tg", w.activityTag());
        // Back is handed to the page as a global event instead of finishing the activity.
        w.onBackPressed();
        assertFalse(w.isFinishing());
        c.pause();
        assertEquals("paused", in.getActivityState());
        c.resume();
        // Events come in order: a refresh on the first resume during setup, the back press, then
        // another refresh on the later resume.
        assertEquals(Arrays.asList("refreshClockInData", "onBackPressed", "refreshClockInData"), in.getFiredGlobalEvents());
        c.pause().stop();
        assertEquals("stopped", in.getActivityState());
        c.destroy();
        assertEquals("destroyed", in.getActivityState());
    }

    @Test
    public void naviOpensPagesAndDrivesTitleBar() {
        call("navi", "push", "weex://a.js", "A", "ta");
        // push starts from the App context, so the launch is read from the application's shadow.
        Intent p = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(BaseWeexActivity.class.getName(), p.getComponent().getClassName());
        assertEquals("weex://a.js|A|ta", p.getStringExtra("url") + "|" + p.getStringExtra("title") + "|" + p.getStringExtra("tag"));
        call("navi", "setTitle", "T2");
        assertEquals("T2", text(R.id.navi_title));
        Cb l = new Cb(), r = new Cb();
        // The second argument becomes the button text; each click calls that button's callback
        // once, so two left clicks give two answers.
        call("navi", "setLeft", "", "Back", l);
        call("navi", "setRight", "", "More", r);
        assertEquals("Back|More", text(R.id.navi_left) + "|" + text(R.id.navi_right));
        w.findViewById(R.id.navi_left).performClick();
        w.findViewById(R.id.navi_left).performClick();
        w.findViewById(R.id.navi_right).performClick();
        assertEquals(2, l.got.size());
        assertEquals(1, r.got.size());
        call("navi", "hide");
        assertEquals(View.GONE, w.findViewById(R.id.layout_toolbar).getVisibility());
        call("navi", "show");
        assertEquals(View.VISIBLE, w.findViewById(R.id.layout_toolbar).getVisibility());
        call("navi", "gotoPerson");
        next(com.dalnolia.dispatcher.moduel.user.UserInfoActivity.class);
        call("navi", "openWeb", "https://e.org/w");
        // openWeb and openVideoUrl both open AppBrowseActivity with the URL as its "url" extra.
        assertEquals("https://e.org/w", next(com.dalnolia.dispatcher.base.AppBrowseActivity.class).getStringExtra("url"));
        call("navi", "openVideoUrl", "https://e.org/v");
        assertEquals("https://e.org/v", next(com.dalnolia.dispatcher.base.AppBrowseActivity.class).getStringExtra("url"));
        call("navi", "loadPage", "https://e.org/p");
        // loadPage changes the bundle URL of this activity instead of starting a new one.
        assertEquals("https://e.org/p", w.mWXSDKInstance.getBundleUrl());
        call("navi", "pop", "x");
        assertTrue(w.isFinishing());
    }

    @Test
    public void openVideoSplitsTimeRangeOrPlaysLive() {
        ArrayList<String> cams = new ArrayList<>(Arrays.asList("c1", "c2"));
        // The range is split on "~": begin is the text before it with its trailing space kept, and
        // end is begin's date part joined to the text after it, whose leading space leaves two
        // spaces between date and time.
        call("navi", "openVideo", cams, "B1", "2018-08-20 18:50:01 ~ 22:50:01");
        Intent i = next(com.dalnolia.dispatcher.moduel.video.PreviewActivity.class);
        assertEquals(cams, i.getStringArrayListExtra("cameraIds"));
        assertEquals("B1", i.getStringExtra("busNo"));
        assertEquals("2018-08-20 18:50:01 ", i.getStringExtra("beginTime"));
        assertEquals("2018-08-20  22:50:01", i.getStringExtra("endTime"));
        // A null range gives no time extras, which PreviewActivity opens as live.
        call("navi", "openVideo", cams, "B1", null);
        i = next(com.dalnolia.dispatcher.moduel.video.PreviewActivity.class);
        assertNull(i.getStringExtra("beginTime"));
        assertNull(i.getStringExtra("endTime"));
    }

    @Test
    public void apiPostSendsJsonAndReturnsParsedOrError() throws Exception {
        List<Headers> heads = new ArrayList<>();
        List<String> bodies = new ArrayList<>();
        // Port 0 lets the system choose a free port; the handler records headers and body and
        // replies with the same JSON, status 200 for /ok and 500 for anything else.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            heads.add(x.getRequestHeaders());
            bodies.add(new String(x.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] b = "{\"a\":1}".getBytes();
            x.sendResponseHeaders(x.getRequestURI().getPath().equals("/ok") ? 200 : 500, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        s.start();
        String base = "http://127.0.0.1:" + s.getAddress().getPort();
        try {
            Cb ok = new Cb(), bad = new Cb();
            Map<String, String> p = new HashMap<>();
            p.put("url", base + "/ok");
            p.put("params", "{\"q\":2}");
            p.put("headers", "{\"x-k\":\"v\"}");
            call("api", "post", p, ok);
            TestSupport.waitFor(() -> ok.got.size() == 1);
            assertEquals(1, ((Map<?, ?>) ok.got.get(0)).get("a"));
            Headers h = heads.get(0);
            assertEquals("{\"q\":2}", bodies.get(0));
            assertTrue(h.getFirst("Content-Type").startsWith("application/json"));
            // The token comes from the user returned by login and is sent alongside the caller's
            // own header and a platform header.
            assertEquals(user.token, h.getFirst("token"));
            assertEquals("v", h.getFirst("x-k"));
            assertEquals("android", h.getFirst("platform"));
            p.put("url", base + "/bad");
            call("api", "post", p, bad);
            TestSupport.waitFor(() -> bad.got.size() == 1);
            ApiResult<?> r = (ApiResult<?>) bad.got.get(0);
            // A 500 is answered as an ApiResult holding the status code and its reason text
            // instead of the body.
            assertEquals(500, r.code);
            assertEquals("Internal Server Error", r.msg);
            Cb down = new Cb();
            // Nothing listens on this loopback port, so the request fails and the answer is code
            // -1 with the network-error message.
            p.put("url", "http://127.0.0.1:1/");
            call("api", "post", p, down);
            TestSupport.waitFor(() -> down.got.size() == 1);
            assertEquals(-1, ((ApiResult<?>) down.got.get(0)).code);
            assertEquals("网络异常", ((ApiResult<?>) down.got.get(0)).msg);
        } finally {
            s.stop(0);
        }
    }

    @Test
    public void eventAndUserModulesCallBack() {
        Cb cb = new Cb();
        call("event", "openWeb", "https://e.org/h", cb);
        // A full URL starts HomeActivity with it as the Intent data and adds nothing to cb.got.
        assertEquals("https://e.org/h", next(com.dalnolia.dispatcher.moduel.HomeActivity.class).getDataString());
        call("event", "openWeb", "e.org", cb);
        call("event", "instanceId", cb);
        call("user", "user", cb);
        Map<Object, Object> bad = new HashMap<>(), id = new HashMap<>();
        bad.put("code", -1);
        bad.put("msg", "请输入正确网址");
        id.put("id", w.mWXSDKInstance.getInstanceId());
        // Answers follow call order: the refused scheme-less URL, the instance id, then the
        // logged-in user.
        assertEquals(Arrays.asList(bad, id, user), cb.got);
    }

    @Test
    public void reloadLoadsEveryOtherCall() {
        // The first call loads the URL, leaving no template; the second is skipped, so the bundle
        // URL stays; the third loads again and the asset page fills the template.
        call("reload", "loadPage", "https://e.org/1");
        assertEquals("https://e.org/1", w.mWXSDKInstance.getBundleUrl());
        assertNull(w.mWXSDKInstance.getTemplate());
        call("reload", "loadPage", "https://e.org/2");
        assertEquals("https://e.org/1", w.mWXSDKInstance.getBundleUrl());
        call("reload", "loadPage", "weex://home.js");
        assertNotNull(w.mWXSDKInstance.getTemplate());
    }
}
