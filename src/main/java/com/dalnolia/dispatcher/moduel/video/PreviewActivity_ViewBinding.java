/*
 * Finds the toolbar and eight video players in PreviewActivity's window and assigns them to its
 * fields. unbind clears those same fields. No click handlers are attached, so there are no
 * listeners to detach.
 */
package com.dalnolia.dispatcher.moduel.video;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.dalnolia.dispatcher.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  public PreviewActivity_ViewBinding(PreviewActivity target) {
    // With no root given, the search covers the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type. Every player id
    // from player1 to player8 must therefore be in the layout, even when fewer cameras are shown.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Ids player1 to player8 map to mVideoView1 to mVideoView8. PreviewActivity adds them to its
    // list in the same order, so result indexes follow this numbering.
    target.mVideoView1 = Utils.findRequiredViewAsType(source, R.id.player1, "field 'mVideoView1'", VideoView.class);
    target.mVideoView2 = Utils.findRequiredViewAsType(source, R.id.player2, "field 'mVideoView2'", VideoView.class);
    target.mVideoView3 = Utils.findRequiredViewAsType(source, R.id.player3, "field 'mVideoView3'", VideoView.class);
    target.mVideoView4 = Utils.findRequiredViewAsType(source, R.id.player4, "field 'mVideoView4'", VideoView.class);
    target.mVideoView5 = Utils.findRequiredViewAsType(source, R.id.player5, "field 'mVideoView5'", VideoView.class);
    target.mVideoView6 = Utils.findRequiredViewAsType(source, R.id.player6, "field 'mVideoView6'", VideoView.class);
    target.mVideoView7 = Utils.findRequiredViewAsType(source, R.id.player7, "field 'mVideoView7'", VideoView.class);
    target.mVideoView8 = Utils.findRequiredViewAsType(source, R.id.player8, "field 'mVideoView8'", VideoView.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // A second unbind throws. The target is cleared first, so any later call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mVideoView1 = null;
    target.mVideoView2 = null;
    target.mVideoView3 = null;
    target.mVideoView4 = null;
    target.mVideoView5 = null;
    target.mVideoView6 = null;
    target.mVideoView7 = null;
    target.mVideoView8 = null;
  }
}
