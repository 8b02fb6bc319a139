/*
 * Exercises the Weex "location" module hosted by BaseWeexActivity: getLocation with and without
 * the fine-location permission, with location providers off, with failed and good readings, and
 * calculateLineDistance. The test is its own JSCallback and collects answers. Readings reach the
 * activity either through Robolectric's LocationManager shadow or by calling onLocationChanged
 * directly, and permission results are fed back by calling onRequestPermissionsResult by hand.
 */
package com.dalnolia.dispatcher.weex.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.*;
import static com.dalnolia.dispatcher.weex.ViewModuleTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.os.*;
import android.provider.Settings;
import android.view.View;
import com.amap.api.location.AMapLocation;
import com.dalnolia.dispatcher.TestSupport;
import com.dalnolia.dispatcher.bean.apibean.Location;
import com.taobao.weex.bridge.JSCallback;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationModuleTest implements JSCallback {
    private final List<Object> answers = new ArrayList<>();
    private BaseWeexActivity activity;
    private LocationManager lm;

    public void invoke(Object d) { answers.add(d); }
    public void invokeAndKeepAlive(Object d) { answers.add(d); }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseWeexActivity.class).setup().get();
        lm = activity.getSystemService(LocationManager.class);
    }

    private void call(String method, Object... args) {
        // The varargs array becomes the module method's argument list, so the callback is passed
        // last.
        activity.mWXSDKInstance.callModuleMethod("location", method, args);
    }

    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
    }

    @Test
    public void grantedGetLocationAnswersFirstGpsFixOnce() throws Exception {
        grant();
        call("getLocation", this);
        // Readings are simulated only after a listener is registered on the GPS provider.
        TestSupport.waitFor(() -> !shadowOf(lm).getLocationUpdateListeners(GPS_PROVIDER).isEmpty());
        // Thirty readings, each followed by ten 100 ms idles of the main looper with short real
        // sleeps between, give background work time to post back; exactly one answer must still
        // arrive.
        for (int s = 0; s < 30; s++) {
            android.location.Location l = new android.location.Location(GPS_PROVIDER);
            l.setLatitude(39.9);
            l.setLongitude(116.4);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
        }
        assertEquals(1, answers.size());
        Location loc = (Location) answers.get(0);
        assertEquals(39.9, loc.lat, 0.01);
        assertEquals(116.4, loc.lng, 0.01);
    }

    @Test
    public void refusedPermissionToasts() {
        call("getLocation", this);
        String[] perms = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(ACCESS_FINE_LOCATION, perms[0]);
        // -1 is PackageManager.PERMISSION_DENIED; with no rationale flag the first toast appears,
        // and once the rationale flag is set the same denial gives the other toast.
        int[] denied = {-1};
        activity.onRequestPermissionsResult(0, perms, denied);
        assertEquals("定位权限已被禁止，请在设置中打开", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        activity.onRequestPermissionsResult(0, perms, denied);
        assertEquals("定位权限被拒绝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationServicesOffShowsGpsDialogThatOpensSettings() {
        grant();
        // With both GPS and network providers off, the module shows a dialog instead of asking for
        // a location; its button opens the location source settings.
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(NETWORK_PROVIDER, false);
        call("getLocation", this);
        View decor = activity.getWindow().getDecorView();
        assertNotNull(text(decor, "已经打开"));
        text(decor, "去打开").performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void failedFixIsIgnoredUntilGoodOne() {
        call("getLocation", this);
        AMapLocation bad = new AMapLocation(GPS_PROVIDER);
        // A reading carrying an error code gives no answer; the next reading without one is
        // answered with its latitude and address.
        bad.setErrorCode(12);
        activity.onLocationChanged(bad);
        assertTrue(answers.isEmpty());
        AMapLocation fix = new AMapLocation(GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setAddress("SH");
        activity.onLocationChanged(fix);
        Location loc = (Location) answers.get(0);
        assertEquals(31.2 + "SH", loc.lat + loc.address);
    }

    @Test
    public void lineDistanceIsWholeMetres() {
        call("calculateLineDistance", "{\"lat\":39.9,\"lng\":116.4}", "{\"lat\":31.2,\"lng\":121.5}", this);
        // The answer is one whole number of metres between the two points, not a double.
        assertEquals(Arrays.asList(1071285), answers);
    }
}
