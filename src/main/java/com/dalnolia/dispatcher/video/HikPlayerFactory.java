/*
 * Supplies HikPlayer instances to the video player library, building a new player on every
 * createPlayer call.
 */
package com.dalnolia.dispatcher.video;

import android.content.Context;

import com.dueeeke.videoplayer.player.PlayerFactory;

public class HikPlayerFactory extends PlayerFactory<HikPlayer> {
    public static HikPlayerFactory create() {
        return new HikPlayerFactory();
    }

    @Override
    public HikPlayer createPlayer(Context context) {
        return new HikPlayer(context);
    }
}
