// Stand-in for the video player library's PlayerFactory: builds the player a VideoView plays with.
package com.dueeeke.videoplayer.player;

import android.content.Context;

/**
 * Makes a new player for a VideoView each time it starts from scratch.
 */
public abstract class PlayerFactory<P extends AbstractPlayer> {
    public abstract P createPlayer(Context context);
}
