/*
 * Drives LoginActivity under Robolectric against the DispatchServer from TestSupport. The RxJava
 * computation scheduler is swapped for a TestScheduler, so the resend countdown moves only when
 * tick advances it, and the main looper is pumped by hand through idle. Steps that call the server
 * show a dialog, and await blocks until the latest dialog is gone. The cases cover switching to
 * the phone's route, the countdown, the agreement checkbox, a wrong code, phone validation, a
 * failed request, and the link and dial buttons.
 */
package com.dalnolia.dispatcher.moduel.login;

import static com.dalnolia.dispatcher.TestSupport.PHONE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.TestSupport;
import com.dalnolia.dispatcher.base.AppBrowseActivity;
import com.dalnolia.dispatcher.moduel.HomeActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.DispatchServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String NO_USER = "用户不存在，请联系系统管理员";
    private final TestScheduler clock = new TestScheduler();
    private DispatchServer server;
    private LoginActivity a;

    @Before
    public void setUp() throws Exception {
        // Every request for the computation scheduler returns clock from here on, so timers
        // started by the activity built below run on virtual time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Points App at the shared server before each test, since earlier tests may have changed
        // the URL.
        server = TestSupport.server();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        idle(); // lets ButterKnife's click debounce re-enable
        // Restores the default scheduler handlers so later tests in the same process do not run on
        // this test's clock.
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pending main-looper work runs first, so work posted by an earlier click, such as the
     * debounce re-enable, has finished before this click.
     */
    private void click(View v) {
        idle();
        v.performClick();
    }

    /**
     * Expects some dialog to have been shown already; getLatestDialog returns the most recent one,
     * and the wait ends when it is no longer showing.
     */
    private void await() throws Exception {
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Typing the phone triggers a server lookup with a dialog, so each entry waits for that dialog
     * to close.
     */
    private void enter(String phone) throws Exception {
        a.mUserNameView.setText(phone);
        await();
    }

    /**
     * Moves virtual time and then idles, so results posted to the main thread are delivered; after
     * sending a code, tick(59) leaves the button on its last second and tick(1) more ends the
     * countdown.
     */
    private void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneSwitchesToRouteAndUnknownPhoneIsRefused() throws Exception {
        // With the changed spelling, the final check that the URL equals getBaseUrl exactly shows
        // the route's server address replaced it once the known phone was entered.
        App.getInstance().setUrl(server.getBaseUrl().replace("http", "HTTP")); // same server, other spelling
        enter("13911112222");
        assertEquals(NO_USER, toast());
        a.mCheckBox.setChecked(true);
        a.mCodeView.setText("123456");
        // Both buttons must refuse the unknown number with the same message and leave no dialog
        // open; the toast is reset first so each button's own toast is checked.
        for (View button : new View[]{a.mSendCodeView, a.mLoginView}) {
            ShadowToast.reset();
            click(button);
            assertEquals(NO_USER, toast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        enter(PHONE);
        assertEquals(server.getBaseUrl(), App.getInstance().getUrl());
    }

    @Test
    public void sendCodeCountsDownThenOffersResend() throws Exception {
        enter(PHONE);
        click(a.mSendCodeView);
        await();
        assertEquals("验证码已发送", toast());
        assertNotNull(server.lastCode(PHONE));
        tick(59);
        assertEquals("1秒后重发", a.mSendCodeView.getText().toString());
        assertFalse(a.mSendCodeView.isEnabled());
        tick(1);
        assertEquals("重新发送", a.mSendCodeView.getText().toString());
        assertTrue(a.mSendCodeView.isEnabled());
    }

    @Test
    public void loginNeedsAgreementThenStoresUserAndOpensHome() throws Exception {
        enter(PHONE);
        click(a.mSendCodeView);
        await();
        a.mCodeView.setText(server.lastCode(PHONE));
        // The first login tap comes before the agreement box is ticked and must be refused; only
        // the second tap, after ticking, logs in.
        click(a.mLoginView);
        assertEquals("请勾选同意用户协议及隐私政策", toast());
        a.mCheckBox.setChecked(true);
        click(a.mLoginView);
        TestSupport.waitFor(a::isFinishing);
        assertEquals(server.getBaseUrl(), App.getInstance().getLoginUser().serverUrl);
        // The stored web socket address comes from the route and carries the server's port.
        assertEquals("ws://127.0.0.1:" + server.getPort() + "/ws", App.getInstance().getLoginUser().webSocketUrl);
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsServerMessageAndKeepsForm() throws Exception {
        enter(PHONE);
        a.mCheckBox.setChecked(true);
        // "x" is a code the server rejects; the form must stay usable, with no login stored and
        // both buttons enabled.
        a.mCodeView.setText("x");
        click(a.mLoginView);
        await();
        assertEquals("验证码错误", toast());
        assertFalse(a.isFinishing() || App.getInstance().isLogin());
        assertTrue(a.mLoginView.isEnabled() && a.mSendCodeView.isEnabled());
    }

    @Test
    public void loginButtonAndSendCodeNeedValidPhone() {
        // Dropping the first digit leaves 10 digits, an invalid phone, so login stays disabled
        // even with a code and sending a code only shows the validation toast.
        a.mUserNameView.setText(PHONE.substring(1));
        a.mCodeView.setText("1");
        assertFalse(a.mLoginView.isEnabled());
        click(a.mSendCodeView);
        assertEquals("请输入11位有效电话号码", toast());
        assertTrue(a.mSendCodeView.isEnabled());
        a.mUserNameView.setText(PHONE);
        assertTrue(a.mLoginView.isEnabled());
        // Emptying the code disables login again, so a valid phone and a non-empty code are both
        // needed.
        a.mCodeView.setText("");
        assertFalse(a.mLoginView.isEnabled());
    }

    @Test
    public void failedSendCodeShowsNetworkErrorAndReenables() throws Exception {
        enter(PHONE);
        // Binding port 0 and then closing the socket leaves a local port with nothing listening,
        // so the request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            App.getInstance().setUrl("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        click(a.mSendCodeView);
        // The button is disabled while the request is pending and enabled again only after the
        // failure is reported.
        assertFalse(a.mSendCodeView.isEnabled());
        await();
        assertEquals("网络异常", toast());
        assertTrue(a.mSendCodeView.isEnabled());
    }

    @Test
    public void linksOpenBrowserAndServiceDials() {
        browse(R.id.btn_protocol, "用户服务协议", "http://portal.example/agreement");
        browse(R.id.btn_privacy, "隐私政策", "http://portal.example/privacy");
        click(a.findViewById(R.id.btn_service));
        ArrayList<View> call = new ArrayList<>();
        // The call button of the service dialog is located by its text and clicked to start the
        // dial intent.
        a.getWindow().getDecorView().findViewsWithText(call, "呼叫", View.FIND_VIEWS_WITH_TEXT);
        call.get(0).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    /**
     * Each link must start AppBrowseActivity carrying the page title and address as the "title"
     * and "url" extras.
     */
    private void browse(int id, String title, String url) {
        click(a.findViewById(id));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AppBrowseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }
}
