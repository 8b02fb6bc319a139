package com.mdroid.lib.core.rxjava;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mdroid core library's PausedHandler: a main-thread handler that holds back what
 * is posted to it while its screen is paused and delivers it, in order, on resume.
 */
public class PausedHandler extends Handler {
    private final List<Message> mQueue = new ArrayList<>();
    private boolean mPaused;

    public PausedHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (mPaused) {
            mQueue.add(Message.obtain(msg));
        } else {
            super.dispatchMessage(msg);
        }
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
        while (!mQueue.isEmpty()) {
            sendMessage(mQueue.remove(0));
        }
    }
}
