package com.dalnolia.dispatcher.base;

/**
 * What every screen offers its presenter.
 */
public interface AppBaseView<P> {

    void showError(String msg);
}
