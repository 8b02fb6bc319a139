// Stand-in for the video player library's VideoView: a FrameLayout that runs one player from a
// PlayerFactory, draws it into a TextureView and tracks the play state.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays the url set by setUrl with a player from the factory set by setPlayerFactory. There is no
 * full screen or tiny screen mode.
 */
public class VideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;


    private PlayerFactory mPlayerFactory;
    private AbstractPlayer mPlayer;
    private TextureView mTextureView;
    private StandardVideoController mController;
    private String mUrl;
    private Map<String, String> mHeaders;
    private int mCurrentPlayState = STATE_IDLE;
    private final List<OnStateChangeListener> mListeners = new ArrayList<>();

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the current controller and shows it on top of the picture.
     */
    public void setVideoController(StandardVideoController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            controller.setVideoView(this);
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.onPlayStateChanged(mCurrentPlayState);
        }
    }

    /** The streams here carry no sound, so there is no audio focus to take. */
    public void setEnableAudioFocus(boolean enableAudioFocus) {
    }

    public void setPlayerFactory(PlayerFactory playerFactory) {
        mPlayerFactory = playerFactory;
    }

    /** Takes effect on the next start from scratch. */
    public void setUrl(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Resumes when paused, restarts the stream after an error or completion, and otherwise builds
     * a new player from the factory. Without a url or factory the state becomes STATE_ERROR.
     */
    public void start() {
        if (mCurrentPlayState == STATE_PAUSED) {
            resume();
            return;
        }
        if (mPlayer != null) {
            if (mCurrentPlayState == STATE_ERROR || mCurrentPlayState == STATE_PLAYBACK_COMPLETED) {
                setPlayState(STATE_PREPARING);
                mPlayer.start();
            }
            return;
        }
        if (mPlayerFactory == null || mUrl == null) {
            setPlayState(STATE_ERROR);
            return;
        }
        final AbstractPlayer player = mPlayerFactory.createPlayer(getContext());
        mPlayer = player;
        player.setPlayerEventListener(new EventListener(player));
        player.initPlayer();
        player.setDataSource(mUrl, mHeaders);
        addTextureView(player);
        setPlayState(STATE_PREPARING);
        player.start();
    }

    /** The texture goes to the player once the view system makes it available. */
    private void addTextureView(final AbstractPlayer player) {
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mPlayer == player) {
                    player.setSurfaceTexture(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // Below the controller, which stays on top.
        addView(mTextureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Pauses only while playing. */
    public void pause() {
        if (mPlayer != null && mCurrentPlayState == STATE_PLAYING) {
            mPlayer.pause();
            // A failed pause reports an error, which already changed the state.
            if (mCurrentPlayState == STATE_PLAYING) {
                setPlayState(STATE_PAUSED);
            }
        }
    }

    /** Resumes only after pause. */
    public void resume() {
        if (mPlayer != null && mCurrentPlayState == STATE_PAUSED) {
            mPlayer.start();
            if (mCurrentPlayState == STATE_PAUSED) {
                setPlayState(STATE_PLAYING);
            }
        }
    }

    /** Releases the player and goes back to STATE_IDLE; start builds a new one. */
    public void release() {
        if (mPlayer == null) {
            return;
        }
        AbstractPlayer player = mPlayer;
        mPlayer = null;
        player.release();
        removeView(mTextureView);
        mTextureView = null;
        setPlayState(STATE_IDLE);
    }

    /** True only when leaving full screen, which this view never enters. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            mPlayer.seekTo(pos);
        }
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isInPlaybackState() ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        mListeners.add(listener);
    }

    private boolean isInPlaybackState() {
        return mPlayer != null && (mCurrentPlayState == STATE_PLAYING
                || mCurrentPlayState == STATE_PAUSED || mCurrentPlayState == STATE_PLAYBACK_COMPLETED);
    }

    private void setPlayState(int playState) {
        if (playState == mCurrentPlayState) {
            return;
        }
        mCurrentPlayState = playState;
        if (mController != null) {
            mController.onPlayStateChanged(playState);
        }
        for (OnStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    /** Turns one player's events into play states; events from a released player are dropped. */
    private class EventListener implements AbstractPlayer.PlayerEventListener {
        private final AbstractPlayer mOwner;

        EventListener(AbstractPlayer owner) {
            mOwner = owner;
        }

        @Override
        public void onError() {
            if (mPlayer == mOwner) {
                setPlayState(STATE_ERROR);
            }
        }

        @Override
        public void onCompletion() {
            if (mPlayer == mOwner) {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        }

        @Override
        public void onInfo(int what, int extra) {
            if (mPlayer == mOwner && what == AbstractPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                setPlayState(STATE_PLAYING);
            }
        }
    }

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    /** Ignores both events; override the ones needed. */
    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }
}
