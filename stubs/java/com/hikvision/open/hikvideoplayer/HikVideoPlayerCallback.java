// Stand-in for the Hikvision player SDK's HikVideoPlayerCallback: stream status reports.
package com.hikvision.open.hikvideoplayer;

/**
 * Receives the outcome of a start or seek call, and FINISH when a playback window ends.
 */
public interface HikVideoPlayerCallback {
    void onPlayerStatus(Status status, int errorCode);

    enum Status {
        SUCCESS, FAILED, EXCEPTION, FINISH
    }
}
