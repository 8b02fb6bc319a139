/*
 * Plays up to eight camera streams for one bus. Live video is used when no time range is given,
 * and recorded playback when both begin and end times are. launch packs the camera ids, bus number
 * and times into the intent; initData turns them into a PreviewCondition, builds the players, and
 * asks the presenter for URLs. The presenter answers through showVideoResult or showError. The
 * activity drives every player's resume, pause, release and back handling from its own lifecycle.
 */
package com.dalnolia.dispatcher.moduel.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.base.AppBaseActivity;
import com.dalnolia.dispatcher.bean.apibean.MediaResult;
import com.dalnolia.dispatcher.moduel.video.PreviewContract.IPreviewPresenter;
import com.dalnolia.dispatcher.moduel.video.PreviewContract.IPreviewView;
import com.dalnolia.dispatcher.util.ValidateUtils;
import com.dalnolia.dispatcher.video.HikPlayerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewActivity extends AppBaseActivity<IPreviewView, IPreviewPresenter> implements IPreviewView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.player1)
    VideoView mVideoView1;
    @BindView(R.id.player2)
    VideoView mVideoView2;
    @BindView(R.id.player3)
    VideoView mVideoView3;
    @BindView(R.id.player4)
    VideoView mVideoView4;
    @BindView(R.id.player5)
    VideoView mVideoView5;
    @BindView(R.id.player6)
    VideoView mVideoView6;
    @BindView(R.id.player7)
    VideoView mVideoView7;
    @BindView(R.id.player8)
    VideoView mVideoView8;

    /**
     * Holds the eight players in layout order. A result's index in showVideoResult picks the
     * player at the same index.
     */
    private List<VideoView> mVideoViews = new ArrayList<>();
    private PreviewCondition mCondition = new PreviewCondition();
    private String busNo;
    /**
     * Set once in initData. It decides which query runs, which controls each player gets, and
     * whether time headers are sent.
     */
    private boolean isLive;

    public static void launch(Activity activity, ArrayList<String> cameraIds, String busNo, String beginTime, String endTime) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("cameraIds", cameraIds);
        intent.putExtra("busNo", busNo);
        intent.putExtra("beginTime", beginTime);
        intent.putExtra("endTime", endTime);
        activity.startActivity(intent);
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected IPreviewPresenter initPresenter() {
        return new PreviewPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ArrayList<String> cameraIds = getIntent().getStringArrayListExtra("cameraIds");
        busNo = getIntent().getStringExtra("busNo");
        String beginTime = getIntent().getStringExtra("beginTime");
        String endTime = getIntent().getStringExtra("endTime");
        mCondition.cameraIndexCodes = cameraIds;
        mCondition.beginTime = beginTime;
        // Both times must be non-empty for playback. For example, beginTime "08:00" with an empty
        // endTime still gives live video.
        mCondition.endTime = endTime;
        // Playback when both times are given, live otherwise
        if (ValidateUtils.isNotEmptyText(mCondition.beginTime)
                && ValidateUtils.isNotEmptyText(mCondition.endTime)) {
            isLive = false;
        } else {
            isLive = true;
        }
        // initView must run before the request, because it reads isLive for the controllers and
        // fills mVideoViews, which showVideoResult indexes into.
        initView();

        // Both branches show the progress dialog. It is dismissed in showVideoResult or showError,
        // whichever the presenter calls.
        if (isLive) {
            showProcessDialog();
            mPresenter.queryRealVideoUrls(mCondition);
        } else {
            showProcessDialog();
            mPresenter.queryPlayBackUrls(mCondition);
        }
    }

    public void initView() {
        // Titles the toolbar with the bus number instead of getPageTitle.
        requestBaseInitWithBack(mToolbar, busNo);
        mVideoViews.add(mVideoView1);
        mVideoViews.add(mVideoView2);
        mVideoViews.add(mVideoView3);
        mVideoViews.add(mVideoView4);
        mVideoViews.add(mVideoView5);
        mVideoViews.add(mVideoView6);
        mVideoViews.add(mVideoView7);
        mVideoViews.add(mVideoView8);
        for (int i = 0; i < mVideoViews.size(); i++) {
            // Each player needs its own controller. The empty string is the title, and isLive
            // selects the live or playback control set.
            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent("", isLive);
            controller.setAdaptCutout(false);
            mVideoViews.get(i).setVideoController(controller);
            // Audio focus is turned off so that the eight players do not request focus from one
            // another.
            mVideoViews.get(i).setEnableAudioFocus(false);
            // Each player uses a player built by HikPlayerFactory, which receives the URL and
            // headers set in showVideoResult.
            mVideoViews.get(i).setPlayerFactory(HikPlayerFactory.create());
            mVideoViews.get(i).addOnStateChangeListener(mOnStateChangeListener);

        }
    }

    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                default:
                    return;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }
    };

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        // An empty message still closes the dialog but shows no toast.
        if (ValidateUtils.isNotEmptyText(msg)) {
            toastMsg(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (VideoView videoView : mVideoViews) {
            videoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (VideoView videoView : mVideoViews) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Players are released before super.onDestroy, while the views are still attached.
        for (VideoView videoView : mVideoViews) {
            videoView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        boolean handle = false;

        // The first player that consumes back stops the loop. Only when none does is the
        // activity's own back handling used.
        for (VideoView videoView : mVideoViews) {
            if (videoView.onBackPressed()) {
                handle = true;
                break;
            }
        }
        if (!handle) {
            super.onBackPressed();
        }

    }

    @Override
    public void showVideoResult(List<MediaResult> result) {
        dismissProcessDialog();
        // Only the first eight results are shown. With ten results, items 8 and 9 are skipped.
        // With three, players 4 to 8 keep the visibility set in the layout.
        for (int i = 0; i < result.size(); i++) {
            if (i == mVideoViews.size()) {
                break;
            }

            // A new map is made for each player. It holds the camera code and, for playback, the
            // same time range sent in the request.
            Map<String, String> headers = new HashMap<>();
            headers.put("id", result.get(i).cameraIndexCode);
            if (!isLive) {
                headers.put("beginTime", mCondition.beginTime);
                headers.put("endTime", mCondition.endTime);
            }
            mVideoViews.get(i).setUrl(result.get(i).url, headers);

            // A player becomes visible only once it has a URL.
            mVideoViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_preview_ui;
    }

    @Override
    protected String getPageTitle() {
        return "视频播放";
    }
}
