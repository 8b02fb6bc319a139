// Stand-in for the Hikvision player SDK's HikVideoPlayer (the device SDK is not available here):
// checks addresses and times like the SDK and keeps the on-screen clock, but decodes nothing.
package com.hikvision.open.hikvideoplayer;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One rtsp stream at a time, live or recorded. Playback times are ISO strings such as
 * "2020-01-02T10:00:00.000+08:00". The playback clock runs on SystemClock.uptimeMillis, stops
 * while paused, and reports FINISH on the main looper when it reaches the end time.
 */
public class HikVideoPlayer {
    private static final int ERROR_URL = 0x0C01;
    private static final int ERROR_TIME = 0x0C02;
    private static final int ERROR_STATE = 0x0C03;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mLastError;
    private boolean mOpen, mPaused, mPlayback;
    /** Playback window, epoch milliseconds. */
    private long mBegin, mEnd;
    /** On-screen time at mAnchor (uptime); while paused, the frozen on-screen time. */
    private long mBase, mAnchor;
    private HikVideoPlayerCallback mCallback;
    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            HikVideoPlayerCallback callback;
            synchronized (HikVideoPlayer.this) {
                if (!mOpen || !mPlayback || mPaused) {
                    return;
                }
                mBase = mEnd;
                mPaused = true;
                callback = mCallback;
            }
            callback.onPlayerStatus(HikVideoPlayerCallback.Status.FINISH, 0);
        }
    };

    HikVideoPlayer() {
    }

    /** Decoding options: nothing is decoded here. */
    public void setHardDecodePlay(boolean hardDecode) {
    }

    public void setSmartDetect(boolean smartDetect) {
    }

    /** The texture a device would draw into: nothing is drawn here. */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    }

    /** Refuses (false, FAILED) any address that is not rtsp://. */
    public synchronized boolean startRealPlay(String url, HikVideoPlayerCallback callback) {
        if (!isRtsp(url)) {
            return refuse(ERROR_URL, callback);
        }
        open(false, System.currentTimeMillis(), callback);
        callback.onPlayerStatus(HikVideoPlayerCallback.Status.SUCCESS, 0);
        return true;
    }

    /**
     * Refuses (false, FAILED) a non-rtsp address, one with a query (the times come separately),
     * an unreadable time or begin after end.
     */
    public synchronized boolean startPlayback(String url, String beginTime, String endTime, HikVideoPlayerCallback callback) {
        if (!isRtsp(url) || url.contains("?")) {
            return refuse(ERROR_URL, callback);
        }
        Long begin = parseTime(beginTime);
        Long end = parseTime(endTime);
        if (begin == null || end == null || begin > end) {
            return refuse(ERROR_TIME, callback);
        }
        mBegin = begin;
        mEnd = end;
        open(true, begin, callback);
        callback.onPlayerStatus(HikVideoPlayerCallback.Status.SUCCESS, 0);
        return true;
    }

    /** Moves the playback clock to time and plays on; refused outside the window or when not in playback. */
    public synchronized boolean seekAbsPlayback(String time, HikVideoPlayerCallback callback) {
        if (!mOpen || !mPlayback) {
            mLastError = ERROR_STATE;
            return false;
        }
        Long target = parseTime(time);
        if (target == null || target < mBegin || target > mEnd) {
            mLastError = ERROR_TIME;
            return false;
        }
        mCallback = callback;
        runFrom(target);
        callback.onPlayerStatus(HikVideoPlayerCallback.Status.SUCCESS, 0);
        return true;
    }

    /** False unless a stream is open and not paused. */
    public synchronized boolean pause() {
        if (!mOpen || mPaused) {
            mLastError = ERROR_STATE;
            return false;
        }
        mBase = getOSDTime();
        mPaused = true;
        mHandler.removeCallbacks(mFinish);
        return true;
    }

    /** False unless paused; live streams resume at the current time. */
    public synchronized boolean resume() {
        if (!mOpen || !mPaused) {
            mLastError = ERROR_STATE;
            return false;
        }
        runFrom(mPlayback ? mBase : System.currentTimeMillis());
        return true;
    }

    /** False when nothing is open. */
    public synchronized boolean stopPlay() {
        if (!mOpen) {
            mLastError = ERROR_STATE;
            return false;
        }
        mOpen = false;
        mHandler.removeCallbacks(mFinish);
        return true;
    }

    public synchronized int getLastError() {
        return mLastError;
    }

    /**
     * Epoch milliseconds of the frame on screen: the playback clock, or the wall clock when live;
     * -1 when nothing is open.
     */
    public synchronized long getOSDTime() {
        if (!mOpen) {
            return -1;
        }
        if (mPaused) {
            return mBase;
        }
        if (!mPlayback) {
            return System.currentTimeMillis();
        }
        return Math.min(mEnd, mBase + SystemClock.uptimeMillis() - mAnchor);
    }

    private void open(boolean playback, long from, HikVideoPlayerCallback callback) {
        mOpen = true;
        mPlayback = playback;
        mCallback = callback;
        mLastError = 0;
        runFrom(from);
    }

    /** Runs the clock from the given on-screen time; playback schedules FINISH at the end time. */
    private void runFrom(long time) {
        mBase = time;
        mAnchor = SystemClock.uptimeMillis();
        mPaused = false;
        mHandler.removeCallbacks(mFinish);
        if (mPlayback) {
            mHandler.postAtTime(mFinish, mAnchor + (mEnd - time));
        }
    }

    private boolean refuse(int error, HikVideoPlayerCallback callback) {
        mLastError = error;
        callback.onPlayerStatus(HikVideoPlayerCallback.Status.FAILED, error);
        return false;
    }

    private static boolean isRtsp(String url) {
        return url != null && url.length() > 7 && url.regionMatches(true, 0, "rtsp://", 0, 7);
    }

    /** Epoch milliseconds, or null when the whole string is not an ISO time with offset. */
    private static Long parseTime(String time) {
        if (time == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(time, position);
        return date == null || position.getIndex() != time.length() ? null : date.getTime();
    }
}
