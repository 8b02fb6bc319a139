package com.dalnolia.dispatcher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalnolia.dispatcher.bean.apibean.ServerRoute;
import com.dalnolia.dispatcher.bean.apibean.User;
import com.dalnolia.dispatcher.network.Api;
import com.dalnolia.dispatcher.network.body.LoginBody;
import com.dalnolia.dispatcher.network.body.ServerRouteBody;
import com.dalnolia.dispatcher.network.body.VerifyCodeBody;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.backend.DispatchServer;

/**
 * Shared by the tests: the backend stand-in on a free local port (the app pointed at it), waiting
 * while the main looper runs, and a login through the app's own API.
 */
public final class TestSupport {
    public static final String PHONE = "13800138000";
    private static DispatchServer sServer;

    private TestSupport() {
    }

    /**
     * Starts the server once and points this test's App at it.
     */
    public static DispatchServer server() throws IOException {
        if (sServer == null) {
            sServer = DispatchServer.start(0);
        }
        App.getInstance().setUrl(sServer.getBaseUrl());
        return sServer;
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Logs PHONE in through the app's API and stores the user in App, as LoginActivity does.
     */
    public static User login() throws IOException {
        DispatchServer server = server();
        ServerRouteBody routeBody = new ServerRouteBody();
        routeBody.phoneNo = PHONE;
        ServerRoute route = Api.getConfigApi().getServerRouter(routeBody).blockingFirst().data;
        VerifyCodeBody codeBody = new VerifyCodeBody();
        codeBody.phoneNo = PHONE;
        codeBody.smsType = 1;
        Api.getLoginApi().getVerifyCode(codeBody).blockingFirst();
        LoginBody loginBody = new LoginBody();
        loginBody.phoneNo = PHONE;
        loginBody.verifyCode = server.lastCode(PHONE);
        User user = Api.getLoginApi().login(loginBody).blockingFirst().data;
        user.serverUrl = route.serverUrl;
        user.webSocketUrl = route.webSocketUrl;
        App.getInstance().setUser(user);
        return user;
    }
}
