package com.dalnolia.dispatcher.base;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Presenter of an AppBaseActivity: requests are bound to the screen's lifecycle through
 * mLifecycleProvider, and destroy() runs when the screen is destroyed.
 */
public abstract class AppBaseActivityPresenter<V extends AppBaseView> extends BasePresenter<V> {
    protected final LifecycleProvider<Lifecycle.Event> mLifecycleProvider;
    protected final PausedHandler mHandler;

    public AppBaseActivityPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        mLifecycleProvider = lifecycleProvider;
        mHandler = handler;
    }

    protected abstract void destroy();
}
