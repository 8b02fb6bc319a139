/*
 * Exercises UserInfoActivity after a login through TestSupport. setUp waits until the update row's
 * icon is visible, so the version check made on opening has returned before any test runs. Helpers
 * find views by id or by exact text, fetch the UpdateFragment tagged "update", and read the next
 * started intent. The tests cover the profile and version shown, the update dialog downloading and
 * installing, logout with confirmation and on failure, the about page's dial button, the agreement
 * links, each branch of showVersion, and a forced update without a later button.
 */
package com.dalnolia.dispatcher.moduel.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.TestSupport;
import com.dalnolia.dispatcher.base.AppBrowseActivity;
import com.dalnolia.dispatcher.bean.apibean.Version;
import com.dalnolia.dispatcher.moduel.HomeActivity;
import com.dalnolia.dispatcher.moduel.update.UpdateFragment;
import com.dalnolia.dispatcher.moduel.user.about.AboutActivity;
import com.dalnolia.dispatcher.util.Actions;
import com.dalnolia.dispatcher.util.FileUtils;
import com.dalnolia.dispatcher.wiget.MoreItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import stub.backend.DispatchServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private UserInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Without this wait the tests could run before the version result arrives and see the icon
        // still hidden.
        TestSupport.waitFor(() -> icon().getVisibility() == View.VISIBLE);
    }

    private ImageView icon() {
        // Index 2 is the icon because MoreItemView adds title, description and icon in that order.
        return (ImageView) ((MoreItemView) activity.findViewById(R.id.item_update)).getChildAt(2);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the click so work the click posted to the main looper has run before the caller
     * asserts.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Depth-first search in child order; returns the first TextView whose whole text equals the
     * given string, or null when none does.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private UpdateFragment dialog() {
        return (UpdateFragment) activity.getSupportFragmentManager().findFragmentByTag("update");
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsUserAndVersionAndMarksUpdateSilently() {
        assertEquals("张三", text(activity.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("示例公交集团", text(activity.getWindow().getDecorView(), R.id.tv_department));
        assertNotNull(find(activity.findViewById(R.id.item_update), "V1.6.0"));
        // The icon must come from ic_update_new, while no dialog and no toast show that the check
        // on opening was silent.
        assertEquals(R.drawable.ic_update_new, shadowOf(icon().getDrawable()).getCreatedFromResId());
        assertNull(dialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void tapUpdateShowsDialogThatDownloadsAndInstalls() throws Exception {
        click(activity, R.id.item_update);
        // The dialog is shown after the tap's request returns, so the test waits for it instead of
        // idling once.
        TestSupport.waitFor(() -> dialog() != null);
        View v = dialog().requireView();
        assertEquals("发现新版本 V1.7.0", text(v, R.id.tv_version));
        assertEquals("1. 新增视频回放拖动定位\n2. 修复若干已知问题，提升稳定性", text(v, R.id.tv_describe));
        v.findViewById(R.id.btn_update).performClick();
        // Waits until the download finishes and the install intent has been started.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.dalnolia.dispatcher.fileProvider/download/dispatcher-1.7.0.apk", install.getDataString());
        // The saved file must match, byte for byte, the package resource DispatchServer serves.
        byte[] apk = DispatchServer.class.getResourceAsStream("/backend/dispatcher-1.7.0.apk").readAllBytes();
        File file = new File(FileUtils.createDownloadDir(), "dispatcher-1.7.0.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The dialog must be dismissed once installation starts.
        assertNull(dialog());
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 23 through reflection; at that level installApk gives a file URI
        // with the absolute path instead of the content URI above. The finally block restores the
        // real value so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            Actions.installApk(activity, file.getAbsolutePath());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Uri fileUri = started().getData();
        assertEquals("file", fileUri.getScheme());
        assertEquals(file.getAbsolutePath(), fileUri.getPath());
    }

    @Test
    public void logoutAfterConfirmReturnsHomeToQuit() throws Exception {
        // The confirmation dialog has no id used here, so its message and buttons are found by
        // their text.
        click(activity, R.id.item_quit);
        View decor = activity.getWindow().getDecorView();
        assertNotNull(find(decor, "确认要退出吗？"));
        assertNotNull(find(decor, "取消"));
        find(decor, "确定").performClick();
        // HomeActivity is started only after the logout request returns, so the test waits for the
        // start.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent home = started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(HomeActivity.ACTION_QUIT, home.getStringExtra("action"));
    }

    @Test
    public void failedLogoutShowsMessageAndStays() throws Exception {
        // Port 1 on the local host has nothing listening, so the logout request fails; the user
        // must stay logged in and nothing is started.
        App.getInstance().setUrl("http://127.0.0.1:1/");
        click(activity, R.id.item_quit);
        find(activity.getWindow().getDecorView(), "确定").performClick();
        TestSupport.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started());
        assertTrue(App.getInstance().isLogin());
    }

    @Test
    public void aboutShowsOrganisationAndDialsService() {
        click(activity, R.id.item_about);
        // The about page is built from the intent the row tap started, so it receives the same
        // extras.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started()).setup().get();
        assertNotNull(find(about.findViewById(R.id.item_organization), "示例科技有限公司"));
        click(about, R.id.item_service);
        find(about.getWindow().getDecorView(), "呼叫").performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void protocolAndPrivacyOpenBrowser() {
        for (String[] page : new String[][]{{"用户服务协议", "agreement"}, {"隐私政策", "privacy"}}) {
            // The page's address suffix picks which button is tapped; each must open
            // AppBrowseActivity with the matching title and address.
            click(activity, page[1].equals("privacy") ? R.id.btn_privacy : R.id.btn_protocol);
            Intent i = started();
            assertEquals(AppBrowseActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(page[0], i.getStringExtra("title"));
            assertEquals("http://portal.example/" + page[1], i.getStringExtra("url"));
        }
    }

    /**
     * Walks showVersion's branches with one Version object: null without and with the flag, a URL
     * with status 0 (icon hidden), status 1 without a URL (icon shown), then status 1 with a URL
     * (dialog). Across the first four calls exactly two toasts appear, the latest being the
     * already-up-to-date message, and no dialog opens until the URL is restored.
     */
    @Test
    public void showVersionBranches() {
        activity.showVersion(null, false);
        assertNull(ShadowToast.getLatestToast());
        activity.showVersion(null, true);
        Version v = new Version();
        v.url = "http://127.0.0.1/a.apk";
        activity.showVersion(v, true);
        assertEquals(View.GONE, icon().getVisibility());
        v.status = 1;
        v.url = null;
        activity.showVersion(v, true);
        assertEquals(View.VISIBLE, icon().getVisibility());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("已经是最新版本啦~", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(dialog());
        v.url = "http://127.0.0.1/a.apk";
        activity.showVersion(v, true);
        idle();
        View later = dialog().requireView().findViewById(R.id.btn_later);
        assertEquals(View.VISIBLE, later.getVisibility());
        // Tapping later must dismiss the dialog, which is gone after the looper runs.
        later.performClick();
        idle();
        assertNull(dialog());
    }

    @Test
    public void forcedUpdateHasNoLater() {
        Version v = new Version();
        v.versionNew = "2.0.0";
        // A forced update must hide the later button, leaving no way to dismiss the dialog without
        // updating.
        v.type = Version.TYPE_FORCE_UPDATE;
        UpdateFragment.newInstance(v).show(activity.getSupportFragmentManager(), "update");
        idle();
        assertEquals(View.GONE, dialog().requireView().findViewById(R.id.btn_later).getVisibility());
    }
}
