package com.mdroid.lib.core.base;

/**
 * Stand-in for the mdroid core library's presenter base: holds the view it is attached to.
 */
public class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
