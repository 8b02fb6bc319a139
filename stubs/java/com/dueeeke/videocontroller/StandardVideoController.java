// Stand-in for the video controller library's StandardVideoController: a title and a start button
// laid over a VideoView.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Shows the start button ("播放") whenever the video is not playing or loading; a click starts
 * its VideoView.
 */
public class StandardVideoController extends FrameLayout {
    private final TextView mTitle;
    private final Button mStartButton;
    private VideoView mVideoView;
    private boolean mIsLive;
    private boolean mAdaptCutout = true;

    public StandardVideoController(Context context) {
        super(context);
        mTitle = new TextView(context);
        addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        mStartButton = new Button(context);
        mStartButton.setText("播放");
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView != null) {
                    mVideoView.start();
                }
            }
        });
        addView(mStartButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /** Sets the title shown at the top and whether the stream is live (no time range). */
    public void addDefaultControlComponent(String title, boolean isLive) {
        mTitle.setText(title);
        mIsLive = isLive;
    }

    public boolean isLive() {
        return mIsLive;
    }

    /** Only matters in full screen, which VideoView here never enters; kept for callers. */
    public void setAdaptCutout(boolean adaptCutout) {
        mAdaptCutout = adaptCutout;
    }

    public Button getStartButton() {
        return mStartButton;
    }

    /** Called by VideoView.setVideoController. */
    public void setVideoView(VideoView videoView) {
        mVideoView = videoView;
    }

    /** Called by the VideoView on every play state change. */
    public void onPlayStateChanged(int playState) {
        boolean busy = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_PREPARED
                || playState == VideoView.STATE_PLAYING;
        mStartButton.setVisibility(busy ? GONE : VISIBLE);
    }
}
