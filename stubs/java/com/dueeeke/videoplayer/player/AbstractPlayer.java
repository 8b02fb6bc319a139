// Stand-in for the video player library's AbstractPlayer: the engine contract a VideoView drives.
package com.dueeeke.videoplayer.player;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * A playback engine. The owning VideoView calls initPlayer, setDataSource and start in that
 * order, and learns about progress through the PlayerEventListener.
 */
public abstract class AbstractPlayer {
    /** onInfo code sent by players when the first frame is shown. */
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /** Set by the VideoView before initPlayer; receives every playback event. */
    protected PlayerEventListener mPlayerEventListener;

    public abstract void initPlayer();

    public abstract void setDataSource(String path, Map<String, String> headers);

    public abstract void setDataSource(AssetFileDescriptor fd);

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    /**
     * Hands over the texture the picture is drawn into. The base class keeps nothing; engines that
     * render into a texture override this.
     */
    public void setSurfaceTexture(SurfaceTexture st) {
    }

    public abstract void setLooping(boolean isLooping);

    public abstract void setOptions();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void prepareAsync();

    public abstract void reset();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void setVolume(float v1, float v2);

    public abstract void setSpeed(float speed);

    public abstract float getSpeed();

    public abstract long getTcpSpeed();

    public abstract int getBufferedPercentage();

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        mPlayerEventListener = playerEventListener;
    }

    /**
     * Playback events. onInfo(3, ...) means the first frame is shown, i.e. playing.
     */
    public interface PlayerEventListener {
        void onError();

        void onCompletion();

        void onInfo(int what, int extra);
    }
}
