/*
 * Drives PreviewActivity under Robolectric to check how camera IDs and an optional begin/end time
 * pair from the launching Intent become VideoView URLs and headers, and how the slots react to
 * playback, lifecycle changes and failed requests. Each test opens the activity through open(),
 * which keeps the ActivityController in a field so the test can later pause, resume or destroy it.
 * Slots are reached through the activity's mVideoView fields, and helpers wait for a slot to turn
 * visible or reach a play state before asserting. One test parses times on two threads at once to
 * check that DateTimeUtil.formatTime gives the same millis every time.
 */
package com.dalnolia.dispatcher.moduel.video;

import static com.dalnolia.dispatcher.TestSupport.waitFor;
import static com.dueeeke.videoplayer.player.VideoView.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.TestSupport;
import com.dalnolia.dispatcher.util.DateTimeUtil;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.dueeeke.videoplayer.player.VideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private static final String B = "2018-08-20 18:50:01", E = "2018-08-20 22:50:01";
    private ActivityController<PreviewActivity> c;

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
    }

    /**
     * Camera IDs are "c0" to "c(n-1)", so each slot's URL and id header can be matched to its
     * index; setup() runs create, start and resume before returning, and each call replaces the
     * controller kept in c.
     */
    private PreviewActivity open(int n, String begin, String end) {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) ids.add("c" + i);
        c = Robolectric.buildActivity(PreviewActivity.class, new Intent(App.getInstance(), PreviewActivity.class)
                .putExtra("cameraIds", ids).putExtra("busNo", "B1").putExtra("beginTime", begin).putExtra("endTime", end)).setup();
        return c.get();
    }

    private static void show(VideoView v) throws Exception {
        waitFor(() -> v.getVisibility() == View.VISIBLE);
    }

    /**
     * The StandardVideoController is taken as the VideoView's last child; the cast fails if
     * another view is added after it.
     */
    private static void start(VideoView v) throws Exception {
        show(v);
        ((StandardVideoController) v.getChildAt(v.getChildCount() - 1)).getStartButton().performClick();
    }

    private static void waitState(VideoView v, int state) throws Exception {
        waitFor(() -> v.getCurrentPlayState() == state);
    }

    @Test
    public void liveFillsAtMostEightSlotsInOrder() throws Exception {
        // Ten IDs against eight views: waiting on the last slot, then checking each slot in order,
        // shows that ID i lands in slot i+1 and the two extra IDs get no slot.
        PreviewActivity a = open(10, null, null);
        VideoView[] v = {a.mVideoView1, a.mVideoView2, a.mVideoView3, a.mVideoView4,
                a.mVideoView5, a.mVideoView6, a.mVideoView7, a.mVideoView8};
        show(v[7]);
        for (int i = 0; i < 8; i++) {
            assertEquals(View.VISIBLE, v[i].getVisibility());
            assertEquals("rtsp://127.0.0.1:554/openUrl/c" + i, v[i].getUrl());
            assertEquals(Collections.singletonMap("id", "c" + i), v[i].getHeaders());
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorResultOrFailedRequestShowsMessage() throws Exception {
        // An empty ID list produces this toast.
        open(0, null, null);
        waitFor(() -> "监控点编号不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // Pointing the App at a loopback port the test does not serve makes the request fail; the
        // setting stays for the rest of the test, so it has to come after the empty-list check.
        App.getInstance().setUrl("http://127.0.0.1:1/");
        PreviewActivity a = open(1, null, null);
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.mVideoView1.getVisibility());
    }

    @Test
    public void liveSlotPlaysPausesWithScreenStopsAndReleases() throws Exception {
        PreviewActivity a = open(1, null, null);
        VideoView v = a.mVideoView1;
        start(v);
        waitState(v, STATE_PLAYING);
        // Pausing the activity pauses the player and resuming restarts it, with no extra call from
        // the test.
        c.pause();
        assertEquals(STATE_PAUSED, v.getCurrentPlayState());
        assertFalse(v.isPlaying());
        c.resume();
        assertEquals(STATE_PLAYING, v.getCurrentPlayState());
        assertTrue(v.isPlaying());
        // The player behind the VideoView is read by reflection so pause, stop and start go
        // straight to it; after stop the position reads -1 until start makes it advance again.
        Field f = VideoView.class.getDeclaredField("mPlayer");
        f.setAccessible(true);
        AbstractPlayer p = (AbstractPlayer) f.get(v);
        p.pause();
        p.stop();
        assertFalse(v.isPlaying());
        assertEquals(-1, v.getCurrentPosition());
        p.start();
        waitFor(() -> v.getCurrentPosition() > 0);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        assertEquals(STATE_IDLE, v.getCurrentPlayState());
    }

    @Test
    public void playbackSlotsCarryTimesAndSeekWithinRange() throws Exception {
        // With a time range, the second slot gets camera c1 and carries both times as headers and
        // as a beginTime query on the URL.
        VideoView v = open(2, B, E).mVideoView2;
        start(v);
        Map<String, String> h = new HashMap<>();
        h.put("id", "c1");
        h.put("beginTime", B);
        h.put("endTime", E);
        assertEquals(h, v.getHeaders());
        assertTrue(v.getUrl().contains("/c1?beginTime="));
        waitState(v, STATE_PLAYING);
        // B to E spans four hours, so the duration is 4 × 3600000 ms; a 90000 ms seek lands
        // exactly, while a 5-hour seek, past the end, drives the slot into STATE_ERROR.
        assertEquals(4 * 3600000L, v.getDuration());
        assertEquals(0, v.getCurrentPosition());
        v.seekTo(90000);
        waitFor(() -> v.getCurrentPosition() == 90000);
        v.seekTo(5 * 3600000L);
        waitState(v, STATE_ERROR);
        // formatPlayBackTime renders parsed millis with milliseconds and a +08:00 offset.
        assertEquals("2018-08-20T18:50:01.000+08:00", DateTimeUtil.formatPlayBackTime(DateTimeUtil.formatTime(B)));
    }

    @Test
    public void playbackTimesStayRightWhenParsedOnTwoThreads() throws Exception {
        long begin = DateTimeUtil.formatTime(B), end = DateTimeUtil.formatTime(E);
        // Atomic because both threads increment it; any parse on either thread that differs from
        // the value parsed beforehand counts.
        AtomicInteger wrong = new AtomicInteger();
        Thread seek = new Thread(() -> {
            for (int i = 0; i < 20000; i++) if (DateTimeUtil.formatTime(E) != end) wrong.incrementAndGet();
        });
        seek.start();
        for (int i = 0; i < 20000; i++) if (DateTimeUtil.formatTime(B) != begin) wrong.incrementAndGet();
        seek.join();
        assertEquals(0, wrong.get());
    }

    @Test
    public void startReportsErrorWhenServerRefuses() throws Exception {
        VideoView v = open(1, null, null).mVideoView1;
        show(v);
        // Clearing the user after the slot is shown makes the start request fail, which must
        // surface as STATE_ERROR.
        App.getInstance().setUser(null);
        start(v);
        waitState(v, STATE_ERROR);
    }

    @Test
    public void oneTimeOnlyOpensLive() throws Exception {
        // Only a begin time, then only an end time: either one alone still opens the live URL with
        // just the id header.
        for (String[] t : new String[][]{{B, null}, {null, E}}) {
            VideoView v = open(1, t[0], t[1]).mVideoView1;
            show(v);
            assertEquals(Collections.singletonMap("id", "c0"), v.getHeaders());
            assertEquals("rtsp://127.0.0.1:554/openUrl/c0", v.getUrl());
        }
    }
}
