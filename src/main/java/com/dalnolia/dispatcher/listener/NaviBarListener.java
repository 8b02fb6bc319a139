package com.dalnolia.dispatcher.listener;

import android.widget.TextView;

import com.taobao.weex.bridge.JSCallback;

/**
 * Navigation bar of a Weex page: title, left and right buttons set from JS, and their clicks.
 */
public interface NaviBarListener {

    void setNaviTitle(String title);

    /**
     * Sets the left button's image name and title; callback is answered on each left click.
     */
    void setNaviLeft(String image, String title, JSCallback callback);

    /**
     * Sets the right button's image name and title; callback is answered on each right click.
     */
    void setNaviRight(String image, String title, JSCallback callback);

    void onNaviLeftClick(TextView naviLeft);

    void onNaviRightClick(TextView naviRight);
}
