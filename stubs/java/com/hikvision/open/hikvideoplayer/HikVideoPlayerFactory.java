// Stand-in for the Hikvision player SDK's HikVideoPlayerFactory.
package com.hikvision.open.hikvideoplayer;

public class HikVideoPlayerFactory {
    /** A new, idle player on each call. */
    public static HikVideoPlayer provideHikVideoPlayer() {
        return new HikVideoPlayer();
    }
}
