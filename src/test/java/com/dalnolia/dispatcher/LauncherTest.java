/*
 * Checks HomeActivity as the launcher under Robolectric. With no stored user it starts
 * LoginActivity and finishes itself; with a user logged in through TestSupport it stays open and
 * fills mContainer with one child, also when opened with a web address as intent data; and an
 * "action" extra of ACTION_QUIT clears the user and returns to login. setup() runs the activity
 * through create, start and resume, so redirects decided there are already visible when the
 * assertions run.
 */
package com.dalnolia.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dalnolia.dispatcher.moduel.HomeActivity;
import com.dalnolia.dispatcher.moduel.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void withoutUserTheLauncherOpensLoginAndCloses() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withUserTheLauncherShowsHomePageOrGivenAddress() throws Exception {
        TestSupport.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The child appears only after main-looper work, so the test pumps the looper through
        // waitFor instead of asserting at once.
        TestSupport.waitFor(() -> home.mContainer.getChildCount() == 1);
        assertFalse(home.isFinishing());

        Intent web = new Intent(App.getInstance(), HomeActivity.class).setData(Uri.parse("https://example.org/a"));
        // A second HomeActivity opened with an address as data must also end up with exactly one
        // child in its container.
        HomeActivity page = Robolectric.buildActivity(HomeActivity.class, web).setup().get();
        TestSupport.waitFor(() -> page.mContainer.getChildCount() == 1);
    }

    @Test
    public void quitClearsUserAndReturnsToLogin() throws Exception {
        TestSupport.login();
        Intent quit = new Intent(App.getInstance(), HomeActivity.class).putExtra("action", HomeActivity.ACTION_QUIT);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, quit).setup().get();

        // Checked right after setup, so the quit action is handled during the activity's start and
        // not on a later event.
        assertFalse(App.getInstance().isLogin());
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
