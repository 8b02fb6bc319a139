/*
 * Adapts the HikVideoPlayer SDK to the library's AbstractPlayer interface for camera streams.
 * setDataSource stores a headers map; prepareAsync reads the camera "id" and optional
 * "beginTime"/"endTime" from it, asks the media API for a live or playback URL on an IO thread,
 * starts the SDK on a single worker thread, and reports the outcome to mPlayerEventListener on the
 * main thread. initPlayer must run before setSurfaceTexture, start or seekTo, because those use
 * mPlayer directly. The isPlaying and isPause flags decide whether start resumes or fetches a new
 * stream.
 */
package com.dalnolia.dispatcher.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;
import com.dalnolia.dispatcher.bean.apibean.MediaResult;
import com.dalnolia.dispatcher.network.Api;
import com.dalnolia.dispatcher.network.ApiResult;
import com.dalnolia.dispatcher.network.body.MediaBody;
import com.dalnolia.dispatcher.util.DateTimeUtil;
import com.dalnolia.dispatcher.util.ValidateUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HikPlayer extends AbstractPlayer {
    private HikVideoPlayer mPlayer;
    private Context mAppContext;
    private String mUri;
    private Map<String, String> headers;
    private boolean isPlaying = false, isPause = false;
    /**
     * SUCCESS only sets the flag; every other status is posted to the main thread before the
     * listener is told, because the SDK callback is not switched to the main thread here.
     */
    private HikVideoPlayerCallback hikVideoPlayerCallback = new HikVideoPlayerCallback() {
        @Override
        public void onPlayerStatus(HikVideoPlayerCallback.Status status, int errorCode) {
            if (status == HikVideoPlayerCallback.Status.SUCCESS) {
                isPlaying = true;
            } else {
                Flowable.just(status).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HikVideoPlayerCallback.Status>() {
                    @Override
                    public void accept(HikVideoPlayerCallback.Status status) throws Exception {
                        if (status == HikVideoPlayerCallback.Status.EXCEPTION) {
                            mPlayerEventListener.onError();
                            // The SDK error code is logged in hex; the listener itself only gets a
                            // bare onError.
                            Log.e("hiPlayer", Integer.toHexString(mPlayer.getLastError()));
                        }
                        if (status == HikVideoPlayerCallback.Status.FAILED) {
                            mPlayerEventListener.onError();
                            Log.e("hiPlayer", Integer.toHexString(mPlayer.getLastError()));
                        }
                        if (status == HikVideoPlayerCallback.Status.FINISH) {
                            mPlayerEventListener.onCompletion();
                        }
                    }
                });
            }

        }
    };

    public HikPlayer(Context context) {
        mAppContext = context;
    }

    /**
     * 初始化播放器
     */
    @Override
    public void initPlayer() {
        // Decoding is set to software and smart detection is turned off for every player this
        // adapter creates.
        mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer();
        mPlayer.setHardDecodePlay(false);
        mPlayer.setSmartDetect(false);
    }

    /**
     * 设置播放数据
     */
    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        // Playback is driven by headers, not by path: prepareAsync, seekTo, getCurrentPosition and
        // getDuration all read "id", "beginTime" or "endTime" from this map, so it must be set
        // before them.
        this.mUri = path;
        this.headers = headers;
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {

    }

    /**
     * The SDK renders only through setSurfaceTexture, so Surface and SurfaceHolder targets are
     * ignored.
     */
    @Override
    public void setSurface(Surface surface) {

    }

    @Override
    public void setDisplay(SurfaceHolder holder) {

    }

    @Override
    public void setSurfaceTexture(SurfaceTexture st) {
        super.setSurfaceTexture(st);
        // The texture is handed to the SDK as well as the base class, so mPlayer must already
        // exist.
        mPlayer.setSurfaceTexture(st);
    }

    @Override
    public void setLooping(boolean isLooping) {

    }

    @Override
    public void setOptions() {

    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        Log.d("HikPlayer", "start");
        // Resume is used only after a successful pause; from any other state a fresh stream URL is
        // requested through prepareAsync.
        if (isPause) {
            mPlayer.resume();
            isPlaying = true;
            isPause = false;
        } else {
            prepareAsync();
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        Log.d("HikPlayer", "pause");
        try {
            // If pause returns false or throws IllegalStateException, onError is raised and both
            // flags keep their previous values.
            if (!mPlayer.pause()) {
                mPlayerEventListener.onError();
            } else {
                isPlaying = false;
                isPause = true;
            }
        } catch (IllegalStateException e) {
            mPlayerEventListener.onError();
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        Log.d("HikPlayer", "stop");
        try {
            // Clearing both flags on a successful stop makes the next start go through
            // prepareAsync instead of resume.
            if (!mPlayer.stopPlay()) {
                mPlayerEventListener.onError();
            } else {
                isPlaying = false;
                isPause = false;
            }
        } catch (IllegalStateException e) {
            mPlayerEventListener.onError();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void prepareAsync() {
        // Cleared first so a start after a failed prepare does not try to resume a stream that
        // never opened.
        isPause = false;
        Log.d("HikPlayer", "prepareAsync");
        // The "id" header is the camera index code that the media API request is built from.
        Flowable.just(headers.get("id"))
                .flatMap(new Function<String, Flowable<ApiResult<List<MediaResult>>>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public Flowable<ApiResult<List<MediaResult>>> apply(String cameraIndexCode) throws Exception {
                        MediaBody mediaBody = new MediaBody();
                        mediaBody.cameraIndexCodes = Arrays.asList(cameraIndexCode);
                        // Both times must be non-empty to get a playback URL; if either is missing
                        // or empty, a live stream URL is requested.
                        if (ValidateUtils.isNotEmptyText(headers.get("beginTime")) && ValidateUtils.isNotEmptyText(headers.get("endTime"))) {
                            mediaBody.beginTime = headers.get("beginTime");
                            mediaBody.endTime = headers.get("endTime");
                            return Api.getMediaApi().getPlayBackMediaWithCameraIndex(mediaBody);
                        }
                        return Api.getMediaApi().getRealMediaWithCameraIndex(mediaBody);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
                .flatMap(new Function<ApiResult<List<MediaResult>>, Flowable<Boolean>>() {
                    // Runs on Schedulers.single(), off the main thread, because the SDK start
                    // calls are made here.
                    @Override
                    public Flowable<Boolean> apply(ApiResult<List<MediaResult>> result) throws Exception {
                        boolean started = false;
                        // A failed result leaves started false, which the subscriber reports as an
                        // error.
                        if (result.isSuccess()) {
                            if (ValidateUtils.isNotEmptyText(headers.get("beginTime")) && ValidateUtils.isNotEmptyText(headers.get("endTime"))) {
                                // Only the first media result is used.
                                String url = result.data.get(0).url;
                                Uri dataUri = Uri.parse(url);
                                String beginTime = dataUri.getQueryParameter("beginTime");
                                String endTime = dataUri.getQueryParameter("endTime");
                                String rtspUrl = url.substring(0, url.indexOf("?"));
                                started = mPlayer.startPlayback(rtspUrl, beginTime, endTime, hikVideoPlayerCallback);
                            } else {
                                started = mPlayer.startRealPlay(result.data.get(0).url, hikVideoPlayerCallback);
                            }
                        }
                        return Flowable.just(started);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean started) throws Exception {
                        // A true result produces MEDIA_INFO_VIDEO_RENDERING_START, which is how
                        // the listener learns that video started.
                        if (started) {
                            isPlaying = true;
                            mPlayerEventListener.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
                        } else {
                            isPlaying = false;
                            mPlayerEventListener.onError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors anywhere in the chain, such as a network failure or an exception
                        // from the SDK calls, end up as onError.
                        mPlayerEventListener.onError();
                    }
                });
    }

    /**
     * 重置播放器
     */
    @Override
    public void reset() {
        Log.d("HikPlayer", "reset");
    }

    /**
     * 是否正在播放
     */
    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 跳转位置
     *
     * @param time 毫秒为单位
     */
    @Override
    public void seekTo(long time) {
        // The target is an offset from the clip start, so seeking only has meaning when
        // "beginTime" is set.
        Flowable.just(time)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.single())
                .flatMap(new Function<Long, Flowable<Boolean>>() {
                    @Override
                    public Flowable<Boolean> apply(Long aLong) throws Exception {
                        // The absolute time is the start instant parsed from "beginTime" plus the
                        // offset, e.g. a start of T and a seek of 30000 give T + 30000, which is
                        // then formatted for the SDK.
                        String playBackTime = DateTimeUtil.formatPlayBackTime(DateTimeUtil.formatTime(headers.get("beginTime")) + time);
                        // The boolean from seekAbsPlayback follows the same success or error path
                        // as the start in prepareAsync.
                        return Flowable.just(mPlayer.seekAbsPlayback(playBackTime, hikVideoPlayerCallback));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean started) throws Exception {
                        if (started) {
                            isPlaying = true;
                            mPlayerEventListener.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
                        } else {
                            isPlaying = false;
                            mPlayerEventListener.onError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mPlayerEventListener.onError();
                    }
                });

    }

    /**
     * 设置音量
     *
     * @param v1 左声道音量
     * @param v2 右声道音量
     */
    @Override
    public void setVolume(float v1, float v2) {

    }

    /**
     * 设置播放速度
     */
    @Override
    public void setSpeed(float speed) {

    }

    /**
     * 获取播放速度
     */
    @Override
    public float getSpeed() {
        // Speed changes are not passed to the SDK, so the rate reported is always 1.
        return 1;
    }

    /**
     * 获取网速
     */
    @Override
    public long getTcpSpeed() {
        // A fixed value; no network speed is read from the SDK.
        return 1;
    }

    /**
     * 获取当前已缓冲的百分比
     */
    @Override
    public int getBufferedPercentage() {
        // A fixed 0, since buffering progress is not read from the SDK.
        return 0;
    }

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        // The null check lets release be called more than once; after it, initPlayer must run
        // again before any other call that uses mPlayer.
        if (mPlayer != null) {
            mPlayer.stopPlay();
            mPlayer = null;
        }
    }

    /**
     * 获取当前播放位置
     */
    @Override
    public long getCurrentPosition() {
        // Position is the SDK's on-screen timestamp minus the parsed start, e.g. an OSD time of T
        // + 5000 with a start of T gives 5000.
        long position = mPlayer.getOSDTime() - DateTimeUtil.formatTime(headers.get("beginTime"));
        Log.e("osTime", DateTimeUtil.formatRealTime(mPlayer.getOSDTime()));
        return position;
    }

    /**
     * 获取视频总时长
     */
    @Override
    public long getDuration() {
        // The length is the parsed end time minus the parsed start time, so both headers must be
        // present.
        return DateTimeUtil.formatTime(headers.get("endTime")) - DateTimeUtil.formatTime(headers.get("beginTime"));
    }
}
