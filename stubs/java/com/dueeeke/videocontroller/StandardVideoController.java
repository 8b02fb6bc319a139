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

    /** Sets the title shown at the top; a live stream (isLive) has no seek bar, and here none has. */
    public void addDefaultControlComponent(String title, boolean isLive) {
        mTitle.setText(title);
    }

    /** Only matters in full screen, which VideoView here never enters. */
    public void setAdaptCutout(boolean adaptCutout) {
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
        boolean busy = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_PLAYING;
        mStartButton.setVisibility(busy ? GONE : VISIBLE);
    }
}
